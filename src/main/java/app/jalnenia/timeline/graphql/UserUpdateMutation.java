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
 * "UserUpdate" mutation with four optional inputs. Only inputs whose c flag is set reach the
 * request, so a partial update sends just those keys.
 */
public final class UserUpdateMutation implements k_2<UserUpdateMutation.Data, UserUpdateMutation.Data, l_2.c_2> {
    public static final Companion Companion = new Companion(null);

    /**
     * The user field has no selection set. Its scalar result is read as a boolean in Data.
     */
    private static final String QUERY_DOCUMENT = e.d.a.h.t.k_2.a(
        "mutation UserUpdate($name: String, $avatar:String, $gender:Int, $confirmed:Boolean) {\n" +
        "  user(name: $name, avatar:$avatar, gender:$gender, confirmed:$confirmed)\n" +
        "}"
    );

    private static final m_2 OPERATION_NAME = new m_2() {
        @Override
        public String name() {
            return "UserUpdate";
        }
    };

    private final transient l_2.c_2 variables;

    private final i_2<String> name;
    private final i_2<String> avatar;
    private final i_2<Integer> gender;
    private final i_2<Boolean> confirmed;

    public UserUpdateMutation(i_2<String> name, i_2<String> avatar, i_2<Integer> gender, i_2<Boolean> confirmed) {
        h.c0.d.k_2.f(name, "name");
        h.c0.d.k_2.f(avatar, "avatar");
        h.c0.d.k_2.f(gender, "gender");
        h.c0.d.k_2.f(confirmed, "confirmed");

        this.name = name;
        this.avatar = avatar;
        this.gender = gender;
        this.confirmed = confirmed;

        this.variables = new l_2.c_2() {
            @Override
            public e.d.a.h.t.f_2 b() {
                return new e.d.a.h.t.f_2() {
                    @Override
                    public void a(e.d.a.h.t.g_2 writer) {
                        h.c0.d.k_2.g(writer, "writer");

                        // Each input is checked on its own. Any combination of the four, including
                        // none, is valid.
                        if (UserUpdateMutation.this.getName().c) {
                            writer.b("name", (String) UserUpdateMutation.this.getName().b);
                        }

                        if (UserUpdateMutation.this.getAvatar().c) {
                            writer.b("avatar", (String) UserUpdateMutation.this.getAvatar().b);
                        }

                        if (UserUpdateMutation.this.getGender().c) {
                            writer.a("gender", (Integer) UserUpdateMutation.this.getGender().b);
                        }

                        if (UserUpdateMutation.this.getConfirmed().c) {
                            writer.c("confirmed", (Boolean) UserUpdateMutation.this.getConfirmed().b);
                        }
                    }
                };
            }

            @Override
            public Map<String, Object> c() {
                // Insertion order is name, avatar, gender, confirmed. The map is empty when no
                // input flag is set.
                Map<String, Object> map = new LinkedHashMap<String, Object>();

                if (UserUpdateMutation.this.getName().c) {
                    map.put("name", UserUpdateMutation.this.getName().b);
                }

                if (UserUpdateMutation.this.getAvatar().c) {
                    map.put("avatar", UserUpdateMutation.this.getAvatar().b);
                }

                if (UserUpdateMutation.this.getGender().c) {
                    map.put("gender", UserUpdateMutation.this.getGender().b);
                }

                if (UserUpdateMutation.this.getConfirmed().c) {
                    map.put("confirmed", UserUpdateMutation.this.getConfirmed().b);
                }

                return map;
            }
        };
    }

    // Default-argument constructor: each mask bit selects an absent input for the matching parameter.
    public UserUpdateMutation(i_2 name, i_2 avatar, i_2 gender, i_2 confirmed, int defaultsMask, h.c0.d.g_2 marker) {
        // Example: mask 5 (bits 1 and 4) replaces name and gender with i_2.a.a() and keeps avatar
        // and confirmed as passed.
        this((defaultsMask & 1) != 0 ? i_2.a.a() : name, (defaultsMask & 2) != 0 ? i_2.a.a() : avatar, (defaultsMask & 4) != 0 ? i_2.a.a() : gender,
                (defaultsMask & 8) != 0 ? i_2.a.a() : confirmed);
    }

    public UserUpdateMutation() {
        // 15 sets all four mask bits, so every input becomes i_2.a.a() and the nulls passed here
        // are never used.
        this(null, null, null, null, 15, null);
    }

    @Override
    public String b() {
        return "6d64a7287c8fabd9b1905013ef151ce30b3b107f894ff97656d98a550ca9b517";
    }

    @Override
    public j.i_2 a(boolean autoPersist, boolean withQueryDocument, r scalarTypeAdapters) {
        h.c0.d.k_2.f(scalarTypeAdapters, "scalarTypeAdapters");
        return e.d.a.h.t.h_2.a(this, autoPersist, withQueryDocument, scalarTypeAdapters);
    }

    @Override
    public e.d.a.h.t.m_2<UserUpdateMutation.Data> c() {
        return new UserUpdateResponseMapper();
    }

    @Override
    public String d() {
        return QUERY_DOCUMENT;
    }

    @Override
    public l_2.c_2 f() {
        return this.variables;
    }

    public final i_2<String> getAvatar() {
        return this.avatar;
    }

    public final i_2<Boolean> getConfirmed() {
        return this.confirmed;
    }

    public final i_2<Integer> getGender() {
        return this.gender;
    }

    public final i_2<String> getName() {
        return this.name;
    }

    @Override
    public m_2 name() {
        return OPERATION_NAME;
    }

    @Override
    public UserUpdateMutation.Data e(UserUpdateMutation.Data data) {
        return data;
    }

    @Override
    public int hashCode() {
        i_2<String> nameInput = this.name;
        // Combines the four inputs in declaration order with multiplier 31, counting null as 0. It
        // matches the fields compared in equals.
        int result = ((nameInput != null ? nameInput.hashCode() : 0) * 31);
        i_2<String> avatarInput = this.avatar;
        int result2 = ((result + (avatarInput != null ? avatarInput.hashCode() : 0)) * 31);
        i_2<Integer> genderInput = this.gender;
        int result3 = ((result2 + (genderInput != null ? genderInput.hashCode() : 0)) * 31);
        i_2<Boolean> confirmedInput = this.confirmed;

        return result3 + (confirmedInput != null ? confirmedInput.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "UserUpdateMutation(name=" + this.name + ", avatar=" + this.avatar + ", gender=" + this.gender + ", confirmed=" + this.confirmed + ")";
    }

    @Override
    public boolean equals(Object o1) {
        if (this != o1) {
            if (o1 instanceof UserUpdateMutation) {
                UserUpdateMutation other = (UserUpdateMutation) o1;

                if (h.c0.d.k_2.b(this.name, other.name) && h.c0.d.k_2.b(this.avatar, other.avatar) && h.c0.d.k_2.b(this.gender, other.gender) && h.c0.d.k_2.b(this.confirmed, other.confirmed)) {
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
     * Mutation result: the boolean returned by the user field.
     */
    public static final class Data implements l_2.b_2 {
        public static final Companion Companion = new Companion(null);

        private static final p[] FIELDS;

        private final boolean user;

        public Data(boolean user) {
            this.user = user;
        }

        static {
            Map<String, ? extends Object> map;

            Map<String, Object> map2;

            Map<String, Object> map3;

            Map<String, Object> map4;

            p.b_2 fieldFactory = p.a;

            map4 = e0.k(h.r.a("kind", "Variable"), h.r.a("variableName", "name"));

            map3 = e0.k(h.r.a("kind", "Variable"), h.r.a("variableName", "avatar"));

            map2 = e0.k(h.r.a("kind", "Variable"), h.r.a("variableName", "gender"));

            map = e0.k(h.r.a("kind", "Variable"), h.r.a("variableName", "confirmed"));

            // Each argument is bound to the variable of the same name, so the four keys here must
            // match the document's argument names.
            FIELDS = new p[]{fieldFactory.a("user", "user", e0.k(h.r.a("name", map4), h.r.a("avatar", map3), h.r.a("gender", map2), h.r.a("confirmed", map)), false, null)};
        }

        public static final p[] getFields() {
            return FIELDS;
        }

        public final boolean getUser() {
            return this.user;
        }

        @Override
        public n_2 a() {
            return new n_2() {
                @Override
                public void a(e.d.a.h.t.p writer) {
                    h.c0.d.k_2.g(writer, "writer");

                    writer.d(UserUpdateMutation.Data.getFields()[0], UserUpdateMutation.Data.this.getUser());
                }
            };
        }

        @Override
        public int hashCode() {
            boolean z = this.user;

            if (z) {
                z = true;
            }

            // 1 for true, 0 for false, matching equals.
            return z ? 1 : 0;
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

            public final UserUpdateMutation.Data fromReader(o reader) {
                h.c0.d.k_2.f(reader, "reader");

                Boolean user = reader.e(UserUpdateMutation.Data.getFields()[0]);

                // user is declared with false in FIELDS and goes through d(). Unboxing a null
                // value on the next line would throw NullPointerException.
                h.c0.d.k_2.d(user);

                boolean booleanValue = user;

                return new UserUpdateMutation.Data(booleanValue);
            }
        }

        @Override
        public boolean equals(Object o1) {
            if (this != o1) {
                if (o1 instanceof UserUpdateMutation.Data) {
                    UserUpdateMutation.Data other = (UserUpdateMutation.Data) o1;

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
