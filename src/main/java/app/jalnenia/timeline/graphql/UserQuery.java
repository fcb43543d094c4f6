/*
 * Defines the "User" GraphQL query, which fetches one user record by an optional id, and the types
 * that carry its result both ways. The constructor stores the id Input and builds Variables that
 * send id only when it is defined. On a response, responseFieldMapper returns a
 * UserQueryResponseMapper, which calls Data.Companion.fromReader; that reads the "user" object
 * and, through UserFromReader.INSTANCE, has User2.Companion.fromReader read nine fields by the
 * indexes of User2.FIELDS. The marshallers walk the same path in reverse. Two queries are equal
 * exactly when their id inputs are equal.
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
import java.util.Map;

/**
 * Data serves as both the parsed and the wrapped result type, which is why wrapData returns its
 * argument unchanged.
 */
public final class UserQuery extends DigOperation<UserQuery.Data> implements Query<UserQuery.Data, UserQuery.Data, Operation.Variables> {
    public static final Companion Companion = new Companion(null);

    /**
     * Minified once when the class loads, and queryDocument hands every instance this same string.
     * The selection lists the same nine fields, in the same order, as User2.FIELDS, and $id
     * carries a default inside the document itself.
     */
    private static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
        "query User($id: String=\"@\") {\n" +
        "  user(_id: $id) {\n" +
        "    __typename\n" +
        "    _id\n" +
        "    name\n" +
        "    gender\n" +
        "    avatar\n" +
        "    postCount\n" +
        "    confirmed\n" +
        "    blocked\n" +
        "    createdAt\n" +
        "  }\n" +
        "}"
    );

    /**
     * One shared instance; its name matches the operation name written in QUERY_DOCUMENT.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "User";
        }
    };

    /**
     * Transient, so Java serialization skips it. It is built once per instance in the constructor
     * and reads id through getId each time it marshals or builds its map.
     */
    private final transient Operation.Variables variables;

    /**
     * Hashes and equality use this field alone, the one field equals compares.
     */
    private final Input<String> id;

    public UserQuery(Input<String> id) {
        // Fails here on a null Input, so an absent id must be passed as Input.absent(), not null.
        Intrinsics.checkNotNullParameter(id, "id");

        this.id = id;

        this.variables = new Operation.Variables() {
            @Override
            public InputFieldMarshaller marshaller() {
                return new InputFieldMarshaller() {
                    @Override
                    public void marshal(InputFieldWriter writer) throws IOException {
                        Intrinsics.checkNotNullParameter(writer, "writer");

                        // "id" is written only when the input's defined flag is set. Otherwise the key
                        // is left out entirely, not sent empty, and the document's default
                        // applies.
                        if (UserQuery.this.getId().defined) {
                            writer.writeString("id", (String) UserQuery.this.getId().value);
                        }
                    }
                };
            }

            @Override
            public Map<String, Object> valueMap() {
                // LinkedHashMap keeps insertion order; with id not defined the map comes back
                // empty rather than holding a null entry.
                Map<String, Object> map = new LinkedHashMap<String, Object>();

                if (UserQuery.this.getId().defined) {
                    map.put("id", UserQuery.this.getId().value);
                }

                return map;
            }
        };
    }

    // Default-argument constructor: bit 0 of the mask selects an absent id.
    public UserQuery(Input id, int defaultsMask, DefaultConstructorMarker marker) {
        // With mask 0 the given id passes through unchanged, so a null id still reaches the main
        // constructor's check and fails there.
        this((defaultsMask & 1) != 0 ? Input.absent() : id);
    }

    /**
     * Mask 1 swaps the null argument for Input.absent(), so the null never reaches the main
     * constructor.
     */
    public UserQuery() {
        this(null, 1, null);
    }

    @Override
    public String operationId() {
        // A fixed string, the same for every instance whatever its id; it does not change with the
        // variables.
        return "cc46c9d0c440a542d766d7aaf3fed4f48e2026df5d2dc3715063059c9f6c9ffb";
    }

    @Override
    public ByteString composeRequestBody(boolean autoPersist, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
        // Only scalarTypeAdapters is checked; the two flags pass to the composer unchanged along
        // with this operation.
        Intrinsics.checkNotNullParameter(scalarTypeAdapters, "scalarTypeAdapters");
        return OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters);
    }

    @Override
    public ResponseFieldMapper<UserQuery.Data> responseFieldMapper() {
        // A fresh mapper per call; it keeps no state, so instances are interchangeable.
        return new UserQueryResponseMapper();
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public Operation.Variables variables() {
        return this.variables;
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public UserQuery.Data wrapData(UserQuery.Data data) {
        return data;
    }

    public final Input<String> getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        // Hashes id alone, the one field equals compares.
        Input<String> idInput = this.id;
        if (idInput != null) {
            return idInput.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "UserQuery(id=" + this.id + ")";
    }

    @Override
    public boolean equals(Object o1) {
        // Identity returns true at once; otherwise only another UserQuery whose id compares equal
        // through Intrinsics.areEqual, which also treats two nulls as equal, gives true.
        if (this != o1) {
            if (o1 instanceof UserQuery) {
                UserQuery other = (UserQuery) o1;

                if (Intrinsics.areEqual(this.id, other.id)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static final class Companion {
        /**
         * Holder with no members; the public constructor taking a DefaultConstructorMarker only
         * delegates to this private one.
         */
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Root of the parsed response: holds the single user object the query selects, which may be
     * null.
     */
    public static final class Data implements Operation.Data {
        public static final Companion Companion = new Companion(null);

        private static final ResponseField[] FIELDS;

        /**
         * Null when the response carries no user; FIELDS declares the field optional, and
         * fromReader passes readObject's result straight in.
         */
        private final User2 user;

        public Data(User2 user) {
            this.user = user;
        }

        static {
            Map<String, ? extends Object> map;
            ResponseField.Companion fieldFactory = ResponseField.Companion;
            // Describes the _id argument as a reference to the query variable id, not a literal
            // value, matching user(_id: $id) in the document.
            map = MapsKt.mapOf(TuplesKt.to("_id", MapsKt.mapOf(TuplesKt.to("kind", "Variable"), TuplesKt.to("variableName", "id"))));
            // Single entry at index 0, shared by marshaller and fromReader; the fourth argument
            // true marks user as optional.
            FIELDS = new ResponseField[]{fieldFactory.forObject("user", "user", map, true, null)};
        }

        public static final ResponseField[] getFields() {
            return FIELDS;
        }

        public final User2 getUser() {
            return this.user;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    Intrinsics.checkNotNullParameter(writer, "writer");
                    ResponseField p1 = UserQuery.Data.getFields()[0];

                    User2 user = UserQuery.Data.this.getUser();

                    // A null user is written as a null object with no marshaller; otherwise
                    // User2's marshaller writes the nested fields.
                    writer.writeObject(p1, user != null ? user.marshaller() : null);
                }
            };
        }

        @Override
        public int hashCode() {
            // Hash of the user object, or 0 when user is null; equals compares the same field.
            UserQuery.User2 user = this.user;
            if (user != null) {
                return user.hashCode();
            }
            return 0;
        }

        @Override
        public String toString() {
            return "Data(user=" + this.user + ")";
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            /**
             * Entry point used by UserQueryResponseMapper; it reads only the user field from the
             * top-level reader.
             */
            public final UserQuery.Data fromReader(ResponseReader reader) {
                Intrinsics.checkNotNullParameter(reader, "reader");

                // readObject hands the nested reader to UserFromReader.INSTANCE, which builds the
                // User2; the result may be null, and Data accepts that.
                UserQuery.User2 user = reader.readObject(UserQuery.Data.getFields()[0], UserFromReader.INSTANCE);

                return new UserQuery.Data(user);
            }
        }

        @Override
        public boolean equals(Object o1) {
            if (this != o1) {
                if (o1 instanceof UserQuery.Data) {
                    UserQuery.Data other = (UserQuery.Data) o1;

                    if (Intrinsics.areEqual(this.user, other.user)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
    }

    /**
     * One user record as read from the response. __typename and _id are required strings,
     * confirmed and blocked are primitive booleans, and the other five may be null.
     */
    public static final class User2 {
        public static final UserQuery.User2.Companion Companion = new UserQuery.User2.Companion(null);

        private static final ResponseField[] FIELDS;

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
         * Only typename and id are null-checked; the boxed fields accept null as they come.
         */
        public User2(String typename, String id, String name, Integer gender, String avatar, Integer postCount, boolean confirmed, boolean blocked, Integer createdAt) {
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

        // Default-argument constructor: bit 0 of the mask selects the "User" type name.
        public User2(String typename, String id, String name, Integer gender, String avatar, Integer postCount, boolean confirmed, boolean blocked, Integer createdAt, int defaultsMask, DefaultConstructorMarker marker) {
            // Example: mask 1 stores "User" whatever typename was passed; mask 0 passes typename
            // through, so a null there fails the main constructor's check.
            this((defaultsMask & 1) != 0 ? "User" : typename, id, name, gender, avatar, postCount, confirmed, blocked, createdAt);
        }

        static {
            ResponseField.Companion fieldFactory = ResponseField.Companion;
            // Array order is a contract: marshaller and fromReader use indexes 0 to 8, so
            // reordering entries shifts every read and write. Entries flagged false are the ones
            // fromReader passes through Intrinsics.checkNotNull.
            FIELDS = new ResponseField[]{fieldFactory.forString("__typename", "__typename", null, false, null), fieldFactory.forString("_id", "_id", null, false, null), fieldFactory.forString("name", "name", null, true, null), fieldFactory.forInt("gender", "gender", null, true, null), fieldFactory.forString("avatar", "avatar", null, true, null), fieldFactory.forInt("postCount", "postCount", null, true, null), fieldFactory.forBoolean("confirmed", "confirmed", null, false, null), fieldFactory.forBoolean("blocked", "blocked", null, false, null), fieldFactory.forInt("createdAt", "createdAt", null, true, null)};
        }

        /**
         * Returns the shared array itself, not a copy, so callers must not change its entries.
         */
        public static final ResponseField[] getFields() {
            return FIELDS;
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
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    Intrinsics.checkNotNullParameter(writer, "writer");

                    // Writes each field at the FIELDS index it is read from, so marshal and
                    // fromReader line up; nullable values are written as null.
                    writer.writeString(UserQuery.User2.getFields()[0], UserQuery.User2.this.getTypename());
                    writer.writeString(UserQuery.User2.getFields()[1], UserQuery.User2.this.getId());
                    writer.writeString(UserQuery.User2.getFields()[2], UserQuery.User2.this.getName());
                    writer.writeInt(UserQuery.User2.getFields()[3], UserQuery.User2.this.getGender());
                    writer.writeString(UserQuery.User2.getFields()[4], UserQuery.User2.this.getAvatar());
                    writer.writeInt(UserQuery.User2.getFields()[5], UserQuery.User2.this.getPostCount());
                    writer.writeBoolean(UserQuery.User2.getFields()[6], UserQuery.User2.this.getConfirmed());
                    writer.writeBoolean(UserQuery.User2.getFields()[7], UserQuery.User2.this.getBlocked());
                    writer.writeInt(UserQuery.User2.getFields()[8], UserQuery.User2.this.getCreatedAt());
                }
            };
        }

        @Override
        public int hashCode() {
            String str = this.typename;
            // Each step adds a field's hash and multiplies by 31, in declaration order; a null
            // field adds 0.
            int result = ((str != null ? str.hashCode() : 0) * 31);
            String str2 = this.id;
            int result2 = ((result + (str2 != null ? str2.hashCode() : 0)) * 31);
            String str3 = this.name;
            int result3 = ((result2 + (str3 != null ? str3.hashCode() : 0)) * 31);
            Integer num = this.gender;
            int result4 = ((result3 + (num != null ? num.hashCode() : 0)) * 31);
            String str4 = this.avatar;
            int result5 = ((result4 + (str4 != null ? str4.hashCode() : 0)) * 31);
            Integer num2 = this.postCount;
            int result6 = ((result5 + (num2 != null ? num2.hashCode() : 0)) * 31);
            boolean z = this.confirmed;
            if (z) {
                z = true;
            }

            // A boolean adds 1 or 0. Example: if result6 is 0, confirmed true gives b2 = 31,
            // blocked false gives b3 = 961, and createdAt 5 returns 966.
            int b2 = (result6 + (z ? 1 : 0)) * 31;

            boolean z2 = this.blocked;
            if (z2) {
                z2 = true;
            }

            int b3 = (b2 + (z2 ? 1 : 0)) * 31;
            Integer num3 = this.createdAt;

            return b3 + (num3 != null ? num3.hashCode() : 0);
        }

        @Override
        public String toString() {
            // Prefixed "User(" rather than the class name; field labels use the response names
            // __typename and _id.
            return "User(__typename=" + this.typename + ", _id=" + this.id + ", name=" + this.name + ", gender=" + this.gender + ", avatar=" + this.avatar + ", postCount=" + this.postCount + ", confirmed=" + this.confirmed + ", blocked=" + this.blocked + ", createdAt=" + this.createdAt + ")";
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            /**
             * Called by UserFromReader with the nested reader for the user object; returns a fully
             * built User2 or fails on a missing required field.
             */
            public final UserQuery.User2 fromReader(ResponseReader reader) {
                Intrinsics.checkNotNullParameter(reader, "reader");

                // Read order follows the FIELDS indexes. __typename, _id and both booleans go
                // through Intrinsics.checkNotNull, while the nullable fields pass straight to the constructor.
                String __typename = reader.readString(UserQuery.User2.getFields()[0]);

                // A null __typename fails here, before the constructor runs; the same holds for
                // _id below.
                Intrinsics.checkNotNull(__typename);

                String _id = reader.readString(UserQuery.User2.getFields()[1]);

                Intrinsics.checkNotNull(_id);

                String name = reader.readString(UserQuery.User2.getFields()[2]);

                // Boxed reads: a null gender, avatar, postCount or createdAt is kept as null, as
                // is a null name above.
                Integer gender = reader.readInt(UserQuery.User2.getFields()[3]);

                String avatar = reader.readString(UserQuery.User2.getFields()[4]);

                Integer postCount = reader.readInt(UserQuery.User2.getFields()[5]);

                Boolean confirmed = reader.readBoolean(UserQuery.User2.getFields()[6]);

                Intrinsics.checkNotNull(confirmed);

                // Unboxing happens only after the check above has passed, so the value is non-null
                // here.
                boolean booleanValue = confirmed;

                Boolean blocked = reader.readBoolean(UserQuery.User2.getFields()[7]);

                Intrinsics.checkNotNull(blocked);

                boolean booleanValue2 = blocked;

                Integer createdAt = reader.readInt(UserQuery.User2.getFields()[8]);

                // Arguments follow the constructor's parameter order, which matches the FIELDS
                // order.
                return new UserQuery.User2(__typename, _id, name, gender, avatar, postCount, booleanValue, booleanValue2, createdAt);
            }
        }

        @Override
        public boolean equals(Object o1) {
            if (this != o1) {
                if (o1 instanceof UserQuery.User2) {
                    UserQuery.User2 other = (UserQuery.User2) o1;

                    // Compares all nine fields: strings and boxed integers through
                    // Intrinsics.areEqual, where two nulls count as equal, and the booleans with
                    // ==. Any other type gives false.
                    if (Intrinsics.areEqual(this.typename, other.typename) && Intrinsics.areEqual(this.id, other.id) && Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.gender, other.gender) && Intrinsics.areEqual(this.avatar, other.avatar) && Intrinsics.areEqual(this.postCount, other.postCount) && this.confirmed == other.confirmed && this.blocked == other.blocked && Intrinsics.areEqual(this.createdAt, other.createdAt)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
    }
}
