package app.jalnenia.timeline.graphql;

import e.d.a.h.i_2;
import e.d.a.h.k_2;
import e.d.a.h.l_2;
import e.d.a.h.m_2;
import e.d.a.h.p;
import e.d.a.h.r;
import e.d.a.h.t.n_2;
import e.d.a.h.t.o;

import h.x.e0;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One PostCreate mutation: it holds the inputs, sends them as variables and parses the returned
 * post into Data. Two instances with the same body and catId are equal.
 */
public final class PostCreateMutation implements k_2<PostCreateMutation.Data, PostCreateMutation.Data, l_2.c_2> {
    @Override
    public String b() {
        return "7f149a5183df44459f633a756eaf7a1fcf5e3917cc2f0cabd9d37ade95009c57";
    }

    /**
     * The variable names $body and $catId must match the keys written by the variables below and
     * the variableName entries in Data.RESPONSE_FIELDS. Each selection set lists fields in the
     * same order as the RESPONSE_FIELDS array of PostCreate, Cat and Author. $body is declared
     * String! and $catId is declared String, so only body is non-null in the document.
     */
    private static final String QUERY_DOCUMENT = e.d.a.h.t.k_2.a("mutation PostCreate($body:String!, $catId:String) {\n" +
            "  postCreate(body: $body, catId: $catId) {\n" +
            "    __typename\n" +
            "    _id\n" +
            "    body\n" +
            "    cat {\n" +
            "      __typename\n" +
            "      _id\n" +
            "      name\n" +
            "      name_en\n" +
            "      color\n" +
            "      native\n" +
            "    }\n" +
            "    author {\n" +
            "      __typename\n" +
            "      _id\n" +
            "      name\n" +
            "      gender\n" +
            "      avatar\n" +
            "      postCount\n" +
            "      confirmed\n" +
            "      blocked\n" +
            "      createdAt\n" +
            "    }\n" +
            "    liked\n" +
            "    likeCount\n" +
            "    createdAt\n" +
            "  }\n" +
            "}");

    /**
     * This is built once in the constructor and reads body and catId through the getters. equals,
     * hashCode and toString leave it out because it is derived from those two fields.
     */
    private final transient l_2.c_2 variables;
    private final String body;
    private final i_2<String> catId;

    public static final Companion Companion = new Companion(null);

    /**
     * catId is taken as a wrapper even when no category is wanted. The wrapper decides whether the
     * key appears in the variables at all.
     */
    public PostCreateMutation(String body, i_2<String> catId) {
        h.c0.d.k_2.f(body, "body");
        h.c0.d.k_2.f(catId, "catId");
        this.body = body;
        this.catId = catId;
        this.variables = new l_2.c_2() {

            @Override
            public e.d.a.h.t.f_2 b() {
                e.d.a.h.t.f_2.a aVar = e.d.a.h.t.f_2.a_4;
                return new e.d.a.h.t.f_2() {

                    @Override
                    public void a(e.d.a.h.t.g_2 writer) {
                        h.c0.d.k_2.g(writer, "writer");
                        // body is written first and on every call, whatever catId holds.
                        writer.b("body", PostCreateMutation.this.getBody());
                        // catId is only sent when the input was explicitly defined
                        if (PostCreateMutation.this.getCatId().c) {
                            writer.b("catId", (String) PostCreateMutation.this.getCatId().b);
                        }
                    }
                };
            }

            @Override
            public Map<String, Object> c() {
                // LinkedHashMap keeps insertion order, so body always comes before catId, in the
                // same order the writer uses. This map and the writer must use the same keys and
                // the same condition on catId. Otherwise the two forms of the variables disagree.
                Map<String, Object> linkedHashMap = new LinkedHashMap<>();
                linkedHashMap.put("body", PostCreateMutation.this.getBody());
                if (PostCreateMutation.this.getCatId().c) {
                    linkedHashMap.put("catId", PostCreateMutation.this.getCatId().b);
                }
                return linkedHashMap;
            }
        };
    }

    @Override
    public j.i_2 a(boolean withValueMethodMethodBindingIsApplied,
                   boolean withSpecification, r scalarTypeAdapters) {
        h.c0.d.k_2.f(scalarTypeAdapters, "scalarTypeAdapters");
        return e.d.a.h.t.h_2.a(this, withValueMethodMethodBindingIsApplied, withSpecification, scalarTypeAdapters);
    }

    @Override
    public e.d.a.h.t.m_2<Data> c() {
        e.d.a.h.t.m_2.a aVar = e.d.a.h.t.m_2.a_4;
        return new ResponseMapper();
    }

    @Override
    public String d() {
        return QUERY_DOCUMENT;
    }

    @Override
    public l_2.c_2 f() {
        return this.variables;
    }

    public final String getBody() {
        return this.body;
    }

    public final i_2<String> getCatId() {
        return this.catId;
    }

    /**
     * This must equal the name that follows "mutation" in QUERY_DOCUMENT.
     */
    private static final m_2 OPERATION_NAME = new m_2() {
        @Override
        public String name() {
            return "PostCreate";
        }
    };

    @Override
    public m_2 name() {
        return OPERATION_NAME;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PostCreateMutation)) {
            return false;
        }
        PostCreateMutation postCreateMutation = (PostCreateMutation) obj;
        return h.c0.d.k_2.b(this.body, postCreateMutation.body) && h.c0.d.k_2.b(this.catId, postCreateMutation.catId);
    }

    @Override
    public int hashCode() {
        String str = this.body;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        i_2<String> catIdInput = this.catId;
        if (catIdInput != null) {
            i = catIdInput.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "PostCreateMutation(body=" + this.body + ", catId=" + this.catId + ")";
    }

    @Override
    public Data e(Data data) {
        return data;
    }

    /**
     * Wraps postCreate, the only top-level field of the response.
     */
    public static final class Data implements l_2.b_2 {
        @Override
        public n_2 a() {
            n_2.a aVar = n_2.a_4;
            return new n_2() {
                @Override
                public void a(e.d.a.h.t.p writer) {
                    h.c0.d.k_2.g(writer, "writer");
                    // RESPONSE_FIELDS has a single entry, so index 0 is always postCreate.
                    writer.b(Data.getRESPONSE_FIELDS()[0], Data.this.getPostCreate().marshaller());
                }
            };
        }

        public final PostCreate getPostCreate() {
            return this.postCreate;
        }

        /**
         * The arguments point to the operation variables by name instead of holding literal
         * values. Renaming $body or $catId in QUERY_DOCUMENT means changing these variableName
         * entries too.
         */
        private static final p[] RESPONSE_FIELDS = new p[]{p.a.d(
                "postCreate",
                "postCreate",
                e0.k(
                        h.r.a("body",
                                e0.k(
                                        h.r.a("kind", "Variable"),
                                        h.r.a("variableName", "body"))),
                        h.r.a("catId",
                                e0.k(
                                        h.r.a("kind", "Variable"),
                                        h.r.a("variableName", "catId")))),
                false, null)
        };

        public static final Companion Companion = new Companion(null);

        private final PostCreate postCreate;

        public Data(PostCreate postCreate) {
            h.c0.d.k_2.f(postCreate, "postCreate");
            this.postCreate = postCreate;
        }

        public static final p[] getRESPONSE_FIELDS() {
            return RESPONSE_FIELDS;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Data(postCreate=");
            stringBuilder.append(this.postCreate);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }

        @Override
        public int hashCode() {
            // The hash is postCreate's own hash, or 0 when the field is null.
            PostCreate postCreate = this.postCreate;
            if (postCreate != null) {
                return postCreate.hashCode();
            }
            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Data) {
                    if (h.c0.d.k_2.b(this.postCreate, ((Data) obj).postCreate)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public static final class Companion {
            /**
             * The value read for postCreate goes through h.c0.d.k_2.d before the cast. This
             * matches the false flag on the postCreate entry in RESPONSE_FIELDS.
             */
            public final Data map(o reader) {
                h.c0.d.k_2.f(reader, "reader");
                Object postCreate = reader.b(Data.getRESPONSE_FIELDS()[0],
                        PostCreateMapper.INSTANCE);
                h.c0.d.k_2.d(postCreate);
                return new Data((PostCreate) postCreate);
            }

            private Companion() {
            }

            public Companion(h.c0.d.g_2 marker) {
                this();
            }
        }
    }

    /**
     * The created post as returned in the response. cat may be absent, but author is passed
     * through the constructor checks.
     */
    public static final class PostCreate {
        private final String typename;
        private final String id;
        private final String body;
        private final Cat cat;
        private final Author author;
        private final Boolean liked;
        private final Integer likeCount;
        private final Integer createdAt;

        public final String get__typename() {
            return this.typename;
        }

        public final String getId() {
            return this.id;
        }

        public final String getBody() {
            return this.body;
        }

        public final Cat getCat() {
            return this.cat;
        }

        public final Author getAuthor() {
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

        public final n_2 marshaller() {
            n_2.a aVar = n_2.a_4;
            // Fields are written in RESPONSE_FIELDS index order, 0 through 7. Each index must name
            // the same field as in that array.
            return new n_2() {
                @Override
                public void a(e.d.a.h.t.p writer) {
                    h.c0.d.k_2.g(writer, "writer");
                    writer.e(PostCreate.getRESPONSE_FIELDS()[0], PostCreate.this.get__typename());
                    writer.e(PostCreate.getRESPONSE_FIELDS()[1], PostCreate.this.getId());
                    writer.e(PostCreate.getRESPONSE_FIELDS()[2], PostCreate.this.getBody());
                    p field = PostCreate.getRESPONSE_FIELDS()[3];
                    // cat can be null, so its marshaller is only called when it is present and
                    // null is written otherwise. author gets no such guard.
                    Cat cat = PostCreate.this.getCat();
                    writer.b(field, cat != null ? cat.marshaller() : null);
                    writer.b(PostCreate.getRESPONSE_FIELDS()[4], PostCreate.this.getAuthor().marshaller());
                    writer.d(PostCreate.getRESPONSE_FIELDS()[5], PostCreate.this.getLiked());
                    writer.a(PostCreate.getRESPONSE_FIELDS()[6], PostCreate.this.getLikeCount());
                    writer.a(PostCreate.getRESPONSE_FIELDS()[7], PostCreate.this.getCreatedAt());
                }
            };
        }

        /**
         * Only __typename, body and author are checked, matching the false flags in
         * RESPONSE_FIELDS. id, cat, liked, likeCount and createdAt are stored as given, null
         * included.
         */
        public PostCreate(String __typename, String id, String body, Cat cat, Author author, Boolean liked, Integer likeCount, Integer createdAt) {
            h.c0.d.k_2.f(__typename, "__typename");
            h.c0.d.k_2.f(body, "body");
            h.c0.d.k_2.f(author, "author");
            this.typename = __typename;
            this.id = id;
            this.body = body;
            this.cat = cat;
            this.author = author;
            this.liked = liked;
            this.likeCount = likeCount;
            this.createdAt = createdAt;
        }

        public static final p[] getRESPONSE_FIELDS() {
            return RESPONSE_FIELDS;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("PostCreate(__typename=");
            stringBuilder.append(this.typename);
            stringBuilder.append(", _id=");
            stringBuilder.append(this.id);
            stringBuilder.append(", body=");
            stringBuilder.append(this.body);
            stringBuilder.append(", cat=");
            stringBuilder.append(this.cat);
            stringBuilder.append(", author=");
            stringBuilder.append(this.author);
            stringBuilder.append(", liked=");
            stringBuilder.append(this.liked);
            stringBuilder.append(", likeCount=");
            stringBuilder.append(this.likeCount);
            stringBuilder.append(", createdAt=");
            stringBuilder.append(this.createdAt);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }

        @Override
        public int hashCode() {
            String str = this.typename;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.id;
            hashCode = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
            str = this.body;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            Cat cat = this.cat;
            hashCode = (hashCode + (cat != null ? cat.hashCode() : 0)) * 31;
            Author author = this.author;
            hashCode = (hashCode + (author != null ? author.hashCode() : 0)) * 31;
            Boolean bool = this.liked;
            hashCode = (hashCode + (bool != null ? bool.hashCode() : 0)) * 31;
            Integer num = this.likeCount;
            hashCode = (hashCode + (num != null ? num.hashCode() : 0)) * 31;
            num = this.createdAt;
            return hashCode + (num != null ? num.hashCode() : 0);
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof PostCreate) {
                    PostCreate postCreate = (PostCreate) obj;
                    if (h.c0.d.k_2.b(this.typename, postCreate.typename) && h.c0.d.k_2.b(this.id, postCreate.id) && h.c0.d.k_2.b(this.body, postCreate.body) && h.c0.d.k_2.b(this.cat, postCreate.cat) && h.c0.d.k_2.b(this.author, postCreate.author) && h.c0.d.k_2.b(this.liked, postCreate.liked) && h.c0.d.k_2.b(this.likeCount, postCreate.likeCount) && h.c0.d.k_2.b(this.createdAt, postCreate.createdAt)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * The index order is fixed: 0 __typename, 1 _id, 2 body, 3 cat, 4 author, 5 liked, 6
         * likeCount, 7 createdAt. The marshaller and Companion.map refer to entries only by index,
         * so inserting a field shifts every later index in both. Each entry's factory method must
         * stay in step with the reader and writer calls used at that index.
         */
        private static final p[] RESPONSE_FIELDS;

        static {
            p.b_2 factory = p.a;

            RESPONSE_FIELDS = new p[]{factory.e("__typename", "__typename", null, false,
                    null), factory.e("_id", "_id", null, true,
                    null), factory.e("body", "body", null, false,
                    null), factory.d("cat", "cat", null, true, null),
                        factory.d("author", "author", null, false, null),
                            factory.a("liked", "liked", null, true, null),
                                factory.b("likeCount", "likeCount", null, true,
                                null), factory.b("createdAt", "createdAt", null, true, null)};

        }

        public static final Companion Companion = new Companion(null);

        public static final class Companion {
            /**
             * Fields are read in index order. __typename, body and author go through h.c0.d.k_2.d,
             * matching their false flags. The rest are kept as read, null included.
             */
            public final PostCreate map(o reader) {
                h.c0.d.k_2.f(reader, "reader");
                String typename = reader.f(PostCreate.getRESPONSE_FIELDS()[0]);
                h.c0.d.k_2.d(typename);
                String id = reader.f(PostCreate.getRESPONSE_FIELDS()[1]);
                String body = reader.f(PostCreate.getRESPONSE_FIELDS()[2]);
                h.c0.d.k_2.d(body);
                Cat cat = reader.b(PostCreate.getRESPONSE_FIELDS()[3],
                        CatMapper.INSTANCE);
                Object author = reader.b(PostCreate.getRESPONSE_FIELDS()[4],
                        AuthorMapper.INSTANCE);
                h.c0.d.k_2.d(author);
                Author authorValue = (Author) author;
                // liked stays a boxed Boolean here, unlike Author's confirmed and blocked.
                Boolean liked = reader.e(PostCreate.getRESPONSE_FIELDS()[5]);
                Integer likeCount = reader.c(PostCreate.getRESPONSE_FIELDS()[6]);
                Integer createdAt = reader.c(PostCreate.getRESPONSE_FIELDS()[7]);
                return new PostCreate(typename, id, body, cat, authorValue, liked, likeCount, createdAt);
            }

            private Companion() {
            }

            public Companion(h.c0.d.g_2 marker) {
                this();
            }
        }
    }

    /**
     * The post's author. confirmed and blocked are primitive booleans and so can never be null.
     * Apart from __typename and _id, every other field may be null.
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

        public final String get__typename() {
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

        public final boolean getConfirmed() {
            return this.confirmed;
        }

        public final boolean getBlocked() {
            return this.blocked;
        }

        public final Integer getCreatedAt() {
            return this.createdAt;
        }

        public final n_2 marshaller() {
            n_2.a aVar = n_2.a_4;
            // Fields are written in index order, 0 through 8. confirmed and blocked are autoboxed
            // on the way out.
            return new n_2() {
                @Override
                public void a(e.d.a.h.t.p writer) {
                    h.c0.d.k_2.g(writer, "writer");
                    writer.e(Author.getRESPONSE_FIELDS()[0], Author.this.get__typename());
                    writer.e(Author.getRESPONSE_FIELDS()[1], Author.this.getId());
                    writer.e(Author.getRESPONSE_FIELDS()[2], Author.this.getName());
                    writer.a(Author.getRESPONSE_FIELDS()[3], Author.this.getGender());
                    writer.e(Author.getRESPONSE_FIELDS()[4], Author.this.getAvatar());
                    writer.a(Author.getRESPONSE_FIELDS()[5], Author.this.getPostCount());
                    writer.d(Author.getRESPONSE_FIELDS()[6], Author.this.getConfirmed());
                    writer.d(Author.getRESPONSE_FIELDS()[7], Author.this.getBlocked());
                    writer.a(Author.getRESPONSE_FIELDS()[8], Author.this.getCreatedAt());
                }
            };
        }

        /**
         * Only __typename and _id are checked, matching the false flags on the string fields in
         * RESPONSE_FIELDS.
         */
        public Author(String __typename, String id, String name, Integer gender, String avatar, Integer postCount, boolean confirmed, boolean blocked, Integer createdAt) {
            h.c0.d.k_2.f(__typename, "__typename");
            h.c0.d.k_2.f(id, "_id");
            this.typename = __typename;
            this.id = id;
            this.name = name;
            this.gender = gender;
            this.avatar = avatar;
            this.postCount = postCount;
            this.confirmed = confirmed;
            this.blocked = blocked;
            this.createdAt = createdAt;
        }

        public static final p[] getRESPONSE_FIELDS() {
            return RESPONSE_FIELDS;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Author(__typename=");
            stringBuilder.append(this.typename);
            stringBuilder.append(", _id=");
            stringBuilder.append(this.id);
            stringBuilder.append(", name=");
            stringBuilder.append(this.name);
            stringBuilder.append(", gender=");
            stringBuilder.append(this.gender);
            stringBuilder.append(", avatar=");
            stringBuilder.append(this.avatar);
            stringBuilder.append(", postCount=");
            stringBuilder.append(this.postCount);
            stringBuilder.append(", confirmed=");
            stringBuilder.append(this.confirmed);
            stringBuilder.append(", blocked=");
            stringBuilder.append(this.blocked);
            stringBuilder.append(", createdAt=");
            stringBuilder.append(this.createdAt);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }

        @Override
        public int hashCode() {
            String str = this.typename;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            str = this.id;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.name;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            Integer num = this.gender;
            hashCode = (hashCode + (num != null ? num.hashCode() : 0)) * 31;
            str = this.avatar;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            num = this.postCount;
            hashCode = (hashCode + (num != null ? num.hashCode() : 0)) * 31;
            int confirmedHash = this.confirmed ? 1 : 0;
            hashCode = (hashCode + confirmedHash) * 31;
            int blockedHash = this.blocked ? 1 : 0;
            hashCode = (hashCode + blockedHash) * 31;
            num = this.createdAt;
            return hashCode + (num != null ? num.hashCode() : 0);
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Author) {
                    Author author = (Author) obj;
                    if (h.c0.d.k_2.b(this.typename, author.typename)) {
                        if (h.c0.d.k_2.b(this.id, author.id)) {
                            if (h.c0.d.k_2.b(this.name, author.name)) {
                                if (h.c0.d.k_2.b(this.gender, author.gender)) {
                                    if (h.c0.d.k_2.b(this.avatar, author.avatar)) {
                                        if (h.c0.d.k_2.b(this.postCount, author.postCount)) {
                                            if (this.confirmed == author.confirmed) {
                                                if (this.blocked == author.blocked) {
                                                    if (h.c0.d.k_2.b(this.createdAt, author.createdAt)) {
                                                        return true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Index order: 0 __typename, 1 _id, 2 name, 3 gender, 4 avatar, 5 postCount, 6 confirmed,
         * 7 blocked, 8 createdAt. confirmed and blocked carry false flags, which fits their
         * primitive fields.
         */
        private static final p[] RESPONSE_FIELDS;

        static {
            p.b_2 factory = p.a;
            RESPONSE_FIELDS = new p[]{factory.e("__typename", "__typename", null, false,
                    null), factory.e("_id", "_id", null, false,
                    null), factory.e("name", "name", null, true,
                    null), factory.b("gender", "gender", null, true,
                    null), factory.e("avatar", "avatar", null, true,
                    null), factory.b("postCount", "postCount", null, true,
                    null), factory.a("confirmed", "confirmed", null, false,
                    null), factory.a("blocked", "blocked", null, false,
                    null), factory.b("createdAt", "createdAt", null, true, null)};
        }

        public static final Companion Companion = new Companion(null);

        public static final class Companion {
            private Companion() {
            }

            /**
             * Fields are read in index order. __typename, _id, confirmed and blocked go through
             * h.c0.d.k_2.d, matching their false flags.
             */
            public final Author map(o reader) {
                h.c0.d.k_2.f(reader, "reader");
                String typename = reader.f(Author.getRESPONSE_FIELDS()[0]);
                h.c0.d.k_2.d(typename);
                String id = reader.f(Author.getRESPONSE_FIELDS()[1]);
                h.c0.d.k_2.d(id);
                String name = reader.f(Author.getRESPONSE_FIELDS()[2]);
                Integer gender = reader.c(Author.getRESPONSE_FIELDS()[3]);
                String avatar = reader.f(Author.getRESPONSE_FIELDS()[4]);
                Integer postCount = reader.c(Author.getRESPONSE_FIELDS()[5]);
                Boolean confirmed = reader.e(Author.getRESPONSE_FIELDS()[6]);
                h.c0.d.k_2.d(confirmed);
                // Unboxing here would throw NullPointerException if the value read were null.
                boolean confirmedValue = confirmed;
                Boolean blocked = reader.e(Author.getRESPONSE_FIELDS()[7]);
                h.c0.d.k_2.d(blocked);
                boolean blockedValue = blocked;
                Integer createdAt = reader.c(Author.getRESPONSE_FIELDS()[8]);
                return new Author(typename, id, name, gender, avatar, postCount, confirmedValue, blockedValue, createdAt);
            }

            public Companion(h.c0.d.g_2 marker) {
                this();
            }
        }
    }

    /**
     * A post's category. __typename, _id and name are checked in the constructor, while name_en,
     * color and native may be null.
     */
    public static final class Cat {
        private final String typename;
        private final String id;
        private final String name;
        private final String nameEn;
        private final String color;
        /**
         * The field is named nativeValue because native is a reserved Java keyword. The response
         * key stays "native".
         */
        private final Boolean nativeValue;

        public final String get__typename() {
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

        public final Boolean getNative() {
            return this.nativeValue;
        }

        public final n_2 marshaller() {
            n_2.a aVar = n_2.a_4;
            return new n_2() {
                @Override
                public void a(e.d.a.h.t.p writer) {
                    h.c0.d.k_2.g(writer, "writer");
                    writer.e(Cat.getRESPONSE_FIELDS()[0], Cat.this.get__typename());
                    writer.e(Cat.getRESPONSE_FIELDS()[1], Cat.this.getId());
                    writer.e(Cat.getRESPONSE_FIELDS()[2], Cat.this.getName());
                    writer.e(Cat.getRESPONSE_FIELDS()[3], Cat.this.getNameEn());
                    writer.e(Cat.getRESPONSE_FIELDS()[4], Cat.this.getColor());
                    writer.d(Cat.getRESPONSE_FIELDS()[5], Cat.this.getNative());
                }
            };
        }

        public Cat(String __typename, String id, String name, String nameEn, String color, Boolean nativeValue) {
            h.c0.d.k_2.f(__typename, "__typename");
            h.c0.d.k_2.f(id, "_id");
            h.c0.d.k_2.f(name, "name");
            this.typename = __typename;
            this.id = id;
            this.name = name;
            this.nameEn = nameEn;
            this.color = color;
            this.nativeValue = nativeValue;
        }

        public static final p[] getRESPONSE_FIELDS() {
            return RESPONSE_FIELDS;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cat(__typename=");
            stringBuilder.append(this.typename);
            stringBuilder.append(", _id=");
            stringBuilder.append(this.id);
            stringBuilder.append(", name=");
            stringBuilder.append(this.name);
            stringBuilder.append(", name_en=");
            stringBuilder.append(this.nameEn);
            stringBuilder.append(", color=");
            stringBuilder.append(this.color);
            stringBuilder.append(", native_=");
            stringBuilder.append(this.nativeValue);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }

        @Override
        public int hashCode() {
            String str = this.typename;
            int i = 0;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            str = this.id;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.name;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.nameEn;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.color;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            Boolean bool = this.nativeValue;
            if (bool != null) {
                i = bool.hashCode();
            }
            return hashCode + i;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Cat) {
                    Cat cat = (Cat) obj;
                    if (h.c0.d.k_2.b(this.typename, cat.typename) && h.c0.d.k_2.b(this.id, cat.id) && h.c0.d.k_2.b(this.name, cat.name) && h.c0.d.k_2.b(this.nameEn, cat.nameEn) && h.c0.d.k_2.b(this.color, cat.color) && h.c0.d.k_2.b(this.nativeValue, cat.nativeValue)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        private static final p[] RESPONSE_FIELDS;

        static {
            p.b_2 factory = p.a;

            // Index order: 0 __typename, 1 _id, 2 name, 3 name_en, 4 color, 5 native. The response
            // keys name_en and native map to nameEn and nativeValue.
            RESPONSE_FIELDS = new p[]{factory.e("__typename", "__typename", null, false,
                    null), factory.e("_id", "_id", null, false,
                    null), factory.e("name", "name", null, false,
                    null), factory.e("name_en", "name_en",
                    null, true, null), factory.e("color", "color", null, true,
                    null), factory.a("native", "native", null, true, null)};

        }

        public static final Companion Companion = new Companion(null);

        public static final class Companion {
            private Companion() {
            }

            /**
             * Fields are read in index order. __typename, _id and name go through h.c0.d.k_2.d,
             * matching their false flags.
             */
            public final Cat map(o reader) {
                h.c0.d.k_2.f(reader, "reader");
                String typename = reader.f(Cat.getRESPONSE_FIELDS()[0]);
                h.c0.d.k_2.d(typename);
                String id = reader.f(Cat.getRESPONSE_FIELDS()[1]);
                h.c0.d.k_2.d(id);
                String name = reader.f(Cat.getRESPONSE_FIELDS()[2]);
                h.c0.d.k_2.d(name);
                String nameEn = reader.f(Cat.getRESPONSE_FIELDS()[3]);
                String color = reader.f(Cat.getRESPONSE_FIELDS()[4]);
                Boolean nativeValue = reader.e(Cat.getRESPONSE_FIELDS()[5]);
                return new Cat(typename, id, name, nameEn, color, nativeValue);
            }

            public Companion(h.c0.d.g_2 marker) {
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
