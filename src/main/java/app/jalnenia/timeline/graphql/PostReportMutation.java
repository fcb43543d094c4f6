package app.jalnenia.timeline.graphql;

import e.d.a.h.k_2;
import e.d.a.h.l_2;
import e.d.a.h.m_2;
import e.d.a.h.p;
import e.d.a.h.r;
import e.d.a.h.t.n_2;
import e.d.a.h.t.o;

import h.x.e0;

import j.i_2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PostReportMutation implements k_2<PostReportMutation.PostReportData, PostReportMutation.PostReportData, l_2.c_2> {
    public static final PostReportCompanion COMPANION = new PostReportCompanion(null);

    /**
     * The operation text declares one non-null variable, $id, and passes it as the _id argument.
     * The "id" key written in variables() and the variableName in PostReportData.FIELDS must keep
     * this same name.
     */
    private static final String QUERY_DOCUMENT = e.d.a.h.t.k_2.a("mutation PostReport($id: String!) {\n  postReport(_id: $id)\n}");

    private static final m_2 OPERATION_NAME = new m_2() {
        @Override
        public String name() {
            return "PostReport";
        }
    };

    private final String postId;

    /**
     * These variables are built once in the constructor from postId. equals, hashCode and toString
     * use only postId.
     */
    private final transient l_2.c_2 variables;

    public PostReportMutation(String id) {
        h.c0.d.k_2.f(id, "id");
        this.postId = id;
        this.variables = new l_2.c_2() {
            @Override
            public e.d.a.h.t.f_2 b() {
                e.d.a.h.t.f_2.a companion = e.d.a.h.t.f_2.a_4;
                return new e.d.a.h.t.f_2() {
                    @Override
                    public void a(e.d.a.h.t.g_2 writer) {
                        h.c0.d.k_2.g(writer, "writer");
                        writer.b("id", PostReportMutation.this.getPostId());
                    }
                };
            }

            @Override
            public Map<String, Object> c() {
                // The insertion order of this map matches the order the writer above uses, so both
                // forms list "id" first.
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                linkedHashMap.put("id", PostReportMutation.this.getPostId());
                return linkedHashMap;
            }
        };
    }

    @Override
    public i_2 a(boolean autoPersistQueries, boolean withQueryDocument, r scalarTypeAdapters) {
        h.c0.d.k_2.f(scalarTypeAdapters, "scalarTypeAdapters");
        return e.d.a.h.t.h_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }

    @Override
    public e.d.a.h.t.m_2<PostReportData> c() {
        e.d.a.h.t.m_2.a companion = e.d.a.h.t.m_2.a_4;
        return new PostReportResponseMapper();
    }

    @Override
    public String d() {
        return QUERY_DOCUMENT;
    }

    @Override
    public l_2.c_2 f() {
        return this.variables;
    }

    public final String getPostId() {
        return this.postId;
    }

    @Override
    public m_2 name() {
        return OPERATION_NAME;
    }

    @Override
    public String b() {
        return "1e041ba075c6785fb7909cdddee3aed374603e5a033d09f18b93634a706716b3";
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Equality depends only on postId, because the variables object is derived from it.
            return (obj instanceof PostReportMutation) && h.c0.d.k_2.b(this.postId, ((PostReportMutation) obj).postId);
        }
        return true;
    }

    @Override
    public PostReportData e(PostReportData data) {
        return data;
    }

    @Override
    public int hashCode() {
        // This stays consistent with equals: a null postId hashes to 0, the same as any other
        // null.
        String str = this.postId;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "PostReportMutation(id=" + this.postId + ")";
    }

    public static final class PostReportData implements l_2.b_2 {
        public static final PostReportDataCompanion COMPANION = new PostReportDataCompanion(null);

        /**
         * There is a single response field, a Boolean named postReport, whose _id argument is
         * bound to the "id" variable. Index 0 is what both the writer in a() and fromResponse
         * read, so they must stay in step if fields are added.
         */
        private static final p[] FIELDS = {p.a.a("postReport", "postReport", e0.c(h.r.a("_id", e0.k(h.r.a("kind", "Variable"), h.r.a("variableName", "id")))), false, null)};

        private final boolean postReport;

        public PostReportData(boolean postReport) {
            this.postReport = postReport;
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
                    writer.d(PostReportData.getFields()[0], PostReportData.this.getPostReport());
                }
            };
        }

        public final boolean getPostReport() {
            return this.postReport;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof PostReportData) && this.postReport == ((PostReportData) obj).postReport;
            }
            return true;
        }

        @Override
        public int hashCode() {
            boolean z = this.postReport;
            // This returns 1 for true and 0 for false.
            if (z) {
                return 1;
            }
            return z ? 1 : 0;
        }

        @Override
        public String toString() {
            return "Data(postReport=" + this.postReport + ")";
        }

        public static final class PostReportDataCompanion {
            private PostReportDataCompanion() {
            }

            public final PostReportData fromResponse(o reader) {
                h.c0.d.k_2.f(reader, "reader");
                // The field is read by the same FIELDS[0] descriptor that a() writes with.
                Boolean value = reader.e(PostReportData.getFields()[0]);
                h.c0.d.k_2.d(value);
                // Unboxing a null Boolean throws here, so an absent value never turns silently
                // into false.
                return new PostReportData(value.booleanValue());
            }

            public PostReportDataCompanion(h.c0.d.g_2 marker) {
                this();
            }
        }
    }

    public static final class PostReportCompanion {
        private PostReportCompanion() {
        }

        public PostReportCompanion(h.c0.d.g_2 marker) {
            this();
        }
    }
}
