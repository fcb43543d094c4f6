/*
 * Defines the "UserUpdate" GraphQL mutation: up to four user fields go out as variables, and a
 * single boolean comes back. The constructor stores the four Inputs and builds Variables whose
 * marshaller and valueMap both emit only defined inputs, in the order name, avatar, gender,
 * confirmed. On a response, responseFieldMapper returns a UserUpdateResponseMapper, which calls
 * Data.Companion.fromReader to read the required boolean "user"; Data's marshaller writes it back
 * at the same FIELDS index. Equality and hashing cover the four inputs and nothing else.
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
 * "UserUpdate" mutation with four optional inputs. Only inputs whose defined flag is set reach the
 * request, so a partial update sends just those keys.
 */
public final class UserUpdateMutation extends DigOperation<UserUpdateMutation.Data> implements Mutation<UserUpdateMutation.Data, UserUpdateMutation.Data, Operation.Variables> {
    public static final Companion Companion = new Companion(null);

    /**
     * Minified once at class load. The user field takes four arguments, each bound to the variable
     * of the same name, and has no selection set because the result is a scalar boolean, matching
     * the single forBoolean entry in Data.FIELDS.
     */
    private static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
        "mutation UserUpdate($name: String, $avatar:String, $gender:Int, $confirmed:Boolean) {\n" +
        "  user(name: $name, avatar:$avatar, gender:$gender, confirmed:$confirmed)\n" +
        "}"
    );

    /**
     * Shared instance named to match the operation in QUERY_DOCUMENT.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "UserUpdate";
        }
    };

    /**
     * Transient, so Java serialization skips it; it is built once in the constructor and reads the
     * four inputs through their getters each time it is used.
     */
    private final transient Operation.Variables variables;

    /**
     * Each Input is non-null after construction; a defined flag of false keeps that key out of
     * both the marshaller and valueMap.
     */
    private final Input<String> name;
    private final Input<String> avatar;
    private final Input<Integer> gender;
    private final Input<Boolean> confirmed;

    public UserUpdateMutation(Input<String> name, Input<String> avatar, Input<Integer> gender, Input<Boolean> confirmed) {
        // Any null Input fails here; a caller that means "not sent" passes Input.absent() instead.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(avatar, "avatar");
        Intrinsics.checkNotNullParameter(gender, "gender");
        Intrinsics.checkNotNullParameter(confirmed, "confirmed");

        this.name = name;
        this.avatar = avatar;
        this.gender = gender;
        this.confirmed = confirmed;

        // Anonymous Variables bound to this instance; both methods read the inputs on each call,
        // but since the fields are final the result is fixed per mutation.
        this.variables = new Operation.Variables() {
            @Override
            public InputFieldMarshaller marshaller() {
                return new InputFieldMarshaller() {
                    @Override
                    public void marshal(InputFieldWriter writer) throws IOException {
                        Intrinsics.checkNotNullParameter(writer, "writer");

                        // Each input is written only when defined; a defined input whose value is
                        // null still reaches the writer, unlike an absent one.
                        if (UserUpdateMutation.this.getName().defined) {
                            writer.writeString("name", (String) UserUpdateMutation.this.getName().value);
                        }

                        if (UserUpdateMutation.this.getAvatar().defined) {
                            writer.writeString("avatar", (String) UserUpdateMutation.this.getAvatar().value);
                        }

                        if (UserUpdateMutation.this.getGender().defined) {
                            writer.writeInt("gender", (Integer) UserUpdateMutation.this.getGender().value);
                        }

                        if (UserUpdateMutation.this.getConfirmed().defined) {
                            writer.writeBoolean("confirmed", (Boolean) UserUpdateMutation.this.getConfirmed().value);
                        }
                    }
                };
            }

            @Override
            public Map<String, Object> valueMap() {
                // Mirrors the marshaller with the same keys and conditions. Example: only gender
                // defined as 2 gives {gender=2}; all four absent give an empty map.
                Map<String, Object> map = new LinkedHashMap<String, Object>();

                if (UserUpdateMutation.this.getName().defined) {
                    map.put("name", UserUpdateMutation.this.getName().value);
                }

                if (UserUpdateMutation.this.getAvatar().defined) {
                    map.put("avatar", UserUpdateMutation.this.getAvatar().value);
                }

                if (UserUpdateMutation.this.getGender().defined) {
                    map.put("gender", UserUpdateMutation.this.getGender().value);
                }

                if (UserUpdateMutation.this.getConfirmed().defined) {
                    map.put("confirmed", UserUpdateMutation.this.getConfirmed().value);
                }

                return map;
            }
        };
    }

    // Default-argument constructor: each mask bit selects an absent input for the matching parameter.
    public UserUpdateMutation(Input name, Input avatar, Input gender, Input confirmed, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: mask 5 (bits 1 and 4) replaces name and gender with Input.absent() and keeps avatar
        // and confirmed as passed.
        this((defaultsMask & 1) != 0 ? Input.absent() : name, (defaultsMask & 2) != 0 ? Input.absent() : avatar, (defaultsMask & 4) != 0 ? Input.absent() : gender,
                (defaultsMask & 8) != 0 ? Input.absent() : confirmed);
    }

    /**
     * Yields a mutation with every input absent, so the request carries no variables at all.
     */
    public UserUpdateMutation() {
        // 15 sets all four mask bits, so every input becomes Input.absent() and the nulls passed here
        // are never used.
        this(null, null, null, null, 15, null);
    }

    @Override
    public String operationId() {
        // Fixed for the class, independent of which inputs are defined.
        return "6d64a7287c8fabd9b1905013ef151ce30b3b107f894ff97656d98a550ca9b517";
    }

    @Override
    public ByteString composeRequestBody(boolean autoPersist, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
        // Only scalarTypeAdapters is checked; the flags reach the composer unchanged.
        Intrinsics.checkNotNullParameter(scalarTypeAdapters, "scalarTypeAdapters");
        return OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters);
    }

    @Override
    public ResponseFieldMapper<UserUpdateMutation.Data> responseFieldMapper() {
        // A fresh, stateless mapper per call.
        return new UserUpdateResponseMapper();
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public Operation.Variables variables() {
        return this.variables;
    }

    /**
     * Getters used by the Variables object; they return the stored Input itself.
     */
    public final Input<String> getAvatar() {
        return this.avatar;
    }

    public final Input<Boolean> getConfirmed() {
        return this.confirmed;
    }

    public final Input<Integer> getGender() {
        return this.gender;
    }

    public final Input<String> getName() {
        return this.name;
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public UserUpdateMutation.Data wrapData(UserUpdateMutation.Data data) {
        // Identity: Data is both the parsed and the wrapped type.
        return data;
    }

    @Override
    public int hashCode() {
        Input<String> nameInput = this.name;
        // A 31-based hash over name, avatar, gender and confirmed in that order, the same four
        // fields equals compares; a null would add 0.
        int result = ((nameInput != null ? nameInput.hashCode() : 0) * 31);
        Input<String> avatarInput = this.avatar;
        int result2 = ((result + (avatarInput != null ? avatarInput.hashCode() : 0)) * 31);
        Input<Integer> genderInput = this.gender;
        int result3 = ((result2 + (genderInput != null ? genderInput.hashCode() : 0)) * 31);
        Input<Boolean> confirmedInput = this.confirmed;

        return result3 + (confirmedInput != null ? confirmedInput.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Prints each Input through its own toString, in field order.
        return "UserUpdateMutation(name=" + this.name + ", avatar=" + this.avatar + ", gender=" + this.gender + ", confirmed=" + this.confirmed + ")";
    }

    @Override
    public boolean equals(Object o1) {
        // True for the same object, or for another UserUpdateMutation whose four inputs are
        // pairwise equal under Intrinsics.areEqual; anything else gives false.
        if (this != o1) {
            if (o1 instanceof UserUpdateMutation) {
                UserUpdateMutation other = (UserUpdateMutation) o1;

                if (Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.avatar, other.avatar) && Intrinsics.areEqual(this.gender, other.gender) && Intrinsics.areEqual(this.confirmed, other.confirmed)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static final class Companion {
        /**
         * Empty holder; the marker constructor only delegates to this private one.
         */
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Root of the response: one boolean read from the user field.
     */
    public static final class Data implements Operation.Data {
        public static final Companion Companion = new Companion(null);

        private static final ResponseField[] FIELDS;

        /**
         * Primitive, so a Data never holds a null result.
         */
        private final boolean user;

        public Data(boolean user) {
            this.user = user;
        }

        static {
            Map<String, ? extends Object> map;

            Map<String, Object> map2;

            Map<String, Object> map3;

            Map<String, Object> map4;

            ResponseField.Companion fieldFactory = ResponseField.Companion;

            // Each map marks an argument as a reference to a variable by name rather than a
            // literal value; map4 through map cover name, avatar, gender and confirmed.
            map4 = MapsKt.mapOf(TuplesKt.to("kind", "Variable"), TuplesKt.to("variableName", "name"));

            map3 = MapsKt.mapOf(TuplesKt.to("kind", "Variable"), TuplesKt.to("variableName", "avatar"));

            map2 = MapsKt.mapOf(TuplesKt.to("kind", "Variable"), TuplesKt.to("variableName", "gender"));

            map = MapsKt.mapOf(TuplesKt.to("kind", "Variable"), TuplesKt.to("variableName", "confirmed"));

            // Keys of the outer map are the argument names from the document; the fourth argument
            // false marks user as required, and index 0 is the only entry.
            FIELDS = new ResponseField[]{fieldFactory.forBoolean("user", "user", MapsKt.mapOf(TuplesKt.to("name", map4), TuplesKt.to("avatar", map3), TuplesKt.to("gender", map2), TuplesKt.to("confirmed", map)), false, null)};
        }

        public static final ResponseField[] getFields() {
            return FIELDS;
        }

        public final boolean getUser() {
            return this.user;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    Intrinsics.checkNotNullParameter(writer, "writer");

                    // The primitive user is written as a boolean at the field's only index.
                    writer.writeBoolean(UserUpdateMutation.Data.getFields()[0], UserUpdateMutation.Data.this.getUser());
                }
            };
        }

        @Override
        public int hashCode() {
            // The hash is 1 for true and 0 for false, consistent with equals comparing user with
            // ==.
            boolean z = this.user;

            if (z) {
                z = true;
            }

            return z ? 1 : 0;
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
             * Used by UserUpdateResponseMapper; reads only the user field from the top-level
             * reader.
             */
            public final UserUpdateMutation.Data fromReader(ResponseReader reader) {
                Intrinsics.checkNotNullParameter(reader, "reader");

                // readBoolean yields a boxed Boolean, so null is possible before the check below.
                Boolean user = reader.readBoolean(UserUpdateMutation.Data.getFields()[0]);

                // user is declared with false in FIELDS and goes through Intrinsics.checkNotNull. Unboxing a null
                // value on the next line would throw NullPointerException.
                Intrinsics.checkNotNull(user);

                boolean booleanValue = user;

                return new UserUpdateMutation.Data(booleanValue);
            }
        }

        @Override
        public boolean equals(Object o1) {
            if (this != o1) {
                if (o1 instanceof UserUpdateMutation.Data) {
                    UserUpdateMutation.Data other = (UserUpdateMutation.Data) o1;

                    // Primitive comparison; any argument that is not a Data gives false.
                    if (this.user == other.user) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
    }
}
