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

public final class PostUpdateMutation implements k_2<PostUpdateMutation.PostUpdateData, PostUpdateMutation.PostUpdateData, l_2.c_2> {
    public static final PostUpdateCompanion COMPANION = new PostUpdateCompanion(null);

    /**
     * $liked is nullable with no default. $delete defaults to false when the variable is not sent.
     * Omitting delete and sending false therefore reach the server with the same value.
     */
    private static final String QUERY_DOCUMENT = e.d.a.h.t.k_2.a("mutation PostUpdate($id: String!, $liked: Boolean, $delete:Boolean=false) {\n  postUpdate(_id: $id, liked:$liked, delete:$delete)\n}");

    private static final m_2 OPERATION_NAME = new m_2() {
        @Override
        public String name() {
            return "PostUpdate";
        }
    };

    /**
     * liked and delete are optional inputs. The flag c on each decides whether that variable is
     * sent at all.
     */
    private final i_2<Boolean> delete;

    private final String postId;

    private final i_2<Boolean> liked;

    private final transient l_2.c_2 variables;

    public PostUpdateMutation(String id, i_2<Boolean> liked, i_2<Boolean> delete) {
        h.c0.d.k_2.f(id, "id");
        h.c0.d.k_2.f(liked, "liked");
        h.c0.d.k_2.f(delete, "delete");
        this.postId = id;
        this.liked = liked;
        this.delete = delete;
        this.variables = new l_2.c_2() {
            @Override
            public e.d.a.h.t.f_2 b() {
                e.d.a.h.t.f_2.a companion = e.d.a.h.t.f_2.a_4;
                return new e.d.a.h.t.f_2() {
                    @Override
                    public void a(e.d.a.h.t.g_2 writer) {
                        h.c0.d.k_2.g(writer, "writer");
                        writer.b("id", PostUpdateMutation.this.getPostId());
                        // liked and delete are written only when their flag c is set; otherwise
                        // the key is left out entirely. For example, with liked set to true and
                        // delete unset, the result is {id, liked: true}, and delete then takes the
                        // false default.
                        if (PostUpdateMutation.this.getLiked().c) {
                            writer.c("liked", (Boolean) PostUpdateMutation.this.getLiked().b);
                        }
                        if (PostUpdateMutation.this.getDelete().c) {
                            writer.c("delete", (Boolean) PostUpdateMutation.this.getDelete().b);
                        }
                    }
                };
            }

            @Override
            public Map<String, Object> c() {
                // This map must mirror the writer above: the same keys, written under the same
                // conditions and in the same order.
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                linkedHashMap.put("id", PostUpdateMutation.this.getPostId());
                if (PostUpdateMutation.this.getLiked().c) {
                    // The stored value b is put as is. When c is set it may be null, which sends
                    // an explicit null rather than omitting the key.
                    linkedHashMap.put("liked", PostUpdateMutation.this.getLiked().b);
                }
                if (PostUpdateMutation.this.getDelete().c) {
                    linkedHashMap.put("delete", PostUpdateMutation.this.getDelete().b);
                }
                return linkedHashMap;
            }
        };
    }

    @Override
    public j.i_2 a(boolean autoPersistQueries, boolean withQueryDocument, r scalarTypeAdapters) {
        h.c0.d.k_2.f(scalarTypeAdapters, "scalarTypeAdapters");
        return e.d.a.h.t.h_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }

    @Override
    public e.d.a.h.t.m_2<PostUpdateData> c() {
        e.d.a.h.t.m_2.a companion = e.d.a.h.t.m_2.a_4;
        return new PostUpdateResponseMapper();
    }

    @Override
    public String d() {
        return QUERY_DOCUMENT;
    }

    @Override
    public l_2.c_2 f() {
        return this.variables;
    }

    public final i_2<Boolean> getDelete() {
        return this.delete;
    }

    public final String getPostId() {
        return this.postId;
    }

    public final i_2<Boolean> getLiked() {
        return this.liked;
    }

    @Override
    public m_2 name() {
        return OPERATION_NAME;
    }

    @Override
    public String b() {
        return "e0edd046561e26f4cfbc3b233b96cb8abc623cf4ea937bf5859acd1b2c7ff090";
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Two mutations are equal only when id, liked and delete all match. Because liked and
            // delete are compared as wrapper objects, their set/unset state counts too.
            return (obj instanceof PostUpdateMutation) && h.c0.d.k_2.b(this.postId, ((PostUpdateMutation) obj).postId) && h.c0.d.k_2.b(this.liked, ((PostUpdateMutation) obj).liked) && h.c0.d.k_2.b(this.delete, ((PostUpdateMutation) obj).delete);
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.postId;
        // This folds the three fields with a multiplier of 31: (h(id)*31 + h(liked))*31 +
        // h(delete), where a null contributes 0.
        int result = (str != null ? str.hashCode() : 0) * 31;
        i_2<Boolean> likedInput = this.liked;
        result = (result + (likedInput != null ? likedInput.hashCode() : 0)) * 31;
        i_2<Boolean> deleteInput = this.delete;
        return result + (deleteInput != null ? deleteInput.hashCode() : 0);
    }

    @Override
    public PostUpdateData e(PostUpdateData data) {
        return data;
    }

    @Override
    public String toString() {
        return "PostUpdateMutation(id=" + this.postId + ", liked=" + this.liked + ", delete=" + this.delete + ")";
    }

    public static final class PostUpdateData implements l_2.b_2 {
        public static final PostUpdateDataCompanion COMPANION = new PostUpdateDataCompanion(null);

        /**
         * The postUpdate field binds _id, liked and delete to the variables of the same names in
         * the operation text. Renaming a variable means changing it both there and here.
         */
        private static final p[] FIELDS = {p.a.a("postUpdate", "postUpdate", e0.k(h.r.a("_id", e0.k(h.r.a("kind", "Variable"), h.r.a("variableName", "id"))), h.r.a("liked", e0.k(h.r.a("kind", "Variable"), h.r.a("variableName", "liked"))), h.r.a("delete", e0.k(h.r.a("kind", "Variable"), h.r.a("variableName", "delete")))), false, null)};

        private final boolean postUpdate;

        public PostUpdateData(boolean postUpdate) {
            this.postUpdate = postUpdate;
        }

        public static final p[] getFields() {
            return FIELDS;
        }

        @Override
        public n_2 a() {
            n_2.a companion = n_2.a_4;
            return new n_2() {
                @Override
                public void a(e.d.a.h.t.p writer) {
                    h.c0.d.k_2.g(writer, "writer");
                    writer.d(PostUpdateData.getFields()[0], PostUpdateData.this.getPostUpdate());
                }
            };
        }

        public final boolean getPostUpdate() {
            return this.postUpdate;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof PostUpdateData) && this.postUpdate == ((PostUpdateData) obj).postUpdate;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // This returns 1 for true and 0 for false, matching equals on the single boolean.
            boolean z = this.postUpdate;
            if (z) {
                return 1;
            }
            return z ? 1 : 0;
        }

        @Override
        public String toString() {
            return "Data(postUpdate=" + this.postUpdate + ")";
        }

        public static final class PostUpdateDataCompanion {
            private PostUpdateDataCompanion() {
            }

            public final PostUpdateData fromResponse(o reader) {
                h.c0.d.k_2.f(reader, "reader");
                // FIELDS[0] here must be the same descriptor that a() writes with.
                Boolean value = reader.e(PostUpdateData.getFields()[0]);
                h.c0.d.k_2.d(value);
                // A null value fails at unboxing instead of becoming false.
                return new PostUpdateData(value.booleanValue());
            }

            public PostUpdateDataCompanion(h.c0.d.g_2 marker) {
                this();
            }
        }
    }

    public static final class PostUpdateCompanion {
        private PostUpdateCompanion() {
        }

        public PostUpdateCompanion(h.c0.d.g_2 marker) {
            this();
        }
    }
}
