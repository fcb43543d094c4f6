/*
 * Defines the PostList GraphQL query and the typed model of its response. An instance holds four
 * optional inputs and exposes them as operation variables, while the static query text, name and
 * id describe the request that composeRequestBody builds. Parsing runs top-down:
 * DataResponseMapper calls Data's mapper, which reads postList, whose mapper reads posts element
 * by element into Post, and each Post reads its cat and author. Each model class keeps a static
 * SELECTIONS array that its mapper and its marshaller both index by position, so array order,
 * reads and writes must stay in step.
 */
package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import okio.ByteString;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PostListQuery extends DigOperation<PostListQuery.Data> implements Query<PostListQuery.Data, PostListQuery.Data, Operation.Variables> {
    public static final Companion COMPANION = new Companion(null);

    /**
     * Minified once at class load and returned by queryDocument. The size variable carries its
     * default of 25 inside the document itself, so when the size input is absent no size is sent
     * and the GraphQL default applies on the server side. The fields selected here must match the
     * SELECTIONS arrays of the model classes below, because each mapper reads exactly the fields
     * its array names.
     */
    private static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify("query PostList($userId: String, $catId:String, $size:Int=25, $bookmark:String) {\n  postList(userId: $userId, catId:$catId, size:$size, bookmark:$bookmark) {\n    __typename\n    posts {\n      __typename\n      _id\n      body\n      cat {\n        __typename\n        _id\n        name\n        name_en\n        color\n        native\n      }\n      author {\n        __typename\n        _id\n        name\n        gender\n        avatar\n        postCount\n        confirmed\n        blocked\n        createdAt\n      }\n      liked\n      likeCount\n      createdAt\n    }\n    bookmark\n  }\n}");
    private static final OperationName OPERATION_NAME;
    /**
     * The four inputs are never null references, because the constructor checks them. Whether a
     * variable is sent depends on the defined flag inside each Input, not on a null field.
     */
    private final Input<String> userId;
    private final Input<String> catId;
    private final Input<Integer> size;
    private final Input<String> bookmark;
    /**
     * Built once in the constructor as an anonymous view over the four inputs. It reads them
     * through the getters each time it is used, so it always reflects this instance's inputs.
     */
    private final transient Operation.Variables variables;

    @Override
    public ByteString composeRequestBody(boolean draft, boolean includeOptimisticData, ScalarTypeAdapters scalarTypeAdapters) {
        Intrinsics.checkNotNullParameter(scalarTypeAdapters, "scalarTypeAdapters");
        return OperationRequestBodyComposer.compose(this, draft, includeOptimisticData, scalarTypeAdapters);
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    // Fixed id of this operation.
    @Override
    public String operationId() {
        return "a0d9243906adea2a2ce0c3f69904e28cb856b7d2397e0e2a95ed3a075882023a";
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public PostListQuery.Data wrapData(PostListQuery.Data data) {
        return data;
    }

    @Override
    public ResponseFieldMapper<PostListQuery.Data> responseFieldMapper() {
        ResponseFieldMapper.Companion mapperFactory = ResponseFieldMapper.Companion;
        return new DataResponseMapper();
    }

    @Override
    public Operation.Variables variables() {
        return this.variables;
    }

    public final Input<String> getUserId() {
        return this.userId;
    }

    public final Input<String> getCatId() {
        return this.catId;
    }

    public final Input<Integer> getSize() {
        return this.size;
    }

    public final Input<String> getBookmark() {
        return this.bookmark;
    }

    /**
     * Each input carries a defined flag and a value. Only inputs with defined set reach the variables, so an
     * input left out differs from one sent with a null value.
     */
    public PostListQuery(Input<String> userId, Input<String> catId, Input<Integer> size, Input<String> bookmark) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(catId, "catId");
        Intrinsics.checkNotNullParameter(size, "size");
        Intrinsics.checkNotNullParameter(bookmark, "bookmark");
        this.userId = userId;
        this.catId = catId;
        this.size = size;
        this.bookmark = bookmark;
        // The anonymous Variables object gives two views of the same inputs: a marshaller that
        // writes into the request and a valueMap. Both test defined in the same order (userId,
        // catId, size, bookmark), so a new or renamed variable has to be changed in both places.
        this.variables = new Operation.Variables() {
            @Override
            public InputFieldMarshaller marshaller() {
                InputFieldMarshaller.Companion marshallerFactory = InputFieldMarshaller.Companion;
                return new InputFieldMarshaller() {
                    @Override
                    public void marshal(InputFieldWriter writer) throws IOException {
                        Intrinsics.checkNotNullParameter(writer, "writer");
                        // Example: a userId input that is defined but holds null writes userId
                        // with a null value, while an absent catId writes no catId entry at all.
                        // This is the distinction the constructor's comment describes.
                        if(PostListQuery.this.getUserId().defined) {
                            writer.writeString("userId", (String)PostListQuery.this.getUserId().value);
                        }

                        if(PostListQuery.this.getCatId().defined) {
                            writer.writeString("catId", (String)PostListQuery.this.getCatId().value);
                        }

                        if(PostListQuery.this.getSize().defined) {
                            // The value is cast to Integer, so a defined size with a null value is
                            // written as a null int rather than being skipped.
                            writer.writeInt("size", (Integer)PostListQuery.this.getSize().value);
                        }

                        if(PostListQuery.this.getBookmark().defined) {
                            writer.writeString("bookmark", (String)PostListQuery.this.getBookmark().value);
                        }

                    }
                };
            }

            @Override
            public Map<String, Object> valueMap() {
                // LinkedHashMap keeps insertion order, so the keys come out in the same order the
                // marshaller writes them. The map holds only defined inputs, so it is empty when
                // all four are absent.
                Map<String, Object> result = new LinkedHashMap<>();
                if(PostListQuery.this.getUserId().defined) {
                    result.put("userId", PostListQuery.this.getUserId().value);
                }

                if(PostListQuery.this.getCatId().defined) {
                    result.put("catId", PostListQuery.this.getCatId().value);
                }

                if(PostListQuery.this.getSize().defined) {
                    result.put("size", PostListQuery.this.getSize().value);
                }

                if(PostListQuery.this.getBookmark().defined) {
                    result.put("bookmark", PostListQuery.this.getBookmark().value);
                }

                return result;
            }
        };
    }

    // Default-argument constructor: each set bit in mask replaces that input with an absent one.
    public PostListQuery(Input userId, Input catId, Input size, Input bookmark, int mask, DefaultConstructorMarker marker) {
        // Example: mask 15 (binary 1111) sets all four bits, so every input becomes absent. Mask 5
        // (binary 0101) replaces only userId and size, and catId and bookmark keep the passed
        // values.
        this((mask & 1) != 0 ? Input.absent() : userId, (mask & 2) != 0 ? Input.absent() : catId,
                (mask & 4) != 0 ? Input.absent() : size, (mask & 8) != 0 ? Input.absent() : bookmark);
    }

    /**
     * Passes null inputs with mask 15, so all four become Input.absent() and the nulls are never
     * stored. The request then sends no variables, and size falls back to the default in the query
     * document.
     */
    public PostListQuery() {
        this(null, null, null, null, 15, null);
    }

    @Override
    public boolean equals(Object other) {
        label38: {
            if(this != other) {
                if(other instanceof PostListQuery) {
                    if(Intrinsics.areEqual(this.userId, ((PostListQuery)other).userId) && Intrinsics.areEqual(this.catId, ((PostListQuery)other).catId) && Intrinsics.areEqual(this.size, ((PostListQuery)other).size) && Intrinsics.areEqual(this.bookmark, ((PostListQuery)other).bookmark)) {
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
        Input<?> field = this.userId;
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
        // Name reported by name(). It is created once and shared by every instance.
        OPERATION_NAME = new OperationName() {
            @Override
            public String name() {
                return "PostList";
            }
        };
    }

    /**
     * One post in the list, built by PostMapper.read or by copy. It is immutable and has value
     * equality over all eight fields, including the nested Cat and Author.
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
         * Field order here is the contract for both PostMapper.read and the marshaller: index 0
         * __typename, 1 _id, 2 body, 3 cat, 4 author, 5 liked, 6 likeCount, 7 createdAt.
         */
        private static final ResponseField[] SELECTIONS;
        /**
         * Shared PostMapper. PostListItemReader calls its read for each list element.
         */
        public static final PostListQuery.Post.PostMapper COMPANION = new PostListQuery.Post.PostMapper(null);

        public static final ResponseField[] getSelections() {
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

        /**
         * Writes the fields in SELECTIONS order. An absent cat is written as a null object, while
         * author goes straight through its own marshaller with no null check; that relies on the
         * constructor having rejected a null author.
         */
        public final ResponseFieldMarshaller marshaller() {
            ResponseFieldMarshaller.Companion marshallerFactory = ResponseFieldMarshaller.Companion;
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    Intrinsics.checkNotNullParameter(writer, "writer");
                    writer.writeString(PostListQuery.Post.SELECTIONS[0], PostListQuery.Post.this.getTypename());
                    writer.writeString(PostListQuery.Post.SELECTIONS[1], PostListQuery.Post.this.getId());
                    writer.writeString(PostListQuery.Post.SELECTIONS[2], PostListQuery.Post.this.getBody());
                    writer.writeObject(PostListQuery.Post.SELECTIONS[3], PostListQuery.Post.this.getCat() != null?PostListQuery.Post.this.getCat().marshaller():null);
                    writer.writeObject(PostListQuery.Post.SELECTIONS[4], PostListQuery.Post.this.getAuthor().marshaller());
                    writer.writeBoolean(PostListQuery.Post.SELECTIONS[5], PostListQuery.Post.this.getLiked());
                    writer.writeInt(PostListQuery.Post.SELECTIONS[6], PostListQuery.Post.this.getLikeCount());
                    writer.writeInt(PostListQuery.Post.SELECTIONS[7], PostListQuery.Post.this.getCreatedAt());
                }
            };
        }

        /**
         * Only typename, body and author are checked, and they match the fields marked required in
         * SELECTIONS. id, cat, liked, likeCount and createdAt may be null and are stored as given.
         */
        public Post(String typename, String id, String body, PostListQuery.Cat cat, PostListQuery.Author author, Boolean liked, Integer likeCount, Integer createdAt) {
            Intrinsics.checkNotNullParameter(typename, "__typename");
            Intrinsics.checkNotNullParameter(body, "body");
            Intrinsics.checkNotNullParameter(author, "author");
            this.typename = typename;
            this.id = id;
            this.body = body;
            this.cat = cat;
            this.author = author;
            this.liked = liked;
            this.likeCount = likeCount;
            this.createdAt = createdAt;
        }

        /**
         * Builds a new Post and leaves this one unchanged. It applies the same null checks as the
         * constructor, so a copy cannot lose a required field.
         */
        public final PostListQuery.Post copy(String typename, String id, String body, PostListQuery.Cat cat, PostListQuery.Author author, Boolean liked, Integer likeCount, Integer createdAt) {
            Intrinsics.checkNotNullParameter(typename, "__typename");
            Intrinsics.checkNotNullParameter(body, "body");
            Intrinsics.checkNotNullParameter(author, "author");
            return new PostListQuery.Post(typename, id, body, cat, author, liked, likeCount, createdAt);
        }

        // Default-argument copy: each set bit in mask keeps the current value of that field.
        public static PostListQuery.Post copy$default(PostListQuery.Post post, String typename, String id, String body, PostListQuery.Cat cat, PostListQuery.Author author, Boolean liked, Integer likeCount, Integer createdAt, int mask, Object marker) {
            // Example: mask 4 | 16 = 20 keeps the current body and author and takes the other six
            // fields from the arguments. Mask 255 sets all eight bits and reproduces this post's
            // values.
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
                        if(Intrinsics.areEqual(this.typename, post.typename) && Intrinsics.areEqual(this.id, post.id) && Intrinsics.areEqual(this.body, post.body) && Intrinsics.areEqual(this.cat, post.cat) && Intrinsics.areEqual(this.author, post.author) && Intrinsics.areEqual(this.liked, post.liked) && Intrinsics.areEqual(this.likeCount, post.likeCount) && Intrinsics.areEqual(this.createdAt, post.createdAt)) {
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
            // The fourth argument is the optional flag: false for __typename, body and author,
            // which are the fields PostMapper checks, and true for the rest. Arguments and
            // conditions are null because no post field takes either.
            ResponseField[] fields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("_id", "_id", null, true, null), ResponseField.forString("body", "body", null, false, null), ResponseField.forObject("cat", "cat", null, true, null), ResponseField.forObject("author", "author", null, false, null), ResponseField.forBoolean("liked", "liked", null, true, null), ResponseField.forInt("likeCount", "likeCount", null, true, null), ResponseField.forInt("createdAt", "createdAt", null, true, null)};
            SELECTIONS = fields;
        }

        public static final class PostMapper {
            /**
             * Reads fields in SELECTIONS order and checks each required value right after reading
             * it. A missing typename, body or author makes Intrinsics.checkNotNull throw, so no
             * partial Post is built.
             */
            public final PostListQuery.Post read(ResponseReader reader) {
                Intrinsics.checkNotNullParameter(reader, "reader");
                String typename = reader.readString(PostListQuery.Post.SELECTIONS[0]);
                Intrinsics.checkNotNull(typename);
                String id = reader.readString(PostListQuery.Post.SELECTIONS[1]);
                String body = reader.readString(PostListQuery.Post.SELECTIONS[2]);
                Intrinsics.checkNotNull(body);
                // cat is optional, so a null result is kept as is and passed to the constructor.
                PostListQuery.Cat cat = reader.readObject(PostListQuery.Post.SELECTIONS[3], PostCatReader.INSTANCE);
                // readObject's result is held as Object and cast to Author only after the null
                // check.
                Object authorValue = reader.readObject(PostListQuery.Post.SELECTIONS[4], PostAuthorReader.INSTANCE);
                Intrinsics.checkNotNull(authorValue);
                PostListQuery.Author author = (PostListQuery.Author)authorValue;
                // The last three values are read inline. Java evaluates arguments left to right,
                // so they are read as liked, likeCount, createdAt, which is also index order 5, 6,
                // 7.
                return new PostListQuery.Post(typename, id, body, cat, author, reader.readBoolean(PostListQuery.Post.SELECTIONS[5]), reader.readInt(PostListQuery.Post.SELECTIONS[6]), reader.readInt(PostListQuery.Post.SELECTIONS[7]));
            }

            private PostMapper() {
            }

            /**
             * Public entry used to build COMPANION. The marker argument is ignored, and the call
             * only forwards to the private constructor.
             */
            public PostMapper(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * One page of the response: the posts list and a bookmark string. Only typename is required.
     * posts and bookmark may be null, and PostListPostsWriter also handles null elements inside
     * the list.
     */
    public static final class PostList {
        private final String typename;
        private final List<PostListQuery.Post> posts;
        private final String bookmark;
        /**
         * Index 0 __typename, 1 posts, 2 bookmark. PostListMapper.read and the marshaller both
         * rely on these positions.
         */
        private static final ResponseField[] SELECTIONS;
        public static final PostListQuery.PostList.PostListMapper COMPANION = new PostListQuery.PostList.PostListMapper(null);

        public static final ResponseField[] getSelections() {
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

        /**
         * Writes typename, then the posts list through PostListPostsWriter, which writes each Post
         * with that post's own marshaller, then bookmark. This is SELECTIONS order.
         */
        public final ResponseFieldMarshaller marshaller() {
            ResponseFieldMarshaller.Companion marshallerFactory = ResponseFieldMarshaller.Companion;
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    Intrinsics.checkNotNullParameter(writer, "writer");
                    writer.writeString(PostListQuery.PostList.SELECTIONS[0], PostListQuery.PostList.this.getTypename());
                    writer.writeList(PostListQuery.PostList.SELECTIONS[1], PostListQuery.PostList.this.getPosts(), PostListPostsWriter.INSTANCE);
                    writer.writeString(PostListQuery.PostList.SELECTIONS[2], PostListQuery.PostList.this.getBookmark());
                }
            };
        }

        /**
         * Only typename is checked. A null posts list or bookmark is stored as is.
         */
        public PostList(String typename, List<PostListQuery.Post> posts, String bookmark) {
            Intrinsics.checkNotNullParameter(typename, "__typename");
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
            // Includes the list's hash, which for a java.util.List is built from its elements in
            // order. Two pages with equal posts in the same order, the same typename and the same
            // bookmark therefore hash alike, matching equals.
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
                    // The posts lists are compared through List.equals, so element order matters
                    // as well as content.
                    if(Intrinsics.areEqual(this.typename, postList.typename) && Intrinsics.areEqual(this.posts, postList.posts) && Intrinsics.areEqual(this.bookmark, postList.bookmark)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        static {
            // Only __typename is marked required, which matches the single checkNotNull in
            // PostListMapper.read. posts and bookmark are optional.
            ResponseField[] fields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forList("posts", "posts", null, true, null), ResponseField.forString("bookmark", "bookmark", null, true, null)};
            SELECTIONS = fields;
        }

        public static final class PostListMapper {
            /**
             * readList calls PostListPostsReader once for each element of the posts array,
             * producing the list of Post values. bookmark is read last, inline in the constructor
             * call, which keeps SELECTIONS order.
             */
            public final PostListQuery.PostList read(ResponseReader reader) {
                Intrinsics.checkNotNullParameter(reader, "reader");
                String typename = reader.readString(PostListQuery.PostList.SELECTIONS[0]);
                Intrinsics.checkNotNull(typename);
                List posts = reader.readList(PostListQuery.PostList.SELECTIONS[1], PostListPostsReader.INSTANCE);
                return new PostListQuery.PostList(typename, posts, reader.readString(PostListQuery.PostList.SELECTIONS[2]));
            }

            private PostListMapper() {
            }

            public PostListMapper(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * Author of a post. typename and id are required, and confirmed and blocked are primitive
     * booleans, so they can never be null. name, gender, avatar, postCount and createdAt may be
     * null.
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
        /**
         * Index 0 __typename, 1 _id, 2 name, 3 gender, 4 avatar, 5 postCount, 6 confirmed, 7
         * blocked, 8 createdAt. AuthorMapper.read and the marshaller both use these positions.
         */
        private static final ResponseField[] SELECTIONS;
        public static final PostListQuery.Author.AuthorMapper COMPANION = new PostListQuery.Author.AuthorMapper(null);

        public static final ResponseField[] getSelections() {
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

        /**
         * Writes the nine fields in SELECTIONS order. confirmed and blocked are boxed with
         * Boolean.valueOf because writeBoolean takes a Boolean.
         */
        public final ResponseFieldMarshaller marshaller() {
            ResponseFieldMarshaller.Companion marshallerFactory = ResponseFieldMarshaller.Companion;
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    Intrinsics.checkNotNullParameter(writer, "writer");
                    writer.writeString(PostListQuery.Author.SELECTIONS[0], PostListQuery.Author.this.getTypename());
                    writer.writeString(PostListQuery.Author.SELECTIONS[1], PostListQuery.Author.this.getId());
                    writer.writeString(PostListQuery.Author.SELECTIONS[2], PostListQuery.Author.this.getName());
                    writer.writeInt(PostListQuery.Author.SELECTIONS[3], PostListQuery.Author.this.getGender());
                    writer.writeString(PostListQuery.Author.SELECTIONS[4], PostListQuery.Author.this.getAvatar());
                    writer.writeInt(PostListQuery.Author.SELECTIONS[5], PostListQuery.Author.this.getPostCount());
                    writer.writeBoolean(PostListQuery.Author.SELECTIONS[6], Boolean.valueOf(PostListQuery.Author.this.isConfirmed()));
                    writer.writeBoolean(PostListQuery.Author.SELECTIONS[7], Boolean.valueOf(PostListQuery.Author.this.isBlocked()));
                    writer.writeInt(PostListQuery.Author.SELECTIONS[8], PostListQuery.Author.this.getCreatedAt());
                }
            };
        }

        /**
         * Only typename and id are checked. The two booleans need no check because they are
         * primitives, and the remaining fields are stored as given.
         */
        public Author(String typename, String id, String name, Integer gender, String avatar, Integer postCount, boolean confirmed, boolean blocked, Integer createdAt) {
            Intrinsics.checkNotNullParameter(typename, "__typename");
            Intrinsics.checkNotNullParameter(id, "_id");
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

        /**
         * Uses the same checks as the constructor, so a copy keeps typename and id non-null.
         */
        public final PostListQuery.Author copy(String typename, String id, String name, Integer gender, String avatar, Integer postCount, boolean confirmed, boolean blocked, Integer createdAt) {
            Intrinsics.checkNotNullParameter(typename, "__typename");
            Intrinsics.checkNotNullParameter(id, "_id");
            return new PostListQuery.Author(typename, id, name, gender, avatar, postCount, confirmed, blocked, createdAt);
        }

        // Default-argument copy: each set bit in mask keeps the current value of that field.
        public static PostListQuery.Author copy$default(PostListQuery.Author author, String typename, String id, String name, Integer gender, String avatar, Integer postCount, boolean confirmed, boolean blocked, Integer createdAt, int mask, Object marker) {
            // Example: mask 64 | 128 = 192 keeps the current confirmed and blocked values and
            // takes the other seven fields from the arguments. Mask 511 sets all nine bits and
            // keeps every value.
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
                        // The primitive booleans are compared with ==, and the other seven fields
                        // with null-tolerant equality.
                        if(Intrinsics.areEqual(this.typename, author.typename) && Intrinsics.areEqual(this.id, author.id) && Intrinsics.areEqual(this.name, author.name) && Intrinsics.areEqual(this.gender, author.gender) && Intrinsics.areEqual(this.avatar, author.avatar) && Intrinsics.areEqual(this.postCount, author.postCount) && this.confirmed == author.confirmed && this.blocked == author.blocked && Intrinsics.areEqual(this.createdAt, author.createdAt)) {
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
            // __typename, _id, confirmed and blocked are marked required, which matches the four
            // checks in AuthorMapper.read. The other five fields are optional.
            ResponseField[] fields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("_id", "_id", null, false, null), ResponseField.forString("name", "name", null, true, null), ResponseField.forInt("gender", "gender", null, true, null), ResponseField.forString("avatar", "avatar", null, true, null), ResponseField.forInt("postCount", "postCount", null, true, null), ResponseField.forBoolean("confirmed", "confirmed", null, false, null), ResponseField.forBoolean("blocked", "blocked", null, false, null), ResponseField.forInt("createdAt", "createdAt", null, true, null)};
            SELECTIONS = fields;
        }

        public static final class AuthorMapper {
            public final PostListQuery.Author read(ResponseReader reader) {
                Intrinsics.checkNotNullParameter(reader, "reader");
                // Reads in SELECTIONS order. Each required value is checked right after it is
                // read, so a missing one throws before any later field is read.
                String typename = reader.readString(PostListQuery.Author.SELECTIONS[0]);
                Intrinsics.checkNotNull(typename);
                String id = reader.readString(PostListQuery.Author.SELECTIONS[1]);
                Intrinsics.checkNotNull(id);
                String name = reader.readString(PostListQuery.Author.SELECTIONS[2]);
                Integer gender = reader.readInt(PostListQuery.Author.SELECTIONS[3]);
                String avatar = reader.readString(PostListQuery.Author.SELECTIONS[4]);
                Integer postCount = reader.readInt(PostListQuery.Author.SELECTIONS[5]);
                // confirmed is read as a nullable Boolean, checked, then unboxed into the
                // primitive. The same variable is then reused for blocked.
                Boolean flag = reader.readBoolean(PostListQuery.Author.SELECTIONS[6]);
                Intrinsics.checkNotNull(flag);
                boolean confirmed = flag.booleanValue();
                flag = reader.readBoolean(PostListQuery.Author.SELECTIONS[7]);
                Intrinsics.checkNotNull(flag);
                boolean blocked = flag.booleanValue();
                Integer createdAt = reader.readInt(PostListQuery.Author.SELECTIONS[8]);
                return new PostListQuery.Author(typename, id, name, gender, avatar, postCount, confirmed, blocked, createdAt);
            }

            private AuthorMapper() {
            }

            public AuthorMapper(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * A cat attached to a post. typename, id and name are required, and nameEn, color and
     * nativeFlag may be null. nativeFlag holds the response field named native, which cannot be
     * used as a Java identifier because native is a keyword.
     */
    public static final class Cat {
        private final String typename;
        private final String id;
        private final String name;
        private final String nameEn;
        private final String color;
        private final Boolean nativeFlag;
        /**
         * Index 0 __typename, 1 _id, 2 name, 3 name_en, 4 color, 5 native. CatMapper.read and the
         * marshaller both use these positions.
         */
        private static final ResponseField[] SELECTIONS;
        public static final PostListQuery.Cat.CatMapper COMPANION = new PostListQuery.Cat.CatMapper(null);

        public static final ResponseField[] getSelections() {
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

        /**
         * Writes under the response names held in SELECTIONS, so nameEn goes out as name_en and
         * nativeFlag as native.
         */
        public final ResponseFieldMarshaller marshaller() {
            ResponseFieldMarshaller.Companion marshallerFactory = ResponseFieldMarshaller.Companion;
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    Intrinsics.checkNotNullParameter(writer, "writer");
                    writer.writeString(PostListQuery.Cat.SELECTIONS[0], PostListQuery.Cat.this.getTypename());
                    writer.writeString(PostListQuery.Cat.SELECTIONS[1], PostListQuery.Cat.this.getId());
                    writer.writeString(PostListQuery.Cat.SELECTIONS[2], PostListQuery.Cat.this.getName());
                    writer.writeString(PostListQuery.Cat.SELECTIONS[3], PostListQuery.Cat.this.getNameEn());
                    writer.writeString(PostListQuery.Cat.SELECTIONS[4], PostListQuery.Cat.this.getColor());
                    writer.writeBoolean(PostListQuery.Cat.SELECTIONS[5], PostListQuery.Cat.this.getNativeFlag());
                }
            };
        }

        /**
         * Only typename, id and name are checked, and they match the fields marked required in
         * SELECTIONS. The other three fields are stored as given, null included.
         */
        public Cat(String typename, String id, String name, String nameEn, String color, Boolean nativeFlag) {
            Intrinsics.checkNotNullParameter(typename, "__typename");
            Intrinsics.checkNotNullParameter(id, "_id");
            Intrinsics.checkNotNullParameter(name, "name");
            this.typename = typename;
            this.id = id;
            this.name = name;
            this.nameEn = nameEn;
            this.color = color;
            this.nativeFlag = nativeFlag;
        }

        @Override
        public String toString() {
            // The labels use response-style names (name_en, native_) instead of the Java field
            // names.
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
                        if(Intrinsics.areEqual(this.typename, cat.typename) && Intrinsics.areEqual(this.id, cat.id) && Intrinsics.areEqual(this.name, cat.name) && Intrinsics.areEqual(this.nameEn, cat.nameEn) && Intrinsics.areEqual(this.color, cat.color) && Intrinsics.areEqual(this.nativeFlag, cat.nativeFlag)) {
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
            // __typename, _id and name are marked required, which matches the three checks in
            // CatMapper.read. name_en, color and native are optional.
            ResponseField[] fields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("_id", "_id", null, false, null), ResponseField.forString("name", "name", null, false, null), ResponseField.forString("name_en", "name_en", null, true, null), ResponseField.forString("color", "color", null, true, null), ResponseField.forBoolean("native", "native", null, true, null)};
            SELECTIONS = fields;
        }

        public static final class CatMapper {
            /**
             * The three required strings are each checked before the object is built. The three
             * optional values are read inline, left to right, in index order 3, 4, 5.
             */
            public final PostListQuery.Cat read(ResponseReader reader) {
                Intrinsics.checkNotNullParameter(reader, "reader");
                String typename = reader.readString(PostListQuery.Cat.SELECTIONS[0]);
                Intrinsics.checkNotNull(typename);
                String id = reader.readString(PostListQuery.Cat.SELECTIONS[1]);
                Intrinsics.checkNotNull(id);
                String name = reader.readString(PostListQuery.Cat.SELECTIONS[2]);
                Intrinsics.checkNotNull(name);
                return new PostListQuery.Cat(typename, id, name, reader.readString(PostListQuery.Cat.SELECTIONS[3]), reader.readString(PostListQuery.Cat.SELECTIONS[4]), reader.readBoolean(PostListQuery.Cat.SELECTIONS[5]));
            }

            private CatMapper() {
            }

            public CatMapper(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * Root of the parsed response, holding the single required postList object. DataResponseMapper
     * produces it and wrapData returns it unchanged.
     */
    public static final class Data implements Operation.Data {
        private final PostListQuery.PostList postList;
        /**
         * Holds one entry, postList, together with the argument bindings set up in the static
         * block.
         */
        private static final ResponseField[] SELECTIONS;
        public static final PostListQuery.Data.DataMapper COMPANION = new PostListQuery.Data.DataMapper(null);

        public static final ResponseField[] getSelections() {
            return SELECTIONS;
        }

        public final PostListQuery.PostList getPostList() {
            return this.postList;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            ResponseFieldMarshaller.Companion marshallerFactory = ResponseFieldMarshaller.Companion;
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    Intrinsics.checkNotNullParameter(writer, "writer");
                    writer.writeObject(PostListQuery.Data.SELECTIONS[0], PostListQuery.Data.this.getPostList().marshaller());
                }
            };
        }

        public Data(PostListQuery.PostList postList) {
            Intrinsics.checkNotNullParameter(postList, "postList");
            this.postList = postList;
        }

        @Override
        public String toString() {
            return "Data(postList=" + this.postList + ")";
        }

        @Override
        public int hashCode() {
            // Uses the postList's hash directly, or 0 for null, matching equals, which compares
            // only postList.
            PostListQuery.PostList list = this.postList;
            return list != null?list.hashCode():0;
        }

        @Override
        public boolean equals(Object other) {
            if(this != other) {
                if(other instanceof PostListQuery.Data) {
                    PostListQuery.Data data = (PostListQuery.Data)other;
                    if(Intrinsics.areEqual(this.postList, data.postList)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        static {
            // The arguments map ties each postList argument to the operation variable of the same
            // name. Each entry is a map with kind Variable and variableName, so for example the
            // size argument takes its value from the size variable. postList itself is marked
            // required (optional false).
            ResponseField[] fields = new ResponseField[]{ResponseField.forObject("postList", "postList",
                    MapsKt.mapOf(TuplesKt.to("userId", MapsKt.mapOf(TuplesKt.to("kind", "Variable"), TuplesKt.to("variableName", "userId"))),
                    TuplesKt.to("catId", MapsKt.mapOf(TuplesKt.to("kind", "Variable"), TuplesKt.to("variableName", "catId"))),
                    TuplesKt.to("size", MapsKt.mapOf(TuplesKt.to("kind", "Variable"), TuplesKt.to("variableName", "size"))),
                    TuplesKt.to("bookmark", MapsKt.mapOf(TuplesKt.to("kind", "Variable"), TuplesKt.to("variableName", "bookmark")))), false, null)};
            SELECTIONS = fields;
        }

        public static final class DataMapper {
            /**
             * Reads the single postList object through DataPostListReader and checks it is not
             * null, because Data cannot be built without a postList.
             */
            public final PostListQuery.Data read(ResponseReader reader) {
                Intrinsics.checkNotNullParameter(reader, "reader");
                Object postList = reader.readObject(PostListQuery.Data.SELECTIONS[0], DataPostListReader.INSTANCE);
                Intrinsics.checkNotNull(postList);
                return new PostListQuery.Data((PostListQuery.PostList)postList);
            }

            private DataMapper() {
            }

            public DataMapper(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * Has no members of its own. The constructor taking a DefaultConstructorMarker only forwards
     * to the private one, and COMPANION is the instance created through it.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
