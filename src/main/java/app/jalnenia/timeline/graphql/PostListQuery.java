package app.jalnenia.timeline.graphql;

import e.d.a.h.i_2;
import e.d.a.h.l_2;
import e.d.a.h.m_2;
import e.d.a.h.n_2;
import e.d.a.h.p;
import e.d.a.h.r;
import e.d.a.h.t.k_2;
import e.d.a.h.t.o;

import h.x.e0;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GraphQL operation that fetches one page of posts, optionally filtered by userId and catId, with
 * a page size and a bookmark. Data is both the parsed response and the returned result, which is
 * why e() hands it back unchanged.
 */
public final class PostListQuery implements n_2<PostListQuery.Data, PostListQuery.Data, l_2.c_2> {
    public static final Companion COMPANION = new Companion(null);

    /**
     * The query declares size with a default of 25, so if size is left out of the variables the
     * server uses 25. Any change to the selected fields here must be mirrored in the SELECTIONS
     * arrays of Data, PostList, Post, Cat and Author, because the mappers read those arrays by
     * index.
     */
    private static final String QUERY_DOCUMENT = k_2.a("query PostList($userId: String, $catId:String, $size:Int=25, $bookmark:String) {\n  postList(userId: $userId, catId:$catId, size:$size, bookmark:$bookmark) {\n    __typename\n    posts {\n      __typename\n      _id\n      body\n      cat {\n        __typename\n        _id\n        name\n        name_en\n        color\n        native\n      }\n      author {\n        __typename\n        _id\n        name\n        gender\n        avatar\n        postCount\n        confirmed\n        blocked\n        createdAt\n      }\n      liked\n      likeCount\n      createdAt\n    }\n    bookmark\n  }\n}");
    private static final m_2 OPERATION_NAME;
    private final i_2<String> userId;
    private final i_2<String> catId;
    private final i_2<Integer> size;
    private final i_2<String> bookmark;
    /**
     * Built once in the constructor from the four inputs and left out of equals and hashCode.
     * Being transient, it is not part of serialized state.
     */
    private final transient l_2.c_2 variables;

    @Override
    public j.i_2 a(boolean draft, boolean includeOptimisticData, r scalarTypeAdapters) {
        h.c0.d.k_2.f(scalarTypeAdapters, "scalarTypeAdapters");
        return e.d.a.h.t.h_2.a(this, draft, includeOptimisticData, scalarTypeAdapters);
    }

    @Override
    public m_2 name() {
        return OPERATION_NAME;
    }

    // Fixed id of this operation.
    @Override
    public String b() {
        return "a0d9243906adea2a2ce0c3f69904e28cb856b7d2397e0e2a95ed3a075882023a";
    }

    @Override
    public String d() {
        return QUERY_DOCUMENT;
    }

    @Override
    public PostListQuery.Data e(PostListQuery.Data data) {
        return data;
    }

    @Override
    public e.d.a.h.t.m_2<PostListQuery.Data> c() {
        e.d.a.h.t.m_2.a mapperFactory = e.d.a.h.t.m_2.a_4;
        return new DataResponseMapper();
    }

    @Override
    public l_2.c_2 f() {
        return this.variables;
    }

    public final i_2<String> getUserId() {
        return this.userId;
    }

    public final i_2<String> getCatId() {
        return this.catId;
    }

    public final i_2<Integer> getSize() {
        return this.size;
    }

    public final i_2<String> getBookmark() {
        return this.bookmark;
    }

    /**
     * Each input carries a c flag and a value b. Only inputs with c set reach the variables, so an
     * input left out differs from one sent with a null value.
     */
    public PostListQuery(i_2<String> userId, i_2<String> catId, i_2<Integer> size, i_2<String> bookmark) {
        h.c0.d.k_2.f(userId, "userId");
        h.c0.d.k_2.f(catId, "catId");
        h.c0.d.k_2.f(size, "size");
        h.c0.d.k_2.f(bookmark, "bookmark");
        this.userId = userId;
        this.catId = catId;
        this.size = size;
        this.bookmark = bookmark;
        this.variables = new l_2.c_2() {
            @Override
            public e.d.a.h.t.f_2 b() {
                e.d.a.h.t.f_2.a marshallerFactory = e.d.a.h.t.f_2.a_4;
                return new e.d.a.h.t.f_2() {
                    @Override
                    public void a(e.d.a.h.t.g_2 writer) {
                        h.c0.d.k_2.g(writer, "writer");
                        // An input without c is skipped entirely rather than written as null,
                        // which lets the query's own default apply. For size, that default is 25.
                        if(PostListQuery.this.getUserId().c) {
                            writer.b("userId", (String)PostListQuery.this.getUserId().b);
                        }

                        if(PostListQuery.this.getCatId().c) {
                            writer.b("catId", (String)PostListQuery.this.getCatId().b);
                        }

                        if(PostListQuery.this.getSize().c) {
                            writer.a("size", (Integer)PostListQuery.this.getSize().b);
                        }

                        if(PostListQuery.this.getBookmark().c) {
                            writer.b("bookmark", (String)PostListQuery.this.getBookmark().b);
                        }

                    }
                };
            }

            @Override
            public Map<String, Object> c() {
                // LinkedHashMap keeps insertion order, so this map lists userId, catId, size,
                // bookmark in the same order the marshaller above writes them.
                Map<String, Object> result = new LinkedHashMap<>();
                if(PostListQuery.this.getUserId().c) {
                    result.put("userId", PostListQuery.this.getUserId().b);
                }

                if(PostListQuery.this.getCatId().c) {
                    result.put("catId", PostListQuery.this.getCatId().b);
                }

                if(PostListQuery.this.getSize().c) {
                    result.put("size", PostListQuery.this.getSize().b);
                }

                if(PostListQuery.this.getBookmark().c) {
                    result.put("bookmark", PostListQuery.this.getBookmark().b);
                }

                return result;
            }
        };
    }

    // Default-argument constructor: each set bit in mask replaces that input with an absent one.
    public PostListQuery(i_2 userId, i_2 catId, i_2 size, i_2 bookmark, int mask, h.c0.d.g_2 marker) {
        // Bit 1 is userId, 2 catId, 4 size and 8 bookmark. For example, mask 12 keeps the given
        // userId and catId but replaces size and bookmark.
        this((mask & 1) != 0 ? i_2.a.a() : userId, (mask & 2) != 0 ? i_2.a.a() : catId,
                (mask & 4) != 0 ? i_2.a.a() : size, (mask & 8) != 0 ? i_2.a.a() : bookmark);
    }

    public PostListQuery() {
        // 15 sets all four bits, so every input is replaced and the nulls passed here are never
        // used.
        this(null, null, null, null, 15, null);
    }

    @Override
    public boolean equals(Object other) {
        // Two queries are equal when they are the same instance or all four inputs match.
        // variables is derived from the inputs, so it is not compared.
        label38: {
            if(this != other) {
                if(other instanceof PostListQuery) {
                    if(h.c0.d.k_2.b(this.userId, ((PostListQuery)other).userId) && h.c0.d.k_2.b(this.catId, ((PostListQuery)other).catId) && h.c0.d.k_2.b(this.size, ((PostListQuery)other).size) && h.c0.d.k_2.b(this.bookmark, ((PostListQuery)other).bookmark)) {
                        break label38;
                    }
                }

                return false;
            }

            return true;
        }

        return true;
    }

    @Override
    public int hashCode() {
        i_2<?> field = this.userId;
        // Combines the same four fields that equals compares, multiplying by 31 between steps, so
        // equal queries hash alike.
        int result = (field != null?field.hashCode():0) * 31;
        field = this.catId;
        int last = 0;
        result = (result + (field != null?field.hashCode():0)) * 31;
        field = this.size;
        result = (result + (field != null?field.hashCode():0)) * 31;
        field = this.bookmark;
        if(field != null) {
            last = field.hashCode();
        }

        return result + last;
    }

    @Override
    public String toString() {
        return "PostListQuery(userId=" + this.userId + ", catId=" + this.catId + ", size=" + this.size + ", bookmark=" + this.bookmark + ")";
    }

    static {
        // Must match the operation name written in QUERY_DOCUMENT.
        OPERATION_NAME = new m_2() {
            @Override
            public String name() {
                return "PostList";
            }
        };
    }

    /**
     * One post in a page. typename, body and author are required, while id, cat, liked, likeCount
     * and createdAt may be null.
     */
    public static final class Post {
        private final String typename;
        private final String id;
        private final String body;
        private final PostListQuery.Cat cat;
        private final PostListQuery.Author author;
        private final Boolean liked;
        private final Integer likeCount;
        private final Integer createdAt;
        /**
         * The marshaller and PostMapper both rely on this index order: 0 __typename, 1 _id, 2
         * body, 3 cat, 4 author, 5 liked, 6 likeCount, 7 createdAt. Reordering the entries means
         * updating both.
         */
        private static final p[] SELECTIONS;
        public static final PostListQuery.Post.PostMapper COMPANION = new PostListQuery.Post.PostMapper(null);

        public static final p[] getSelections() {
            return SELECTIONS;
        }

        public final String getTypename() {
            return this.typename;
        }

        public final String getId() {
            return this.id;
        }

        public final String getBody() {
            return this.body;
        }

        public final PostListQuery.Cat getCat() {
            return this.cat;
        }

        public final PostListQuery.Author getAuthor() {
            return this.author;
        }

        public final Boolean getLiked() {
            return this.liked;
        }

        public final Integer getLikeCount() {
            return this.likeCount;
        }

        public final Integer getCreatedAt() {
            return this.createdAt;
        }

        public final e.d.a.h.t.n_2 marshaller() {
            e.d.a.h.t.n_2.a marshallerFactory = e.d.a.h.t.n_2.a_4;
            return new e.d.a.h.t.n_2() {
                @Override
                public void a(e.d.a.h.t.p writer) {
                    h.c0.d.k_2.g(writer, "writer");
                    writer.e(PostListQuery.Post.SELECTIONS[0], PostListQuery.Post.this.getTypename());
                    writer.e(PostListQuery.Post.SELECTIONS[1], PostListQuery.Post.this.getId());
                    writer.e(PostListQuery.Post.SELECTIONS[2], PostListQuery.Post.this.getBody());
                    // cat is optional, so a missing category is written as null instead of calling
                    // marshaller() on it.
                    writer.b(PostListQuery.Post.SELECTIONS[3], PostListQuery.Post.this.getCat() != null?PostListQuery.Post.this.getCat().marshaller():null);
                    // author is required, so it gets no null guard here.
                    writer.b(PostListQuery.Post.SELECTIONS[4], PostListQuery.Post.this.getAuthor().marshaller());
                    writer.d(PostListQuery.Post.SELECTIONS[5], PostListQuery.Post.this.getLiked());
                    writer.a(PostListQuery.Post.SELECTIONS[6], PostListQuery.Post.this.getLikeCount());
                    writer.a(PostListQuery.Post.SELECTIONS[7], PostListQuery.Post.this.getCreatedAt());
                }
            };
        }

        /**
         * The three checked arguments are the ones whose SELECTIONS entry carries false in the
         * fourth position.
         */
        public Post(String typename, String id, String body, PostListQuery.Cat cat, PostListQuery.Author author, Boolean liked, Integer likeCount, Integer createdAt) {
            h.c0.d.k_2.f(typename, "__typename");
            h.c0.d.k_2.f(body, "body");
            h.c0.d.k_2.f(author, "author");
            this.typename = typename;
            this.id = id;
            this.body = body;
            this.cat = cat;
            this.author = author;
            this.liked = liked;
            this.likeCount = likeCount;
            this.createdAt = createdAt;
        }

        public final PostListQuery.Post copy(String typename, String id, String body, PostListQuery.Cat cat, PostListQuery.Author author, Boolean liked, Integer likeCount, Integer createdAt) {
            h.c0.d.k_2.f(typename, "__typename");
            h.c0.d.k_2.f(body, "body");
            h.c0.d.k_2.f(author, "author");
            return new PostListQuery.Post(typename, id, body, cat, author, liked, likeCount, createdAt);
        }

        // Default-argument copy: each set bit in mask keeps the current value of that field.
        public static PostListQuery.Post copy$default(PostListQuery.Post post, String typename, String id, String body, PostListQuery.Cat cat, PostListQuery.Author author, Boolean liked, Integer likeCount, Integer createdAt, int mask, Object marker) {
            if((mask & 1) != 0) {
                typename = post.typename;
            }

            if((mask & 2) != 0) {
                id = post.id;
            }

            if((mask & 4) != 0) {
                body = post.body;
            }

            if((mask & 8) != 0) {
                cat = post.cat;
            }

            if((mask & 16) != 0) {
                author = post.author;
            }

            if((mask & 32) != 0) {
                liked = post.liked;
            }

            if((mask & 64) != 0) {
                likeCount = post.likeCount;
            }

            if((mask & 128) != 0) {
                createdAt = post.createdAt;
            }

            return post.copy(typename, id, body, cat, author, liked, likeCount, createdAt);
        }

        @Override
        public String toString() {
            return "Post(__typename=" + this.typename + ", _id=" + this.id + ", body=" + this.body + ", cat=" + this.cat + ", author=" + this.author + ", liked=" + this.liked + ", likeCount=" + this.likeCount + ", createdAt=" + this.createdAt + ")";
        }

        @Override
        public int hashCode() {
            String text = this.typename;
            int result = (text != null?text.hashCode():0) * 31;
            text = this.id;
            result = (result + (text != null?text.hashCode():0)) * 31;
            text = this.body;
            result = (result + (text != null?text.hashCode():0)) * 31;
            PostListQuery.Cat postCat = this.cat;
            result = (result + (postCat != null?postCat.hashCode():0)) * 31;
            PostListQuery.Author postAuthor = this.author;
            result = (result + (postAuthor != null?postAuthor.hashCode():0)) * 31;
            Boolean flag = this.liked;
            result = (result + (flag != null?flag.hashCode():0)) * 31;
            Integer number = this.likeCount;
            result = (result + (number != null?number.hashCode():0)) * 31;
            number = this.createdAt;
            return result + (number != null?number.hashCode():0);
        }

        @Override
        public boolean equals(Object other) {
            label62: {
                if(this != other) {
                    if(other instanceof PostListQuery.Post) {
                        PostListQuery.Post post = (PostListQuery.Post)other;
                        if(h.c0.d.k_2.b(this.typename, post.typename) && h.c0.d.k_2.b(this.id, post.id) && h.c0.d.k_2.b(this.body, post.body) && h.c0.d.k_2.b(this.cat, post.cat) && h.c0.d.k_2.b(this.author, post.author) && h.c0.d.k_2.b(this.liked, post.liked) && h.c0.d.k_2.b(this.likeCount, post.likeCount) && h.c0.d.k_2.b(this.createdAt, post.createdAt)) {
                            break label62;
                        }
                    }

                    return false;
                }

                return true;
            }

            return true;
        }

        static {
            // The fourth argument is false only for __typename, body and author, which are the
            // fields PostMapper insists on.
            p[] fields = new p[]{p.a.e("__typename", "__typename", null, false, null), p.a.e("_id", "_id", null, true, null), p.a.e("body", "body", null, false, null), p.a.d("cat", "cat", null, true, null), p.a.d("author", "author", null, false, null), p.a.a("liked", "liked", null, true, null), p.a.b("likeCount", "likeCount", null, true, null), p.a.b("createdAt", "createdAt", null, true, null)};
            SELECTIONS = fields;
        }

        public static final class PostMapper {
            /**
             * Reads fields in SELECTIONS order. cat and author are nested objects read through
             * their own readers. typename, body and author must come back present, while the rest
             * may be null.
             */
            public final PostListQuery.Post read(o reader) {
                h.c0.d.k_2.f(reader, "reader");
                String typename = reader.f(PostListQuery.Post.SELECTIONS[0]);
                h.c0.d.k_2.d(typename);
                String id = reader.f(PostListQuery.Post.SELECTIONS[1]);
                String body = reader.f(PostListQuery.Post.SELECTIONS[2]);
                h.c0.d.k_2.d(body);
                PostListQuery.Cat cat = reader.b(PostListQuery.Post.SELECTIONS[3], PostCatReader.INSTANCE);
                Object authorValue = reader.b(PostListQuery.Post.SELECTIONS[4], PostAuthorReader.INSTANCE);
                h.c0.d.k_2.d(authorValue);
                PostListQuery.Author author = (PostListQuery.Author)authorValue;
                return new PostListQuery.Post(typename, id, body, cat, author, reader.e(PostListQuery.Post.SELECTIONS[5]), reader.c(PostListQuery.Post.SELECTIONS[6]), reader.c(PostListQuery.Post.SELECTIONS[7]));
            }

            private PostMapper() {
            }

            public PostMapper(h.c0.d.g_2 marker) {
                this();
            }
        }
    }

    /**
     * One page of results: the posts plus a bookmark, as returned for the query. Only typename is
     * required, and both posts and bookmark may be null.
     */
    public static final class PostList {
        private final String typename;
        private final List<PostListQuery.Post> posts;
        private final String bookmark;
        private static final p[] SELECTIONS;
        public static final PostListQuery.PostList.PostListMapper COMPANION = new PostListQuery.PostList.PostListMapper(null);

        public static final p[] getSelections() {
            return SELECTIONS;
        }

        public final String getTypename() {
            return this.typename;
        }

        public final List<PostListQuery.Post> getPosts() {
            return this.posts;
        }

        public final String getBookmark() {
            return this.bookmark;
        }

        public final e.d.a.h.t.n_2 marshaller() {
            e.d.a.h.t.n_2.a marshallerFactory = e.d.a.h.t.n_2.a_4;
            return new e.d.a.h.t.n_2() {
                @Override
                public void a(e.d.a.h.t.p writer) {
                    h.c0.d.k_2.g(writer, "writer");
                    writer.e(PostListQuery.PostList.SELECTIONS[0], PostListQuery.PostList.this.getTypename());
                    // The list goes through PostListPostsWriter, which accepts a null list and
                    // null elements.
                    writer.c(PostListQuery.PostList.SELECTIONS[1], PostListQuery.PostList.this.getPosts(), PostListPostsWriter.INSTANCE);
                    writer.e(PostListQuery.PostList.SELECTIONS[2], PostListQuery.PostList.this.getBookmark());
                }
            };
        }

        public PostList(String typename, List<PostListQuery.Post> posts, String bookmark) {
            h.c0.d.k_2.f(typename, "__typename");
            this.typename = typename;
            this.posts = posts;
            this.bookmark = bookmark;
        }

        @Override
        public String toString() {
            return "PostList(__typename=" + this.typename + ", posts=" + this.posts + ", bookmark=" + this.bookmark + ")";
        }

        @Override
        public int hashCode() {
            String text = this.typename;
            int result = (text != null?text.hashCode():0) * 31;
            List<PostListQuery.Post> list = this.posts;
            result = (result + (list != null?list.hashCode():0)) * 31;
            text = this.bookmark;
            return result + (text != null?text.hashCode():0);
        }

        @Override
        public boolean equals(Object other) {
            if(this != other) {
                if(other instanceof PostListQuery.PostList) {
                    PostListQuery.PostList postList = (PostListQuery.PostList)other;
                    if(h.c0.d.k_2.b(this.typename, postList.typename) && h.c0.d.k_2.b(this.posts, postList.posts) && h.c0.d.k_2.b(this.bookmark, postList.bookmark)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        static {
            // posts is a list field, and both posts and bookmark are marked optional here, in line
            // with the nullable constructor arguments.
            p[] fields = new p[]{p.a.e("__typename", "__typename", null, false, null), p.a.c("posts", "posts", null, true, null), p.a.e("bookmark", "bookmark", null, true, null)};
            SELECTIONS = fields;
        }

        public static final class PostListMapper {
            public final PostListQuery.PostList read(o reader) {
                h.c0.d.k_2.f(reader, "reader");
                String typename = reader.f(PostListQuery.PostList.SELECTIONS[0]);
                h.c0.d.k_2.d(typename);
                // Each list item is read through PostListPostsReader. The list itself may be null.
                List posts = reader.g(PostListQuery.PostList.SELECTIONS[1], PostListPostsReader.INSTANCE);
                return new PostListQuery.PostList(typename, posts, reader.f(PostListQuery.PostList.SELECTIONS[2]));
            }

            private PostListMapper() {
            }

            public PostListMapper(h.c0.d.g_2 marker) {
                this();
            }
        }
    }

    /**
     * Author of a post. typename and id are required. confirmed and blocked are primitive
     * booleans, so they cannot hold null and must be present in the response.
     */
    public static final class Author {
        private final String typename;
        private final String id;
        private final String name;
        private final Integer gender;
        private final String avatar;
        private final Integer postCount;
        private final boolean confirmed;
        private final boolean blocked;
        private final Integer createdAt;
        private static final p[] SELECTIONS;
        public static final PostListQuery.Author.AuthorMapper COMPANION = new PostListQuery.Author.AuthorMapper(null);

        public static final p[] getSelections() {
            return SELECTIONS;
        }

        public final String getTypename() {
            return this.typename;
        }

        public final String getId() {
            return this.id;
        }

        public final String getName() {
            return this.name;
        }

        public final Integer getGender() {
            return this.gender;
        }

        public final String getAvatar() {
            return this.avatar;
        }

        public final Integer getPostCount() {
            return this.postCount;
        }

        public final boolean isConfirmed() {
            return this.confirmed;
        }

        public final boolean isBlocked() {
            return this.blocked;
        }

        public final Integer getCreatedAt() {
            return this.createdAt;
        }

        public final e.d.a.h.t.n_2 marshaller() {
            e.d.a.h.t.n_2.a marshallerFactory = e.d.a.h.t.n_2.a_4;
            return new e.d.a.h.t.n_2() {
                @Override
                public void a(e.d.a.h.t.p writer) {
                    h.c0.d.k_2.g(writer, "writer");
                    writer.e(PostListQuery.Author.SELECTIONS[0], PostListQuery.Author.this.getTypename());
                    writer.e(PostListQuery.Author.SELECTIONS[1], PostListQuery.Author.this.getId());
                    writer.e(PostListQuery.Author.SELECTIONS[2], PostListQuery.Author.this.getName());
                    writer.a(PostListQuery.Author.SELECTIONS[3], PostListQuery.Author.this.getGender());
                    writer.e(PostListQuery.Author.SELECTIONS[4], PostListQuery.Author.this.getAvatar());
                    writer.a(PostListQuery.Author.SELECTIONS[5], PostListQuery.Author.this.getPostCount());
                    // The primitive flags are boxed to fit the writer's Boolean-valued call.
                    writer.d(PostListQuery.Author.SELECTIONS[6], Boolean.valueOf(PostListQuery.Author.this.isConfirmed()));
                    writer.d(PostListQuery.Author.SELECTIONS[7], Boolean.valueOf(PostListQuery.Author.this.isBlocked()));
                    writer.a(PostListQuery.Author.SELECTIONS[8], PostListQuery.Author.this.getCreatedAt());
                }
            };
        }

        public Author(String typename, String id, String name, Integer gender, String avatar, Integer postCount, boolean confirmed, boolean blocked, Integer createdAt) {
            h.c0.d.k_2.f(typename, "__typename");
            h.c0.d.k_2.f(id, "_id");
            this.typename = typename;
            this.id = id;
            this.name = name;
            this.gender = gender;
            this.avatar = avatar;
            this.postCount = postCount;
            this.confirmed = confirmed;
            this.blocked = blocked;
            this.createdAt = createdAt;
        }

        public final PostListQuery.Author copy(String typename, String id, String name, Integer gender, String avatar, Integer postCount, boolean confirmed, boolean blocked, Integer createdAt) {
            h.c0.d.k_2.f(typename, "__typename");
            h.c0.d.k_2.f(id, "_id");
            return new PostListQuery.Author(typename, id, name, gender, avatar, postCount, confirmed, blocked, createdAt);
        }

        // Default-argument copy: each set bit in mask keeps the current value of that field.
        public static PostListQuery.Author copy$default(PostListQuery.Author author, String typename, String id, String name, Integer gender, String avatar, Integer postCount, boolean confirmed, boolean blocked, Integer createdAt, int mask, Object marker) {
            if((mask & 1) != 0) {
                typename = author.typename;
            }

            if((mask & 2) != 0) {
                id = author.id;
            }

            if((mask & 4) != 0) {
                name = author.name;
            }

            if((mask & 8) != 0) {
                gender = author.gender;
            }

            if((mask & 16) != 0) {
                avatar = author.avatar;
            }

            if((mask & 32) != 0) {
                postCount = author.postCount;
            }

            if((mask & 64) != 0) {
                confirmed = author.confirmed;
            }

            if((mask & 128) != 0) {
                blocked = author.blocked;
            }

            if((mask & 256) != 0) {
                createdAt = author.createdAt;
            }

            return author.copy(typename, id, name, gender, avatar, postCount, confirmed, blocked, createdAt);
        }

        @Override
        public String toString() {
            return "Author(__typename=" + this.typename + ", _id=" + this.id + ", name=" + this.name + ", gender=" + this.gender + ", avatar=" + this.avatar + ", postCount=" + this.postCount + ", confirmed=" + this.confirmed + ", blocked=" + this.blocked + ", createdAt=" + this.createdAt + ")";
        }

        @Override
        public int hashCode() {
            String text = this.typename;
            int result = (text != null?text.hashCode():0) * 31;
            text = this.id;
            result = (result + (text != null?text.hashCode():0)) * 31;
            text = this.name;
            result = (result + (text != null?text.hashCode():0)) * 31;
            Integer number = this.gender;
            result = (result + (number != null?number.hashCode():0)) * 31;
            text = this.avatar;
            result = (result + (text != null?text.hashCode():0)) * 31;
            number = this.postCount;
            result = (result + (number != null?number.hashCode():0)) * 31;
            // Booleans contribute 1 for true and 0 for false.
            result = (result + (this.confirmed ? 1 : 0)) * 31;
            result = (result + (this.blocked ? 1 : 0)) * 31;
            number = this.createdAt;
            return result + (number != null?number.hashCode():0);
        }

        @Override
        public boolean equals(Object other) {
            label74: {
                if(this != other) {
                    if(other instanceof PostListQuery.Author) {
                        PostListQuery.Author author = (PostListQuery.Author)other;
                        if(h.c0.d.k_2.b(this.typename, author.typename) && h.c0.d.k_2.b(this.id, author.id) && h.c0.d.k_2.b(this.name, author.name) && h.c0.d.k_2.b(this.gender, author.gender) && h.c0.d.k_2.b(this.avatar, author.avatar) && h.c0.d.k_2.b(this.postCount, author.postCount) && this.confirmed == author.confirmed && this.blocked == author.blocked && h.c0.d.k_2.b(this.createdAt, author.createdAt)) {
                            break label74;
                        }
                    }

                    return false;
                }

                return true;
            }

            return true;
        }

        static {
            // confirmed and blocked are marked false here, so they are required even though they
            // are scalars, matching their primitive fields.
            p[] fields = new p[]{p.a.e("__typename", "__typename", null, false, null), p.a.e("_id", "_id", null, false, null), p.a.e("name", "name", null, true, null), p.a.b("gender", "gender", null, true, null), p.a.e("avatar", "avatar", null, true, null), p.a.b("postCount", "postCount", null, true, null), p.a.a("confirmed", "confirmed", null, false, null), p.a.a("blocked", "blocked", null, false, null), p.a.b("createdAt", "createdAt", null, true, null)};
            SELECTIONS = fields;
        }

        public static final class AuthorMapper {
            public final PostListQuery.Author read(o reader) {
                h.c0.d.k_2.f(reader, "reader");
                String typename = reader.f(PostListQuery.Author.SELECTIONS[0]);
                h.c0.d.k_2.d(typename);
                String id = reader.f(PostListQuery.Author.SELECTIONS[1]);
                h.c0.d.k_2.d(id);
                String name = reader.f(PostListQuery.Author.SELECTIONS[2]);
                Integer gender = reader.c(PostListQuery.Author.SELECTIONS[3]);
                String avatar = reader.f(PostListQuery.Author.SELECTIONS[4]);
                Integer postCount = reader.c(PostListQuery.Author.SELECTIONS[5]);
                // A missing confirmed or blocked value cannot be stored in the primitive field, so
                // both are required before unboxing.
                Boolean flag = reader.e(PostListQuery.Author.SELECTIONS[6]);
                h.c0.d.k_2.d(flag);
                boolean confirmed = flag.booleanValue();
                flag = reader.e(PostListQuery.Author.SELECTIONS[7]);
                h.c0.d.k_2.d(flag);
                boolean blocked = flag.booleanValue();
                Integer createdAt = reader.c(PostListQuery.Author.SELECTIONS[8]);
                return new PostListQuery.Author(typename, id, name, gender, avatar, postCount, confirmed, blocked, createdAt);
            }

            private AuthorMapper() {
            }

            public AuthorMapper(h.c0.d.g_2 marker) {
                this();
            }
        }
    }

    /**
     * Category of a post. typename, id and name are required, while name_en, color and native are
     * optional. The Java field is nativeFlag because native is a reserved word in Java.
     */
    public static final class Cat {
        private final String typename;
        private final String id;
        private final String name;
        private final String nameEn;
        private final String color;
        private final Boolean nativeFlag;
        private static final p[] SELECTIONS;
        public static final PostListQuery.Cat.CatMapper COMPANION = new PostListQuery.Cat.CatMapper(null);

        public static final p[] getSelections() {
            return SELECTIONS;
        }

        public final String getTypename() {
            return this.typename;
        }

        public final String getId() {
            return this.id;
        }

        public final String getName() {
            return this.name;
        }

        public final String getNameEn() {
            return this.nameEn;
        }

        public final String getColor() {
            return this.color;
        }

        public final Boolean getNativeFlag() {
            return this.nativeFlag;
        }

        public final e.d.a.h.t.n_2 marshaller() {
            e.d.a.h.t.n_2.a marshallerFactory = e.d.a.h.t.n_2.a_4;
            return new e.d.a.h.t.n_2() {
                @Override
                public void a(e.d.a.h.t.p writer) {
                    h.c0.d.k_2.g(writer, "writer");
                    writer.e(PostListQuery.Cat.SELECTIONS[0], PostListQuery.Cat.this.getTypename());
                    writer.e(PostListQuery.Cat.SELECTIONS[1], PostListQuery.Cat.this.getId());
                    writer.e(PostListQuery.Cat.SELECTIONS[2], PostListQuery.Cat.this.getName());
                    writer.e(PostListQuery.Cat.SELECTIONS[3], PostListQuery.Cat.this.getNameEn());
                    writer.e(PostListQuery.Cat.SELECTIONS[4], PostListQuery.Cat.this.getColor());
                    writer.d(PostListQuery.Cat.SELECTIONS[5], PostListQuery.Cat.this.getNativeFlag());
                }
            };
        }

        public Cat(String typename, String id, String name, String nameEn, String color, Boolean nativeFlag) {
            h.c0.d.k_2.f(typename, "__typename");
            h.c0.d.k_2.f(id, "_id");
            h.c0.d.k_2.f(name, "name");
            this.typename = typename;
            this.id = id;
            this.name = name;
            this.nameEn = nameEn;
            this.color = color;
            this.nativeFlag = nativeFlag;
        }

        @Override
        public String toString() {
            // Keys here follow the response names, except native, which is printed as native_.
            return "Cat(__typename=" + this.typename + ", _id=" + this.id + ", name=" + this.name + ", name_en=" + this.nameEn + ", color=" + this.color + ", native_=" + this.nativeFlag + ")";
        }

        @Override
        public int hashCode() {
            String text = this.typename;
            int result = (text != null?text.hashCode():0) * 31;
            text = this.id;
            result = (result + (text != null?text.hashCode():0)) * 31;
            text = this.name;
            result = (result + (text != null?text.hashCode():0)) * 31;
            text = this.nameEn;
            result = (result + (text != null?text.hashCode():0)) * 31;
            text = this.color;
            result = (result + (text != null?text.hashCode():0)) * 31;
            Boolean flag = this.nativeFlag;
            return result + (flag != null?flag.hashCode():0);
        }

        @Override
        public boolean equals(Object other) {
            label56: {
                if(this != other) {
                    if(other instanceof PostListQuery.Cat) {
                        PostListQuery.Cat cat = (PostListQuery.Cat)other;
                        if(h.c0.d.k_2.b(this.typename, cat.typename) && h.c0.d.k_2.b(this.id, cat.id) && h.c0.d.k_2.b(this.name, cat.name) && h.c0.d.k_2.b(this.nameEn, cat.nameEn) && h.c0.d.k_2.b(this.color, cat.color) && h.c0.d.k_2.b(this.nativeFlag, cat.nativeFlag)) {
                            break label56;
                        }
                    }

                    return false;
                }

                return true;
            }

            return true;
        }

        static {
            // The response key stays "native", and only the Java field is renamed. name_en is
            // likewise read under its response key into nameEn.
            p[] fields = new p[]{p.a.e("__typename", "__typename", null, false, null), p.a.e("_id", "_id", null, false, null), p.a.e("name", "name", null, false, null), p.a.e("name_en", "name_en", null, true, null), p.a.e("color", "color", null, true, null), p.a.a("native", "native", null, true, null)};
            SELECTIONS = fields;
        }

        public static final class CatMapper {
            public final PostListQuery.Cat read(o reader) {
                h.c0.d.k_2.f(reader, "reader");
                String typename = reader.f(PostListQuery.Cat.SELECTIONS[0]);
                // typename, id and name must be present; the other three may be null.
                h.c0.d.k_2.d(typename);
                String id = reader.f(PostListQuery.Cat.SELECTIONS[1]);
                h.c0.d.k_2.d(id);
                String name = reader.f(PostListQuery.Cat.SELECTIONS[2]);
                h.c0.d.k_2.d(name);
                return new PostListQuery.Cat(typename, id, name, reader.f(PostListQuery.Cat.SELECTIONS[3]), reader.f(PostListQuery.Cat.SELECTIONS[4]), reader.e(PostListQuery.Cat.SELECTIONS[5]));
            }

            private CatMapper() {
            }

            public CatMapper(h.c0.d.g_2 marker) {
                this();
            }
        }
    }

    /**
     * Root of the response, holding the single postList field, which is required.
     */
    public static final class Data implements l_2.b_2 {
        private final PostListQuery.PostList postList;
        private static final p[] SELECTIONS;
        public static final PostListQuery.Data.DataMapper COMPANION = new PostListQuery.Data.DataMapper(null);

        public static final p[] getSelections() {
            return SELECTIONS;
        }

        public final PostListQuery.PostList getPostList() {
            return this.postList;
        }

        @Override
        public e.d.a.h.t.n_2 a() {
            e.d.a.h.t.n_2.a marshallerFactory = e.d.a.h.t.n_2.a_4;
            return new e.d.a.h.t.n_2() {
                @Override
                public void a(e.d.a.h.t.p writer) {
                    h.c0.d.k_2.g(writer, "writer");
                    // postList is required, so marshaller() is called without a null guard.
                    writer.b(PostListQuery.Data.SELECTIONS[0], PostListQuery.Data.this.getPostList().marshaller());
                }
            };
        }

        public Data(PostListQuery.PostList postList) {
            h.c0.d.k_2.f(postList, "postList");
            this.postList = postList;
        }

        @Override
        public String toString() {
            return "Data(postList=" + this.postList + ")";
        }

        @Override
        public int hashCode() {
            PostListQuery.PostList list = this.postList;
            return list != null?list.hashCode():0;
        }

        @Override
        public boolean equals(Object other) {
            if(this != other) {
                if(other instanceof PostListQuery.Data) {
                    PostListQuery.Data data = (PostListQuery.Data)other;
                    if(h.c0.d.k_2.b(this.postList, data.postList)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        static {
            // Each argument of postList refers to a query variable by name. These names must match
            // the keys the variables marshaller writes, otherwise the argument is left unset.
            p[] fields = new p[]{p.a.d("postList", "postList",
                    e0.k(h.r.a("userId", e0.k(h.r.a("kind", "Variable"), h.r.a("variableName", "userId"))),
                    h.r.a("catId", e0.k(h.r.a("kind", "Variable"), h.r.a("variableName", "catId"))),
                    h.r.a("size", e0.k(h.r.a("kind", "Variable"), h.r.a("variableName", "size"))),
                    h.r.a("bookmark", e0.k(h.r.a("kind", "Variable"), h.r.a("variableName", "bookmark")))), false, null)};
            SELECTIONS = fields;
        }

        public static final class DataMapper {
            public final PostListQuery.Data read(o reader) {
                h.c0.d.k_2.f(reader, "reader");
                // postList is read as a nested object through DataPostListReader and must be
                // present.
                Object postList = reader.b(PostListQuery.Data.SELECTIONS[0], DataPostListReader.INSTANCE);
                h.c0.d.k_2.d(postList);
                return new PostListQuery.Data((PostListQuery.PostList)postList);
            }

            private DataMapper() {
            }

            public DataMapper(h.c0.d.g_2 marker) {
                this();
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(h.c0.d.g_2 marker) {
            this();
        }
    }
}
