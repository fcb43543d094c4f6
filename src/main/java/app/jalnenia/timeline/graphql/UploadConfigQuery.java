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
 * Operation for the UploadConfig query. Its only variable is zone, and Data is both the parsed and
 * the final result, because e returns its argument unchanged.
 */
public final class UploadConfigQuery implements n_2<UploadConfigQuery.Data, UploadConfigQuery.Data, l_2.c_2> {

    public static final Companion COMPANION = new Companion(null);

    /**
     * Marked transient, so Java serialization skips it; a deserialized instance would hold null
     * here.
     */
    private final transient l_2.c_2 variables;

    private final i_2<String> zone;

    /**
     * Query text. $zone defaults to "avatar" inside the document, so when the variable is left
     * out, GraphQL applies that default. The selection order matches UploadConfig.RESPONSE_FIELDS.
     */
    private static final String QUERY_DOCUMENT = k_2.a("query UploadConfig($zone: String=\"avatar\") {\n  uploadConfig(zone: $zone) {\n    __typename\n    region\n    accessKeyId\n    accessKeySecret\n    bucket\n    path\n    token\n    expiration\n  }\n}");

    private static final m_2 OPERATION_NAME = new m_2() {
        @Override
        public String name() {
            return "UploadConfig";
        }
    };

    public static final class Data implements l_2.b_2 {

        public static final Companion COMPANION = new Companion(null);

        /**
         * One field, uploadConfig. Its zone argument points to the $zone variable by name, so
         * renaming that variable in QUERY_DOCUMENT must be mirrored here.
         */
        private static final p[] RESPONSE_FIELDS = {p.a.d("uploadConfig", "uploadConfig", e0.c(h.r.a("zone", e0.k(h.r.a("kind", "Variable"), h.r.a("variableName", "zone")))), false, null)};

        private final UploadConfig uploadConfig;

        public static final class Companion {
            private Companion() {
            }

            public Companion(h.c0.d.g_2 marker) {
                this();
            }

            /**
             * Index 0 must stay in step with RESPONSE_FIELDS; the nested object is read through
             * UploadConfigMapper.
             */
            public final Data read(o reader) {
                h.c0.d.k_2.f(reader, "reader");
                Object uploadConfig = reader.b(Data.getResponseFields()[0], UploadConfigMapper.INSTANCE);
                h.c0.d.k_2.d(uploadConfig);
                return new Data((UploadConfig) uploadConfig);
            }
        }

        public Data(UploadConfig uploadConfig) {
            h.c0.d.k_2.f(uploadConfig, "uploadConfig");
            this.uploadConfig = uploadConfig;
        }

        public static final p[] getResponseFields() {
            return RESPONSE_FIELDS;
        }

        @Override
        public e.d.a.h.t.n_2 a() {
            e.d.a.h.t.n_2.a companion = e.d.a.h.t.n_2.a_4;
            return new e.d.a.h.t.n_2() {
                @Override
                public void a(e.d.a.h.t.p writer) {
                    h.c0.d.k_2.g(writer, "writer");
                    // Writes uploadConfig under the same descriptor used for reading and nests
                    // UploadConfig's own marshaller.
                    writer.b(Data.getResponseFields()[0], Data.this.getUploadConfig().marshaller());
                }
            };
        }

        public final UploadConfig getUploadConfig() {
            return this.uploadConfig;
        }

        @Override
        public String toString() {
            return "Data(uploadConfig=" + this.uploadConfig + ")";
        }

        @Override
        public int hashCode() {
            // Hashes uploadConfig alone, matching equals.
            UploadConfig uploadConfig = this.uploadConfig;
            if (uploadConfig != null) {
                return uploadConfig.hashCode();
            }
            return 0;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                return (other instanceof Data) && h.c0.d.k_2.b(this.uploadConfig, ((Data) other).uploadConfig);
            }
            return true;
        }
    }

    public static final class UploadConfig {

        public static final Companion COMPANION = new Companion(null);

        private static final p[] RESPONSE_FIELDS;

        static {
            // Eight fields in the query's selection order. read and marshaller address them by
            // index 0 to 7, so adding or reordering a field means updating both.
            p[] fields = new p[8];
            p.b_2 factory = p.a;
            fields[0] = factory.e("__typename", "__typename", null, false, null);
            fields[1] = factory.e("region", "region", null, false, null);
            fields[2] = factory.e("accessKeyId", "accessKeyId", null, false, null);
            fields[3] = factory.e("accessKeySecret", "accessKeySecret", null, false, null);
            fields[4] = factory.e("bucket", "bucket", null, false, null);
            fields[5] = factory.e("path", "path", null, false, null);
            fields[6] = factory.e("token", "token", null, false, null);
            fields[7] = factory.e("expiration", "expiration", null, false, null);
            RESPONSE_FIELDS = fields;
        }

        private final String typename;

        private final String region;

        private final String accessKeyId;

        private final String accessKeySecret;

        private final String bucket;

        private final String path;

        private final String token;

        private final String expiration;

        public static final class Companion {
            private Companion() {
            }

            public Companion(h.c0.d.g_2 marker) {
                this();
            }

            public final UploadConfig read(o reader) {
                h.c0.d.k_2.f(reader, "reader");
                // Fields are read in index order and passed by position to the constructor.
                // Swapping two String arguments would still compile but mix up values.
                String typename = reader.f(UploadConfig.getResponseFields()[0]);
                h.c0.d.k_2.d(typename);
                String region = reader.f(UploadConfig.getResponseFields()[1]);
                h.c0.d.k_2.d(region);
                String accessKeyId = reader.f(UploadConfig.getResponseFields()[2]);
                h.c0.d.k_2.d(accessKeyId);
                String accessKeySecret = reader.f(UploadConfig.getResponseFields()[3]);
                h.c0.d.k_2.d(accessKeySecret);
                String bucket = reader.f(UploadConfig.getResponseFields()[4]);
                h.c0.d.k_2.d(bucket);
                String path = reader.f(UploadConfig.getResponseFields()[5]);
                h.c0.d.k_2.d(path);
                String token = reader.f(UploadConfig.getResponseFields()[6]);
                h.c0.d.k_2.d(token);
                String expiration = reader.f(UploadConfig.getResponseFields()[7]);
                h.c0.d.k_2.d(expiration);
                return new UploadConfig(typename, region, accessKeyId, accessKeySecret, bucket, path, token, expiration);
            }
        }

        /**
         * The argument order follows RESPONSE_FIELDS: typename, region, accessKeyId,
         * accessKeySecret, bucket, path, token, expiration.
         */
        public UploadConfig(String __typename, String region, String accessKeyId, String accessKeySecret, String bucket, String path, String token, String expiration) {
            h.c0.d.k_2.f(__typename, "__typename");
            h.c0.d.k_2.f(region, "region");
            h.c0.d.k_2.f(accessKeyId, "accessKeyId");
            h.c0.d.k_2.f(accessKeySecret, "accessKeySecret");
            h.c0.d.k_2.f(bucket, "bucket");
            h.c0.d.k_2.f(path, "path");
            h.c0.d.k_2.f(token, "token");
            h.c0.d.k_2.f(expiration, "expiration");
            this.typename = __typename;
            this.region = region;
            this.accessKeyId = accessKeyId;
            this.accessKeySecret = accessKeySecret;
            this.bucket = bucket;
            this.path = path;
            this.token = token;
            this.expiration = expiration;
        }

        public static final p[] getResponseFields() {
            return RESPONSE_FIELDS;
        }

        public final String getAccessKeyId() {
            return this.accessKeyId;
        }

        public final String getAccessKeySecret() {
            return this.accessKeySecret;
        }

        public final String getBucket() {
            return this.bucket;
        }

        public final String getExpiration() {
            return this.expiration;
        }

        public final String getPath() {
            return this.path;
        }

        public final String getRegion() {
            return this.region;
        }

        public final String getToken() {
            return this.token;
        }

        public final String getTypename() {
            return this.typename;
        }

        public final e.d.a.h.t.n_2 marshaller() {
            e.d.a.h.t.n_2.a companion = e.d.a.h.t.n_2.a_4;
            return new e.d.a.h.t.n_2() {
                @Override
                public void a(e.d.a.h.t.p writer) {
                    h.c0.d.k_2.g(writer, "writer");
                    // Written in the same index order that read uses.
                    writer.e(UploadConfig.getResponseFields()[0], UploadConfig.this.getTypename());
                    writer.e(UploadConfig.getResponseFields()[1], UploadConfig.this.getRegion());
                    writer.e(UploadConfig.getResponseFields()[2], UploadConfig.this.getAccessKeyId());
                    writer.e(UploadConfig.getResponseFields()[3], UploadConfig.this.getAccessKeySecret());
                    writer.e(UploadConfig.getResponseFields()[4], UploadConfig.this.getBucket());
                    writer.e(UploadConfig.getResponseFields()[5], UploadConfig.this.getPath());
                    writer.e(UploadConfig.getResponseFields()[6], UploadConfig.this.getToken());
                    writer.e(UploadConfig.getResponseFields()[7], UploadConfig.this.getExpiration());
                }
            };
        }

        @Override
        public String toString() {
            return "UploadConfig(__typename=" + this.typename + ", region=" + this.region + ", accessKeyId=" + this.accessKeyId + ", accessKeySecret=" + this.accessKeySecret + ", bucket=" + this.bucket + ", path=" + this.path + ", token=" + this.token + ", expiration=" + this.expiration + ")";
        }

        @Override
        public int hashCode() {
            // Multiply-by-31 hash over the eight fields in declaration order, with a null field
            // counting as 0. For two fields "a" (97) and "b" (98): 97*31+98 = 3105. Overflow wraps
            // silently.
            int result = (this.typename != null ? this.typename.hashCode() : 0) * 31;
            result = (result + (this.region != null ? this.region.hashCode() : 0)) * 31;
            result = (result + (this.accessKeyId != null ? this.accessKeyId.hashCode() : 0)) * 31;
            result = (result + (this.accessKeySecret != null ? this.accessKeySecret.hashCode() : 0)) * 31;
            result = (result + (this.bucket != null ? this.bucket.hashCode() : 0)) * 31;
            result = (result + (this.path != null ? this.path.hashCode() : 0)) * 31;
            result = (result + (this.token != null ? this.token.hashCode() : 0)) * 31;
            return result + (this.expiration != null ? this.expiration.hashCode() : 0);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                // Equal only when all eight fields match, the same fields hashCode covers.
                return (other instanceof UploadConfig) && h.c0.d.k_2.b(this.typename, ((UploadConfig) other).typename) && h.c0.d.k_2.b(this.region, ((UploadConfig) other).region) && h.c0.d.k_2.b(this.accessKeyId, ((UploadConfig) other).accessKeyId) && h.c0.d.k_2.b(this.accessKeySecret, ((UploadConfig) other).accessKeySecret) && h.c0.d.k_2.b(this.bucket, ((UploadConfig) other).bucket) && h.c0.d.k_2.b(this.path, ((UploadConfig) other).path) && h.c0.d.k_2.b(this.token, ((UploadConfig) other).token) && h.c0.d.k_2.b(this.expiration, ((UploadConfig) other).expiration);
            }
            return true;
        }
    }

    /**
     * zone is read through getZone each time a variables form is built, so the writer and the map
     * always reflect the same stored value.
     */
    public UploadConfigQuery(i_2<String> zone) {
        h.c0.d.k_2.f(zone, "zone");
        this.zone = zone;
        this.variables = new l_2.c_2() {
            @Override
            public e.d.a.h.t.f_2 b() {
                e.d.a.h.t.f_2.a companion = e.d.a.h.t.f_2.a_4;
                return new e.d.a.h.t.f_2() {
                    @Override
                    public void a(e.d.a.h.t.g_2 writer) {
                        h.c0.d.k_2.g(writer, "writer");
                        // zone is written only when c is true. Otherwise the variable is left out
                        // entirely and the $zone default in QUERY_DOCUMENT applies.
                        if (UploadConfigQuery.this.getZone().c) {
                            writer.b("zone", (String) UploadConfigQuery.this.getZone().b);
                        }
                    }
                };
            }

            @Override
            public Map<String, Object> c() {
                // LinkedHashMap keeps insertion order. The map is empty when zone is left out.
                Map map = new LinkedHashMap<>();
                if (UploadConfigQuery.this.getZone().c) {
                    map.put("zone", UploadConfigQuery.this.getZone().b);
                }
                return map;
            }
        };
    }

    // Falls back to the default zone input when bit 0 of the mask is set.
    public UploadConfigQuery(i_2 zone, int mask, h.c0.d.g_2 marker) {
        // Only bit 0 counts: mask 1 or 3 replaces zone, while mask 0 or 2 keeps the given one.
        this((mask & 1) != 0 ? i_2.a.a() : zone);
    }

    public UploadConfigQuery() {
        // Mask 1 substitutes i_2.a.a() for the null argument, so that null never reaches the
        // one-argument constructor.
        this(null, 1, null);
    }

    @Override
    public j.i_2 a(boolean autoPersist, boolean withDocument, r scalarTypeAdapters) {
        h.c0.d.k_2.f(scalarTypeAdapters, "scalarTypeAdapters");
        return e.d.a.h.t.h_2.a(this, autoPersist, withDocument, scalarTypeAdapters);
    }

    public j.i_2 composeRequestBody() {
        // Uses fixed arguments: autoPersist false, withDocument true, adapters r.a_4.
        return e.d.a.h.t.h_2.a(this, false, true, r.a_4);
    }

    @Override
    public String b() {
        return "5a31afc359abc60d79d38cd249a797dcc95d24b04f11a0ec897f83c1650fdb04";
    }

    @Override
    public String d() {
        return QUERY_DOCUMENT;
    }

    @Override
    public m_2 name() {
        return OPERATION_NAME;
    }

    public final i_2<String> getZone() {
        return this.zone;
    }

    @Override
    public l_2.c_2 f() {
        return this.variables;
    }

    @Override
    public e.d.a.h.t.m_2<Data> c() {
        e.d.a.h.t.m_2.a companion = e.d.a.h.t.m_2.a_4;
        return new DataFieldMapper();
    }

    @Override
    public Data e(Data data) {
        return data;
    }

    @Override
    public boolean equals(Object other) {
        // Two queries are equal when their zone values are equal. variables is built from zone, so
        // it is not compared.
        if (this != other) {
            return (other instanceof UploadConfigQuery) && h.c0.d.k_2.b(this.zone, ((UploadConfigQuery) other).zone);
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes zone alone, matching equals.
        i_2<String> zone = this.zone;
        if (zone != null) {
            return zone.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "UploadConfigQuery(zone=" + this.zone + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(h.c0.d.g_2 marker) {
            this();
        }
    }
}
