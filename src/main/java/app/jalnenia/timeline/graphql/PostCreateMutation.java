/*
 * Builds the postCreate GraphQL mutation from a required body string and an optional catId, and
 * turns the server's reply into immutable Java objects. The constructor stores the two inputs and
 * builds a Variables object; its marshaller and its value map both emit body always and emit catId
 * only when that Input is defined. Responses are parsed top down: ResponseMapper hands the reader
 * to Data.Companion.map, which reads postCreate through PostCreateMapper, and
 * PostCreate.Companion.map reads cat and author through CatMapper and AuthorMapper. Each nested
 * class keeps a RESPONSE_FIELDS array whose indices are shared by its map reader and its
 * marshaller, so reading and writing walk the fields in the same order.
 */
package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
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
import java.util.Map;

/**
 * Data fills both data-type slots of Mutation, and the variables type is the plain
 * Operation.Variables built in the constructor.
 */
public final class PostCreateMutation extends DigOperation<PostCreateMutation.Data> implements Mutation<PostCreateMutation.Data, PostCreateMutation.Data, Operation.Variables> {
    @Override
    public String operationId() {
        // A fixed constant returned on every call. Nothing in this class computes it from
        // QUERY_DOCUMENT, so editing the query text does not by itself change this value.
        return "7f149a5183df44459f633a756eaf7a1fcf5e3917cc2f0cabd9d37ade95009c57";
    }

    /**
     * Minified once when the class loads, and queryDocument returns this same string. The
     * selection set must line up with the RESPONSE_FIELDS arrays, because the readers read fields
     * by these names. For example, the author block selects nine fields, matching Author's nine
     * entries from __typename to createdAt; cat selects six and postCreate selects eight. $body is
     * non-null (String!) and $catId is nullable, which is why body is a plain String and catId an
     * Input.
     */
    private static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify("mutation PostCreate($body:String!, $catId:String) {\n" +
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
     * Built once in the constructor. It reads body and catId back through the getters, and both
     * return final fields, so its output is fixed for the life of this instance.
     */
    private final transient Operation.Variables variables;
    private final String body;
    /**
     * Wrapped in Input so that leaving catId out can be told apart from giving a value. Only a
     * defined Input reaches the request.
     */
    private final Input<String> catId;

    public static final Companion Companion = new Companion(null);

    /**
     * Both arguments are null-checked. An absent catId is expressed by an Input that is not
     * defined, never by passing null.
     */
    public PostCreateMutation(String body, Input<String> catId) {
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(catId, "catId");
        this.body = body;
        this.catId = catId;
        // The anonymous Variables captures this instance through PostCreateMutation.this, so
        // marshaller and valueMap always report this mutation's own inputs.
        this.variables = new Operation.Variables() {

            @Override
            public InputFieldMarshaller marshaller() {
                InputFieldMarshaller.Companion aVar = InputFieldMarshaller.Companion;
                return new InputFieldMarshaller() {

                    @Override
                    public void marshal(InputFieldWriter writer) throws IOException {
                        Intrinsics.checkNotNullParameter(writer, "writer");
                        // Written unconditionally, matching the required $body:String! in
                        // QUERY_DOCUMENT.
                        writer.writeString("body", PostCreateMutation.this.getBody());
                        // catId is only sent when the input was explicitly defined
                        if (PostCreateMutation.this.getCatId().defined) {
                            // A defined Input whose value is null still gets here and passes that
                            // null to writeString. Only an undefined Input skips the key.
                            writer.writeString("catId", (String) PostCreateMutation.this.getCatId().value);
                        }
                    }
                };
            }

            @Override
            public Map<String, Object> valueMap() {
                Map<String, Object> linkedHashMap = new LinkedHashMap<>();
                linkedHashMap.put("body", PostCreateMutation.this.getBody());
                if (PostCreateMutation.this.getCatId().defined) {
                    // A defined Input holding null still adds the catId key, with a null value.
                    linkedHashMap.put("catId", PostCreateMutation.this.getCatId().value);
                }
                return linkedHashMap;
            }
        };
    }

    @Override
    public ByteString composeRequestBody(boolean withValueMethodMethodBindingIsApplied,
                   boolean withSpecification, ScalarTypeAdapters scalarTypeAdapters) {
        // Only scalarTypeAdapters is null-checked. The two flags and the adapters are handed
        // unchanged to OperationRequestBodyComposer.compose, together with this operation.
        Intrinsics.checkNotNullParameter(scalarTypeAdapters, "scalarTypeAdapters");
        return OperationRequestBodyComposer.compose(this, withValueMethodMethodBindingIsApplied, withSpecification, scalarTypeAdapters);
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        ResponseFieldMapper.Companion aVar = ResponseFieldMapper.Companion;
        // A new ResponseMapper is created on each call. It holds no state and only delegates to
        // Data.Companion.map.
        return new ResponseMapper();
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public Operation.Variables variables() {
        return this.variables;
    }

    public final String getBody() {
        return this.body;
    }

    /**
     * Returns the Input wrapper itself. Callers check defined before reading value, as the
     * Variables object does.
     */
    public final Input<String> getCatId() {
        return this.catId;
    }

    /**
     * Shared by all instances. name() always reports PostCreate, the same operation name used in
     * QUERY_DOCUMENT.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "PostCreate";
        }
    };

    @Override
    public OperationName name() {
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
        // Two mutations are equal when body and catId both compare equal under
        // Intrinsics.areEqual, which accepts nulls. The variables field is left out because it is
        // derived from these two.
        return Intrinsics.areEqual(this.body, postCreateMutation.body) && Intrinsics.areEqual(this.catId, postCreateMutation.catId);
    }

    @Override
    public int hashCode() {
        // Computes body.hashCode() * 31 + catId.hashCode(), using 0 for a null field. Example:
        // body "a" (hash 97) and a catId hashing to 5 give 97 * 31 + 5 = 3012. It uses the same
        // two fields as equals, so the two stay consistent.
        String str = this.body;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        Input<String> catIdInput = this.catId;
        if (catIdInput != null) {
            i = catIdInput.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        // catId is printed as the Input wrapper, in whatever form Input.toString produces.
        return "PostCreateMutation(body=" + this.body + ", catId=" + this.catId + ")";
    }

    @Override
    public Data wrapData(Data data) {
        // No wrapping is done, so callers receive the same Data object that Data.Companion.map
        // produced.
        return data;
    }

    /**
     * Top-level result holding the single postCreate object. Both the constructor and
     * Data.Companion.map reject a null postCreate, so every Data carries one.
     */
    public static final class Data implements Operation.Data {
        @Override
        public ResponseFieldMarshaller marshaller() {
            ResponseFieldMarshaller.Companion aVar = ResponseFieldMarshaller.Companion;
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    Intrinsics.checkNotNullParameter(writer, "writer");
                    // Delegates to PostCreate's own marshaller, so the nested fields are written
                    // in PostCreate's RESPONSE_FIELDS order under the postCreate key.
                    writer.writeObject(Data.getRESPONSE_FIELDS()[0], Data.this.getPostCreate().marshaller());
                }
            };
        }

        public final PostCreate getPostCreate() {
            return this.postCreate;
        }

        /**
         * The single entry, at index 0, is read by map and written by the marshaller. Its
         * arguments map binds the field's body and catId arguments to the operation variables of
         * the same names. The false flag is the optional parameter of forObject.
         */
        private static final ResponseField[] RESPONSE_FIELDS = new ResponseField[]{ResponseField.forObject(
                "postCreate",
                "postCreate",
                MapsKt.mapOf(
                        TuplesKt.to("body",
                                MapsKt.mapOf(
                                        TuplesKt.to("kind", "Variable"),
                                        TuplesKt.to("variableName", "body"))),
                        TuplesKt.to("catId",
                                MapsKt.mapOf(
                                        TuplesKt.to("kind", "Variable"),
                                        TuplesKt.to("variableName", "catId")))),
                false, null)
        };

        public static final Companion Companion = new Companion(null);

        private final PostCreate postCreate;

        public Data(PostCreate postCreate) {
            Intrinsics.checkNotNullParameter(postCreate, "postCreate");
            this.postCreate = postCreate;
        }

        public static final ResponseField[] getRESPONSE_FIELDS() {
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
            // Delegates to postCreate, so two Data objects holding equal PostCreate values hash
            // alike, as equals requires.
            PostCreate postCreate = this.postCreate;
            if (postCreate != null) {
                return postCreate.hashCode();
            }
            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            // Checks identity first, then the Data type, then postCreate under areEqual. Any other
            // object gives false.
            if (this != obj) {
                if (obj instanceof Data) {
                    if (Intrinsics.areEqual(this.postCreate, ((Data) obj).postCreate)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public static final class Companion {
            /**
             * The value read for postCreate goes through Intrinsics.checkNotNull before the cast. This
             * matches the false flag on the postCreate entry in RESPONSE_FIELDS.
             */
            public final Data map(ResponseReader reader) {
                Intrinsics.checkNotNullParameter(reader, "reader");
                // PostCreateMapper receives a reader for the nested postCreate object. The result
                // comes back typed as Object, so it is cast only after the null check below.
                Object postCreate = reader.readObject(Data.getRESPONSE_FIELDS()[0],
                        PostCreateMapper.INSTANCE);
                Intrinsics.checkNotNull(postCreate);
                return new Data((PostCreate) postCreate);
            }

            private Companion() {
            }

            /**
             * The public overload ignores its marker argument. It exists so that the static
             * Companion field can be created with new Companion(null); the nested Companion
             * classes below follow the same pattern.
             */
            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * One postCreate result stored as immutable fields. The nested cat and author values are
     * parsed into Cat and Author and written back through their own marshallers.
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

        /**
         * Writes the eight fields in the index order that PostCreate.Companion.map reads them.
         * Reordering these calls without reordering RESPONSE_FIELDS would put values under the
         * wrong keys.
         */
        public final ResponseFieldMarshaller marshaller() {
            ResponseFieldMarshaller.Companion aVar = ResponseFieldMarshaller.Companion;
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    Intrinsics.checkNotNullParameter(writer, "writer");
                    writer.writeString(PostCreate.getRESPONSE_FIELDS()[0], PostCreate.this.get__typename());
                    writer.writeString(PostCreate.getRESPONSE_FIELDS()[1], PostCreate.this.getId());
                    writer.writeString(PostCreate.getRESPONSE_FIELDS()[2], PostCreate.this.getBody());
                    ResponseField field = PostCreate.getRESPONSE_FIELDS()[3];
                    Cat cat = PostCreate.this.getCat();
                    // cat is optional, so a null cat is written as a null object instead of having
                    // marshaller() called on null.
                    writer.writeObject(field, cat != null ? cat.marshaller() : null);
                    // author needs no guard, because the constructor rejects a null author.
                    writer.writeObject(PostCreate.getRESPONSE_FIELDS()[4], PostCreate.this.getAuthor().marshaller());
                    writer.writeBoolean(PostCreate.getRESPONSE_FIELDS()[5], PostCreate.this.getLiked());
                    writer.writeInt(PostCreate.getRESPONSE_FIELDS()[6], PostCreate.this.getLikeCount());
                    writer.writeInt(PostCreate.getRESPONSE_FIELDS()[7], PostCreate.this.getCreatedAt());
                }
            };
        }

        /**
         * Only __typename, body and author are checked. id, cat, liked, likeCount and createdAt
         * may be null, matching the true optional flags of _id, cat, liked, likeCount and
         * createdAt in RESPONSE_FIELDS.
         */
        public PostCreate(String __typename, String id, String body, Cat cat, Author author, Boolean liked, Integer likeCount, Integer createdAt) {
            Intrinsics.checkNotNullParameter(__typename, "__typename");
            Intrinsics.checkNotNullParameter(body, "body");
            Intrinsics.checkNotNullParameter(author, "author");
            this.typename = __typename;
            this.id = id;
            this.body = body;
            this.cat = cat;
            this.author = author;
            this.liked = liked;
            this.likeCount = likeCount;
            this.createdAt = createdAt;
        }

        public static final ResponseField[] getRESPONSE_FIELDS() {
            // Returns the shared array itself, not a copy, so its entries must not be replaced.
            // map and marshaller both depend on their positions.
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
            // Folds the eight fields in declaration order with a multiplier of 31, using 0 for
            // each null, in int arithmetic that wraps on overflow. Example: if only typename (hash
            // t) and createdAt (hash c) were nonzero, the result is t * 31^7 + c, because each
            // step multiplies the running total by 31 before adding the next field.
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
                    // Equal only when all eight fields match under Intrinsics.areEqual. Nested Cat
                    // and Author values are compared through their own equals.
                    if (Intrinsics.areEqual(this.typename, postCreate.typename) && Intrinsics.areEqual(this.id, postCreate.id) && Intrinsics.areEqual(this.body, postCreate.body) && Intrinsics.areEqual(this.cat, postCreate.cat) && Intrinsics.areEqual(this.author, postCreate.author) && Intrinsics.areEqual(this.liked, postCreate.liked) && Intrinsics.areEqual(this.likeCount, postCreate.likeCount) && Intrinsics.areEqual(this.createdAt, postCreate.createdAt)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Filled in by the static block below. Positions 0 to 7 are shared with map and
         * marshaller, so inserting or reordering an entry means changing both.
         */
        private static final ResponseField[] RESPONSE_FIELDS;

        static {
            ResponseField.Companion factory = ResponseField.Companion;

            // In each factory call the fourth argument is the optional flag. The arguments and
            // conditions are null because none of these fields take arguments in QUERY_DOCUMENT.
            RESPONSE_FIELDS = new ResponseField[]{factory.forString("__typename", "__typename", null, false,
                    null), factory.forString("_id", "_id", null, true,
                    null), factory.forString("body", "body", null, false,
                    null), factory.forObject("cat", "cat", null, true, null),
                        factory.forObject("author", "author", null, false, null),
                            factory.forBoolean("liked", "liked", null, true, null),
                                factory.forInt("likeCount", "likeCount", null, true,
                                null), factory.forInt("createdAt", "createdAt", null, true, null)};

        }

        public static final Companion Companion = new Companion(null);

        public static final class Companion {
            /**
             * Fields are read in index order. __typename, body and author go through Intrinsics.checkNotNull,
             * matching their false flags. The rest are kept as read, null included.
             */
            public final PostCreate map(ResponseReader reader) {
                Intrinsics.checkNotNullParameter(reader, "reader");
                String typename = reader.readString(PostCreate.getRESPONSE_FIELDS()[0]);
                Intrinsics.checkNotNull(typename);
                String id = reader.readString(PostCreate.getRESPONSE_FIELDS()[1]);
                String body = reader.readString(PostCreate.getRESPONSE_FIELDS()[2]);
                Intrinsics.checkNotNull(body);
                // CatMapper is applied only when the reader has a cat object. The result can be
                // null, and no check follows, because cat is optional.
                Cat cat = reader.readObject(PostCreate.getRESPONSE_FIELDS()[3],
                        CatMapper.INSTANCE);
                // author is read as Object and cast only after checkNotNull, so a missing author
                // fails at the check rather than at the cast or in the constructor.
                Object author = reader.readObject(PostCreate.getRESPONSE_FIELDS()[4],
                        AuthorMapper.INSTANCE);
                Intrinsics.checkNotNull(author);
                Author authorValue = (Author) author;
                // liked, likeCount and createdAt stay boxed, so a null from the reader is kept as
                // null rather than unboxed.
                Boolean liked = reader.readBoolean(PostCreate.getRESPONSE_FIELDS()[5]);
                Integer likeCount = reader.readInt(PostCreate.getRESPONSE_FIELDS()[6]);
                Integer createdAt = reader.readInt(PostCreate.getRESPONSE_FIELDS()[7]);
                return new PostCreate(typename, id, body, cat, authorValue, liked, likeCount, createdAt);
            }

            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * One author object. __typename and _id are required; confirmed and blocked are primitive
     * booleans, so they always hold a value. The remaining fields may be null.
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

        public final ResponseFieldMarshaller marshaller() {
            ResponseFieldMarshaller.Companion aVar = ResponseFieldMarshaller.Companion;
            // Writes the nine fields in the same index order that Author.Companion.map reads them.
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    Intrinsics.checkNotNullParameter(writer, "writer");
                    writer.writeString(Author.getRESPONSE_FIELDS()[0], Author.this.get__typename());
                    writer.writeString(Author.getRESPONSE_FIELDS()[1], Author.this.getId());
                    writer.writeString(Author.getRESPONSE_FIELDS()[2], Author.this.getName());
                    writer.writeInt(Author.getRESPONSE_FIELDS()[3], Author.this.getGender());
                    writer.writeString(Author.getRESPONSE_FIELDS()[4], Author.this.getAvatar());
                    writer.writeInt(Author.getRESPONSE_FIELDS()[5], Author.this.getPostCount());
                    writer.writeBoolean(Author.getRESPONSE_FIELDS()[6], Author.this.getConfirmed());
                    writer.writeBoolean(Author.getRESPONSE_FIELDS()[7], Author.this.getBlocked());
                    writer.writeInt(Author.getRESPONSE_FIELDS()[8], Author.this.getCreatedAt());
                }
            };
        }

        /**
         * Only __typename and _id are null-checked. The failure message names the id argument by
         * its GraphQL name, _id.
         */
        public Author(String __typename, String id, String name, Integer gender, String avatar, Integer postCount, boolean confirmed, boolean blocked, Integer createdAt) {
            Intrinsics.checkNotNullParameter(__typename, "__typename");
            Intrinsics.checkNotNullParameter(id, "_id");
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

        public static final ResponseField[] getRESPONSE_FIELDS() {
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
            // Uses the same multiply-by-31 fold as the other classes, except that confirmed and
            // blocked add 1 for true and 0 for false, instead of Boolean.hashCode's 1231 and 1237.
            // Example: with a running total h before them, confirmed true and blocked false give
            // ((h + 1) * 31 + 0) * 31, and then createdAt's hash is added.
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
            // Compares fields one by one in declaration order and returns false at the first
            // mismatch. confirmed and blocked are compared with == because they are primitives.
            if (this != obj) {
                if (obj instanceof Author) {
                    Author author = (Author) obj;
                    if (Intrinsics.areEqual(this.typename, author.typename)) {
                        if (Intrinsics.areEqual(this.id, author.id)) {
                            if (Intrinsics.areEqual(this.name, author.name)) {
                                if (Intrinsics.areEqual(this.gender, author.gender)) {
                                    if (Intrinsics.areEqual(this.avatar, author.avatar)) {
                                        if (Intrinsics.areEqual(this.postCount, author.postCount)) {
                                            if (this.confirmed == author.confirmed) {
                                                if (this.blocked == author.blocked) {
                                                    if (Intrinsics.areEqual(this.createdAt, author.createdAt)) {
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

        private static final ResponseField[] RESPONSE_FIELDS;

        static {
            ResponseField.Companion factory = ResponseField.Companion;
            // Positions 0 to 8. _id is non-optional here, unlike in PostCreate, and confirmed and
            // blocked are non-optional too, which lets map unbox them.
            RESPONSE_FIELDS = new ResponseField[]{factory.forString("__typename", "__typename", null, false,
                    null), factory.forString("_id", "_id", null, false,
                    null), factory.forString("name", "name", null, true,
                    null), factory.forInt("gender", "gender", null, true,
                    null), factory.forString("avatar", "avatar", null, true,
                    null), factory.forInt("postCount", "postCount", null, true,
                    null), factory.forBoolean("confirmed", "confirmed", null, false,
                    null), factory.forBoolean("blocked", "blocked", null, false,
                    null), factory.forInt("createdAt", "createdAt", null, true, null)};
        }

        public static final Companion Companion = new Companion(null);

        public static final class Companion {
            private Companion() {
            }

            /**
             * Fields are read in index order. __typename, _id, confirmed and blocked go through
             * Intrinsics.checkNotNull, matching their false flags.
             */
            public final Author map(ResponseReader reader) {
                Intrinsics.checkNotNullParameter(reader, "reader");
                String typename = reader.readString(Author.getRESPONSE_FIELDS()[0]);
                Intrinsics.checkNotNull(typename);
                String id = reader.readString(Author.getRESPONSE_FIELDS()[1]);
                Intrinsics.checkNotNull(id);
                String name = reader.readString(Author.getRESPONSE_FIELDS()[2]);
                Integer gender = reader.readInt(Author.getRESPONSE_FIELDS()[3]);
                String avatar = reader.readString(Author.getRESPONSE_FIELDS()[4]);
                Integer postCount = reader.readInt(Author.getRESPONSE_FIELDS()[5]);
                Boolean confirmed = reader.readBoolean(Author.getRESPONSE_FIELDS()[6]);
                // The null check runs before the assignment to a primitive boolean, so the
                // unboxing on the next line never sees null.
                Intrinsics.checkNotNull(confirmed);
                boolean confirmedValue = confirmed;
                Boolean blocked = reader.readBoolean(Author.getRESPONSE_FIELDS()[7]);
                Intrinsics.checkNotNull(blocked);
                boolean blockedValue = blocked;
                // createdAt is optional and stays a possibly-null Integer.
                Integer createdAt = reader.readInt(Author.getRESPONSE_FIELDS()[8]);
                return new Author(typename, id, name, gender, avatar, postCount, confirmedValue, blockedValue, createdAt);
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * One category object with required __typename, _id and name; name_en, color and native may be
     * null. The GraphQL field native is stored as nativeValue and exposed through getNative.
     */
    public static final class Cat {
        private final String typename;
        private final String id;
        private final String name;
        private final String nameEn;
        private final String color;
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

        public final ResponseFieldMarshaller marshaller() {
            ResponseFieldMarshaller.Companion aVar = ResponseFieldMarshaller.Companion;
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Writes the six fields in the same index order that Cat.Companion.map reads
                    // them.
                    Intrinsics.checkNotNullParameter(writer, "writer");
                    writer.writeString(Cat.getRESPONSE_FIELDS()[0], Cat.this.get__typename());
                    writer.writeString(Cat.getRESPONSE_FIELDS()[1], Cat.this.getId());
                    writer.writeString(Cat.getRESPONSE_FIELDS()[2], Cat.this.getName());
                    writer.writeString(Cat.getRESPONSE_FIELDS()[3], Cat.this.getNameEn());
                    writer.writeString(Cat.getRESPONSE_FIELDS()[4], Cat.this.getColor());
                    writer.writeBoolean(Cat.getRESPONSE_FIELDS()[5], Cat.this.getNative());
                }
            };
        }

        /**
         * Checks __typename, _id and name for null. The remaining three parameters may be null.
         */
        public Cat(String __typename, String id, String name, String nameEn, String color, Boolean nativeValue) {
            Intrinsics.checkNotNullParameter(__typename, "__typename");
            Intrinsics.checkNotNullParameter(id, "_id");
            Intrinsics.checkNotNullParameter(name, "name");
            this.typename = __typename;
            this.id = id;
            this.name = name;
            this.nameEn = nameEn;
            this.color = color;
            this.nativeValue = nativeValue;
        }

        public static final ResponseField[] getRESPONSE_FIELDS() {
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
            // The printed labels name_en and native_ differ from the Java field names nameEn and
            // nativeValue.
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
                    // Equal only when all six fields match under Intrinsics.areEqual.
                    if (Intrinsics.areEqual(this.typename, cat.typename) && Intrinsics.areEqual(this.id, cat.id) && Intrinsics.areEqual(this.name, cat.name) && Intrinsics.areEqual(this.nameEn, cat.nameEn) && Intrinsics.areEqual(this.color, cat.color) && Intrinsics.areEqual(this.nativeValue, cat.nativeValue)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        private static final ResponseField[] RESPONSE_FIELDS;

        static {
            ResponseField.Companion factory = ResponseField.Companion;

            // name_en and native are the GraphQL names used in QUERY_DOCUMENT and passed to the
            // reader and writer. Only the Java side renames them.
            RESPONSE_FIELDS = new ResponseField[]{factory.forString("__typename", "__typename", null, false,
                    null), factory.forString("_id", "_id", null, false,
                    null), factory.forString("name", "name", null, false,
                    null), factory.forString("name_en", "name_en",
                    null, true, null), factory.forString("color", "color", null, true,
                    null), factory.forBoolean("native", "native", null, true, null)};

        }

        public static final Companion Companion = new Companion(null);

        public static final class Companion {
            private Companion() {
            }

            /**
             * Fields are read in index order. __typename, _id and name go through Intrinsics.checkNotNull,
             * matching their false flags.
             */
            public final Cat map(ResponseReader reader) {
                Intrinsics.checkNotNullParameter(reader, "reader");
                String typename = reader.readString(Cat.getRESPONSE_FIELDS()[0]);
                Intrinsics.checkNotNull(typename);
                String id = reader.readString(Cat.getRESPONSE_FIELDS()[1]);
                Intrinsics.checkNotNull(id);
                String name = reader.readString(Cat.getRESPONSE_FIELDS()[2]);
                Intrinsics.checkNotNull(name);
                // name_en, color and native are read without checks and may remain null.
                String nameEn = reader.readString(Cat.getRESPONSE_FIELDS()[3]);
                String color = reader.readString(Cat.getRESPONSE_FIELDS()[4]);
                Boolean nativeValue = reader.readBoolean(Cat.getRESPONSE_FIELDS()[5]);
                return new Cat(typename, id, name, nameEn, color, nativeValue);
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * Holds no members apart from its two constructors.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
