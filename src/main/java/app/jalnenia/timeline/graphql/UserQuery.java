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
import java.util.Map;

/**
 * Operation object for the "User" query with one optional id input. Equality and hash depend only
 * on that input, so two instances built from equal inputs are interchangeable.
 */
public final class UserQuery implements n_2<UserQuery.Data, UserQuery.Data, l_2.c_2> {
    public static final Companion Companion = new Companion(null);

    /**
     * The document gives $id the default "@", so leaving the variable out lets the server use that
     * default. The selected fields must stay in step with User2.FIELDS, which the reader and
     * marshaller address by index.
     */
    private static final String QUERY_DOCUMENT = k_2.a(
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

    private static final m_2 OPERATION_NAME = new m_2() {
        @Override
        public String name() {
            return "User";
        }
    };

    /**
     * The variables object is an inner instance tied to this query, and transient keeps it out of
     * Java serialization.
     */
    private final transient l_2.c_2 variables;

    private final i_2<String> id;

    public UserQuery(i_2<String> id) {
        h.c0.d.k_2.f(id, "id");

        this.id = id;

        this.variables = new l_2.c_2() {
            @Override
            public e.d.a.h.t.f_2 b() {
                return new e.d.a.h.t.f_2() {
                    @Override
                    public void a(e.d.a.h.t.g_2 writer) {
                        h.c0.d.k_2.g(writer, "writer");

                        // "id" is written only when the input's c flag is set. Otherwise the key
                        // is left out entirely, not sent empty, and the document's default
                        // applies.
                        if (UserQuery.this.getId().c) {
                            writer.b("id", (String) UserQuery.this.getId().b);
                        }
                    }
                };
            }

            @Override
            public Map<String, Object> c() {
                // LinkedHashMap keeps insertion order. The map stays empty when the id flag is not
                // set.
                Map<String, Object> map = new LinkedHashMap<String, Object>();

                if (UserQuery.this.getId().c) {
                    map.put("id", UserQuery.this.getId().b);
                }

                return map;
            }
        };
    }

    // Default-argument constructor: bit 0 of the mask selects an absent id.
    public UserQuery(i_2 id, int defaultsMask, h.c0.d.g_2 marker) {
        this((defaultsMask & 1) != 0 ? i_2.a.a() : id);
    }

    /**
     * Mask 1 swaps the null argument for i_2.a.a(), so the null never reaches the main
     * constructor.
     */
    public UserQuery() {
        this(null, 1, null);
    }

    @Override
    public String b() {
        return "cc46c9d0c440a542d766d7aaf3fed4f48e2026df5d2dc3715063059c9f6c9ffb";
    }

    @Override
    public j.i_2 a(boolean autoPersist, boolean withQueryDocument, r scalarTypeAdapters) {
        // scalarTypeAdapters is checked before the helper is called, so the failure names this
        // parameter.
        h.c0.d.k_2.f(scalarTypeAdapters, "scalarTypeAdapters");
        return e.d.a.h.t.h_2.a(this, autoPersist, withQueryDocument, scalarTypeAdapters);
    }

    @Override
    public e.d.a.h.t.m_2<UserQuery.Data> c() {
        return new UserQueryResponseMapper();
    }

    @Override
    public String d() {
        return QUERY_DOCUMENT;
    }

    @Override
    public l_2.c_2 f() {
        return this.variables;
    }

    @Override
    public m_2 name() {
        return OPERATION_NAME;
    }

    @Override
    public UserQuery.Data e(UserQuery.Data data) {
        return data;
    }

    public final i_2<String> getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        // Hashes only id, matching equals below.
        i_2<String> idInput = this.id;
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
        if (this != o1) {
            if (o1 instanceof UserQuery) {
                UserQuery other = (UserQuery) o1;

                if (h.c0.d.k_2.b(this.id, other.id)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(h.c0.d.g_2 marker) {
            this();
        }
    }

    /**
     * Root of the query response. user may be null, and the marshaller then writes null for the
     * field.
     */
    public static final class Data implements l_2.b_2 {
        public static final Companion Companion = new Companion(null);

        private static final p[] FIELDS;

        private final User2 user;

        public Data(User2 user) {
            this.user = user;
        }

        static {
            Map<String, ? extends Object> map;
            p.b_2 fieldFactory = p.a;
            // Binds the field argument _id to the $id variable, mirroring user(_id: $id) in the
            // document.
            map = e0.c(h.r.a("_id", e0.k(h.r.a("kind", "Variable"), h.r.a("variableName", "id"))));
            FIELDS = new p[]{fieldFactory.d("user", "user", map, true, null)};
        }

        public static final p[] getFields() {
            return FIELDS;
        }

        public final User2 getUser() {
            return this.user;
        }

        @Override
        public e.d.a.h.t.n_2 a() {
            return new e.d.a.h.t.n_2() {
                @Override
                public void a(e.d.a.h.t.p writer) {
                    h.c0.d.k_2.g(writer, "writer");
                    // user is the only entry, so index 0 is the whole response.
                    p p1 = UserQuery.Data.getFields()[0];

                    User2 user = UserQuery.Data.this.getUser();

                    writer.b(p1, user != null ? user.marshaller() : null);
                }
            };
        }

        @Override
        public int hashCode() {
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

            public Companion(h.c0.d.g_2 marker) {
                this();
            }

            public final UserQuery.Data fromReader(o reader) {
                h.c0.d.k_2.f(reader, "reader");

                UserQuery.User2 user = reader.b(UserQuery.Data.getFields()[0], UserFromReader.INSTANCE);

                return new UserQuery.Data(user);
            }
        }

        @Override
        public boolean equals(Object o1) {
            if (this != o1) {
                if (o1 instanceof UserQuery.Data) {
                    UserQuery.Data other = (UserQuery.Data) o1;

                    if (h.c0.d.k_2.b(this.user, other.user)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
    }

    /**
     * One user record as returned by the query. __typename and _id are required, the two booleans
     * are primitives, and every other field may be null.
     */
    public static final class User2 {
        public static final UserQuery.User2.Companion Companion = new UserQuery.User2.Companion(null);

        private static final p[] FIELDS;

        private final String typename;
        private final String id;
        private final String name;
        private final Integer gender;
        private final String avatar;
        private final Integer postCount;
        private final boolean confirmed;
        private final boolean blocked;
        private final Integer createdAt;

        public User2(String typename, String id, String name, Integer gender, String avatar, Integer postCount, boolean confirmed, boolean blocked, Integer createdAt) {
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

        // Default-argument constructor: bit 0 of the mask selects the "User" type name.
        public User2(String typename, String id, String name, Integer gender, String avatar, Integer postCount, boolean confirmed, boolean blocked, Integer createdAt, int defaultsMask, h.c0.d.g_2 marker) {
            this((defaultsMask & 1) != 0 ? "User" : typename, id, name, gender, avatar, postCount, confirmed, blocked, createdAt);
        }

        static {
            p.b_2 fieldFactory = p.a;
            // Array order is a contract: marshaller and fromReader use indexes 0 to 8, so
            // reordering entries shifts every read and write. Entries flagged false are the ones
            // fromReader passes through d().
            FIELDS = new p[]{fieldFactory.e("__typename", "__typename", null, false, null), fieldFactory.e("_id", "_id", null, false, null), fieldFactory.e("name", "name", null, true, null), fieldFactory.b("gender", "gender", null, true, null), fieldFactory.e("avatar", "avatar", null, true, null), fieldFactory.b("postCount", "postCount", null, true, null), fieldFactory.a("confirmed", "confirmed", null, false, null), fieldFactory.a("blocked", "blocked", null, false, null), fieldFactory.b("createdAt", "createdAt", null, true, null)};
        }

        public static final p[] getFields() {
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

        public final e.d.a.h.t.n_2 marshaller() {
            return new e.d.a.h.t.n_2() {
                @Override
                public void a(e.d.a.h.t.p writer) {
                    h.c0.d.k_2.g(writer, "writer");

                    writer.e(UserQuery.User2.getFields()[0], UserQuery.User2.this.getTypename());
                    writer.e(UserQuery.User2.getFields()[1], UserQuery.User2.this.getId());
                    writer.e(UserQuery.User2.getFields()[2], UserQuery.User2.this.getName());
                    writer.a(UserQuery.User2.getFields()[3], UserQuery.User2.this.getGender());
                    writer.e(UserQuery.User2.getFields()[4], UserQuery.User2.this.getAvatar());
                    writer.a(UserQuery.User2.getFields()[5], UserQuery.User2.this.getPostCount());
                    writer.d(UserQuery.User2.getFields()[6], UserQuery.User2.this.getConfirmed());
                    writer.d(UserQuery.User2.getFields()[7], UserQuery.User2.this.getBlocked());
                    writer.a(UserQuery.User2.getFields()[8], UserQuery.User2.this.getCreatedAt());
                }
            };
        }

        @Override
        public int hashCode() {
            String str = this.typename;
            // Each field is added and then multiplied by 31, with null counting as 0. If only
            // confirmed is true and everything else is null or false, the result is (1*31)*31 =
            // 961.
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

            // A boolean contributes 1 for true and 0 for false.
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
            // Labels follow the GraphQL names ("User", "__typename", "_id"), not the Java class or
            // field names.
            return "User(__typename=" + this.typename + ", _id=" + this.id + ", name=" + this.name + ", gender=" + this.gender + ", avatar=" + this.avatar + ", postCount=" + this.postCount + ", confirmed=" + this.confirmed + ", blocked=" + this.blocked + ", createdAt=" + this.createdAt + ")";
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(h.c0.d.g_2 marker) {
                this();
            }

            public final UserQuery.User2 fromReader(o reader) {
                h.c0.d.k_2.f(reader, "reader");

                // Read order follows the FIELDS indexes. __typename, _id and both booleans go
                // through d(), while the nullable fields pass straight to the constructor.
                String __typename = reader.f(UserQuery.User2.getFields()[0]);

                h.c0.d.k_2.d(__typename);

                String _id = reader.f(UserQuery.User2.getFields()[1]);

                h.c0.d.k_2.d(_id);

                String name = reader.f(UserQuery.User2.getFields()[2]);

                Integer gender = reader.c(UserQuery.User2.getFields()[3]);

                String avatar = reader.f(UserQuery.User2.getFields()[4]);

                Integer postCount = reader.c(UserQuery.User2.getFields()[5]);

                Boolean confirmed = reader.e(UserQuery.User2.getFields()[6]);

                h.c0.d.k_2.d(confirmed);

                // Unboxing a null Boolean here would throw NullPointerException.
                boolean booleanValue = confirmed;

                Boolean blocked = reader.e(UserQuery.User2.getFields()[7]);

                h.c0.d.k_2.d(blocked);

                // Same unboxing rule as confirmed: a null value throws.
                boolean booleanValue2 = blocked;

                Integer createdAt = reader.c(UserQuery.User2.getFields()[8]);

                return new UserQuery.User2(__typename, _id, name, gender, avatar, postCount, booleanValue, booleanValue2, createdAt);
            }
        }

        @Override
        public boolean equals(Object o1) {
            if (this != o1) {
                if (o1 instanceof UserQuery.User2) {
                    UserQuery.User2 other = (UserQuery.User2) o1;

                    // Compares all nine fields, consistent with hashCode.
                    if (h.c0.d.k_2.b(this.typename, other.typename) && h.c0.d.k_2.b(this.id, other.id) && h.c0.d.k_2.b(this.name, other.name) && h.c0.d.k_2.b(this.gender, other.gender) && h.c0.d.k_2.b(this.avatar, other.avatar) && h.c0.d.k_2.b(this.postCount, other.postCount) && this.confirmed == other.confirmed && this.blocked == other.blocked && h.c0.d.k_2.b(this.createdAt, other.createdAt)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
    }
}
