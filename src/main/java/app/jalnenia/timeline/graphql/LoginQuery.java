package app.jalnenia.timeline.graphql;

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
import kotlin.jvm.internal.Intrinsics;
import okio.ByteString;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "Login" query of the Dig server: the user key ("user:<uuid>") and its password give a
 * session token and the community user.
 */
public final class LoginQuery extends DigOperation<LoginQuery.Data> implements Query<LoginQuery.Data, LoginQuery.Data, Operation.Variables> {
    private static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
        "query Login($key: String!, $password: String!) {\n" +
        "  login(key: $key, password: $password) {\n" +
        "    __typename\n" +
        "    token\n" +
        "    user {\n" +
        "      __typename\n" +
        "      id\n" +
        "      name\n" +
        "      avatar\n" +
        "      gender\n" +
        "      postCount\n" +
        "      confirmed\n" +
        "      blocked\n" +
        "      createdAt\n" +
        "    }\n" +
        "  }\n" +
        "}"
    );

    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "Login";
        }
    };

    private final transient Operation.Variables variables;
    private final String key;
    private final String password;

    public LoginQuery(String key, String password) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(password, "password");
        this.key = key;
        this.password = password;
        this.variables = new Operation.Variables() {
            @Override
            public InputFieldMarshaller marshaller() {
                return new InputFieldMarshaller() {
                    @Override
                    public void marshal(InputFieldWriter writer) throws IOException {
                        writer.writeString("key", LoginQuery.this.key);
                        writer.writeString("password", LoginQuery.this.password);
                    }
                };
            }

            @Override
            public Map<String, Object> valueMap() {
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("key", LoginQuery.this.key);
                map.put("password", LoginQuery.this.password);
                return map;
            }
        };
    }

    @Override
    public String operationId() {
        return "c30501adf5cfbc25a006f84d2b2a78127280c71eb8cf53bce489c6c06d7aec91";
    }

    @Override
    public ByteString composeRequestBody(boolean autoPersist, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
        Intrinsics.checkNotNullParameter(scalarTypeAdapters, "scalarTypeAdapters");
        return OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters);
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new ResponseFieldMapper<Data>() {
            @Override
            public Data map(ResponseReader reader) {
                return Data.fromReader(reader);
            }
        };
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
    public Data wrapData(Data data) {
        return data;
    }

    /** Root of the response: the session, or null when the server refuses the login. */
    public static final class Data implements Operation.Data {
        private static final ResponseField[] FIELDS = {ResponseField.forObject("login", "login", MapsKt.mapOf(TuplesKt.to("key", MapsKt.mapOf(TuplesKt.to("kind", "Variable"), TuplesKt.to("variableName", "key"))), TuplesKt.to("password", MapsKt.mapOf(TuplesKt.to("kind", "Variable"), TuplesKt.to("variableName", "password")))), true, null)};

        private final Login login;

        public Data(Login login) {
            this.login = login;
        }

        public final Login getLogin() {
            return this.login;
        }

        static Data fromReader(ResponseReader reader) {
            return new Data(reader.readObject(FIELDS[0], (ResponseReader.ObjectReader<Login>) Login::fromReader));
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeObject(FIELDS[0], Data.this.login != null ? Data.this.login.marshaller() : null);
                }
            };
        }
    }

    /** The Dig session: its token and user. */
    public static final class Login {
        private static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("token", "token", null, false, null), ResponseField.forObject("user", "user", null, false, null)};

        private final String typename;
        private final String token;
        private final User user;

        public Login(String typename, String token, User user) {
            this.typename = typename;
            this.token = token;
            this.user = user;
        }

        public final String getToken() {
            return this.token;
        }

        public final User getUser() {
            return this.user;
        }

        static Login fromReader(ResponseReader reader) {
            return new Login(reader.readString(FIELDS[0]), reader.readString(FIELDS[1]), reader.readObject(FIELDS[2], (ResponseReader.ObjectReader<User>) User::fromReader));
        }

        public final ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], Login.this.typename);
                    writer.writeString(FIELDS[1], Login.this.token);
                    writer.writeObject(FIELDS[2], Login.this.user.marshaller());
                }
            };
        }
    }

    /** The community user of the session; the key "user:<uuid>" is its id. */
    public static final class User {
        private static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("id", "id", null, false, null), ResponseField.forString("name", "name", null, true, null), ResponseField.forString("avatar", "avatar", null, true, null), ResponseField.forInt("gender", "gender", null, true, null), ResponseField.forInt("postCount", "postCount", null, true, null), ResponseField.forBoolean("confirmed", "confirmed", null, true, null), ResponseField.forBoolean("blocked", "blocked", null, true, null), ResponseField.forInt("createdAt", "createdAt", null, true, null)};

        private final String typename;
        private final String id;
        private final String name;
        private final String avatar;
        private final Integer gender;
        private final Integer postCount;
        private final Boolean confirmed;
        private final Boolean blocked;
        private final Integer createdAt;

        public User(String typename, String id, String name, String avatar, Integer gender, Integer postCount, Boolean confirmed, Boolean blocked, Integer createdAt) {
            this.typename = typename;
            this.id = id;
            this.name = name;
            this.avatar = avatar;
            this.gender = gender;
            this.postCount = postCount;
            this.confirmed = confirmed;
            this.blocked = blocked;
            this.createdAt = createdAt;
        }

        public final String getId() {
            return this.id;
        }

        public final String getName() {
            return this.name;
        }

        public final String getAvatar() {
            return this.avatar;
        }

        public final Integer getGender() {
            return this.gender;
        }

        public final Integer getPostCount() {
            return this.postCount;
        }

        public final Boolean getConfirmed() {
            return this.confirmed;
        }

        public final Boolean getBlocked() {
            return this.blocked;
        }

        public final Integer getCreatedAt() {
            return this.createdAt;
        }

        static User fromReader(ResponseReader reader) {
            return new User(reader.readString(FIELDS[0]), reader.readString(FIELDS[1]), reader.readString(FIELDS[2]), reader.readString(FIELDS[3]), reader.readInt(FIELDS[4]), reader.readInt(FIELDS[5]), reader.readBoolean(FIELDS[6]), reader.readBoolean(FIELDS[7]), reader.readInt(FIELDS[8]));
        }

        public final ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], User.this.typename);
                    writer.writeString(FIELDS[1], User.this.id);
                    writer.writeString(FIELDS[2], User.this.name);
                    writer.writeString(FIELDS[3], User.this.avatar);
                    writer.writeInt(FIELDS[4], User.this.gender);
                    writer.writeInt(FIELDS[5], User.this.postCount);
                    writer.writeBoolean(FIELDS[6], User.this.confirmed);
                    writer.writeBoolean(FIELDS[7], User.this.blocked);
                    writer.writeInt(FIELDS[8], User.this.createdAt);
                }
            };
        }
    }
}
