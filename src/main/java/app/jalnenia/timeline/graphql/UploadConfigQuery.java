/*
 * Describes one GraphQL query to an Apollo client: it supplies the query text, operation name and
 * id, writes the optional zone variable, and parses the reply into immutable value objects.
 * Parsing runs from responseFieldMapper through DataFieldMapper into Data.Companion.read, which
 * reads the uploadConfig object through UploadConfigMapper into UploadConfig.Companion.read. The
 * marshaller methods walk the same RESPONSE_FIELDS arrays the other way, from objects back to a
 * ResponseWriter. The field arrays are static and shared, and reading and writing use fixed
 * positions in them, so each array's order is part of the contract.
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
 * Operation for the UploadConfig query. Its only variable is zone, and Data is both the parsed and
 * the final result, because wrapData returns its argument unchanged.
 */
public final class UploadConfigQuery extends DigOperation<UploadConfigQuery.Data> implements Query<UploadConfigQuery.Data, UploadConfigQuery.Data, Operation.Variables> {

    public static final Companion COMPANION = new Companion(null);

    /**
     * Built once in the constructor and handed out by variables(). Being transient, default Java
     * serialization skips it.
     */
    private final transient Operation.Variables variables;

    /**
     * Never null, because every constructor path ends in the one-argument constructor, which
     * rejects null.
     */
    private final Input<String> zone;

    /**
     * Minified once when the class loads. The document declares $zone with a default of "avatar"
     * and selects eight string fields, matching the eight entries of UploadConfig.RESPONSE_FIELDS.
     */
    private static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify("query UploadConfig($zone: String=\"avatar\") {\n  uploadConfig(zone: $zone) {\n    __typename\n    region\n    accessKeyId\n    accessKeySecret\n    bucket\n    path\n    token\n    expiration\n  }\n}");

    /**
     * A single shared instance, so name() returns the same object on every call.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "UploadConfig";
        }
    };

    /**
     * The top-level result, holding exactly one required uploadConfig object.
     */
    public static final class Data implements Operation.Data {

        public static final Companion COMPANION = new Companion(null);

        /**
         * One entry, the uploadConfig object field. Its zone argument is bound to the $zone
         * variable rather than to a literal, and the field is marked non-optional.
         */
        private static final ResponseField[] RESPONSE_FIELDS = {ResponseField.forObject("uploadConfig", "uploadConfig", MapsKt.mapOf(TuplesKt.to("zone", MapsKt.mapOf(TuplesKt.to("kind", "Variable"), TuplesKt.to("variableName", "zone")))), false, null)};

        private final UploadConfig uploadConfig;

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            /**
             * Reads field 0 by handing a nested reader to UploadConfigMapper. If the reply has
             * null for uploadConfig, checkNotNull fails before any Data is built.
             */
            public final Data read(ResponseReader reader) {
                Intrinsics.checkNotNullParameter(reader, "reader");
                Object uploadConfig = reader.readObject(Data.getResponseFields()[0], UploadConfigMapper.INSTANCE);
                Intrinsics.checkNotNull(uploadConfig);
                return new Data((UploadConfig) uploadConfig);
            }
        }

        /**
         * Rejecting null here keeps getUploadConfig non-null for every caller.
         */
        public Data(UploadConfig uploadConfig) {
            Intrinsics.checkNotNullParameter(uploadConfig, "uploadConfig");
            this.uploadConfig = uploadConfig;
        }

        public static final ResponseField[] getResponseFields() {
            return RESPONSE_FIELDS;
        }

        /**
         * Writes back the single field that read consumes and leaves the nested object's fields to
         * UploadConfig.marshaller. Data.this is the enclosing object, so the marshaller writes the
         * Data it came from.
         */
        @Override
        public ResponseFieldMarshaller marshaller() {
            ResponseFieldMarshaller.Companion companion = ResponseFieldMarshaller.Companion;
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    Intrinsics.checkNotNullParameter(writer, "writer");
                    writer.writeObject(Data.getResponseFields()[0], Data.this.getUploadConfig().marshaller());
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

        /**
         * Delegates to uploadConfig's hash, so Data objects that are equal under equals also hash
         * alike.
         */
        @Override
        public int hashCode() {
            UploadConfig uploadConfig = this.uploadConfig;
            if (uploadConfig != null) {
                return uploadConfig.hashCode();
            }
            return 0;
        }

        /**
         * The same reference short-circuits to true; otherwise only another Data with an equal
         * uploadConfig matches.
         */
        @Override
        public boolean equals(Object other) {
            if (this != other) {
                return (other instanceof Data) && Intrinsics.areEqual(this.uploadConfig, ((Data) other).uploadConfig);
            }
            return true;
        }
    }

    /**
     * Holds the eight strings of one upload configuration as read from the reply. All of them are
     * required, and none can change after construction.
     */
    public static final class UploadConfig {

        public static final Companion COMPANION = new Companion(null);

        private static final ResponseField[] RESPONSE_FIELDS;

        static {
            // Each index here is the position that read and marshaller use, so inserting or
            // reordering a field means changing all three in step. Every entry is a plain string
            // field with no arguments and is marked non-optional.
            ResponseField[] fields = new ResponseField[8];
            ResponseField.Companion factory = ResponseField.Companion;
            fields[0] = factory.forString("__typename", "__typename", null, false, null);
            fields[1] = factory.forString("region", "region", null, false, null);
            fields[2] = factory.forString("accessKeyId", "accessKeyId", null, false, null);
            fields[3] = factory.forString("accessKeySecret", "accessKeySecret", null, false, null);
            fields[4] = factory.forString("bucket", "bucket", null, false, null);
            fields[5] = factory.forString("path", "path", null, false, null);
            fields[6] = factory.forString("token", "token", null, false, null);
            fields[7] = factory.forString("expiration", "expiration", null, false, null);
            RESPONSE_FIELDS = fields;
        }

        /**
         * Holds the __typename value; the constructor parameter keeps the GraphQL spelling.
         */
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

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            /**
             * Reads the eight fields strictly in RESPONSE_FIELDS order and fails on the first one
             * that comes back null. For example, a reply whose token is null never yields an
             * UploadConfig, even though the earlier fields were read.
             */
            public final UploadConfig read(ResponseReader reader) {
                Intrinsics.checkNotNullParameter(reader, "reader");
                String typename = reader.readString(UploadConfig.getResponseFields()[0]);
                Intrinsics.checkNotNull(typename);
                String region = reader.readString(UploadConfig.getResponseFields()[1]);
                Intrinsics.checkNotNull(region);
                String accessKeyId = reader.readString(UploadConfig.getResponseFields()[2]);
                Intrinsics.checkNotNull(accessKeyId);
                String accessKeySecret = reader.readString(UploadConfig.getResponseFields()[3]);
                Intrinsics.checkNotNull(accessKeySecret);
                String bucket = reader.readString(UploadConfig.getResponseFields()[4]);
                Intrinsics.checkNotNull(bucket);
                String path = reader.readString(UploadConfig.getResponseFields()[5]);
                Intrinsics.checkNotNull(path);
                String token = reader.readString(UploadConfig.getResponseFields()[6]);
                Intrinsics.checkNotNull(token);
                String expiration = reader.readString(UploadConfig.getResponseFields()[7]);
                Intrinsics.checkNotNull(expiration);
                return new UploadConfig(typename, region, accessKeyId, accessKeySecret, bucket, path, token, expiration);
            }
        }

        /**
         * All eight arguments are null-checked before any field is set, so construction either
         * fails outright or yields an object with every value present.
         */
        public UploadConfig(String __typename, String region, String accessKeyId, String accessKeySecret, String bucket, String path, String token, String expiration) {
            Intrinsics.checkNotNullParameter(__typename, "__typename");
            Intrinsics.checkNotNullParameter(region, "region");
            Intrinsics.checkNotNullParameter(accessKeyId, "accessKeyId");
            Intrinsics.checkNotNullParameter(accessKeySecret, "accessKeySecret");
            Intrinsics.checkNotNullParameter(bucket, "bucket");
            Intrinsics.checkNotNullParameter(path, "path");
            Intrinsics.checkNotNullParameter(token, "token");
            Intrinsics.checkNotNullParameter(expiration, "expiration");
            this.typename = __typename;
            this.region = region;
            this.accessKeyId = accessKeyId;
            this.accessKeySecret = accessKeySecret;
            this.bucket = bucket;
            this.path = path;
            this.token = token;
            this.expiration = expiration;
        }

        public static final ResponseField[] getResponseFields() {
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

        /**
         * Writes the eight strings in the same index order that read uses, so the written fields
         * line up with what read expects.
         */
        public final ResponseFieldMarshaller marshaller() {
            ResponseFieldMarshaller.Companion companion = ResponseFieldMarshaller.Companion;
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    Intrinsics.checkNotNullParameter(writer, "writer");
                    writer.writeString(UploadConfig.getResponseFields()[0], UploadConfig.this.getTypename());
                    writer.writeString(UploadConfig.getResponseFields()[1], UploadConfig.this.getRegion());
                    writer.writeString(UploadConfig.getResponseFields()[2], UploadConfig.this.getAccessKeyId());
                    writer.writeString(UploadConfig.getResponseFields()[3], UploadConfig.this.getAccessKeySecret());
                    writer.writeString(UploadConfig.getResponseFields()[4], UploadConfig.this.getBucket());
                    writer.writeString(UploadConfig.getResponseFields()[5], UploadConfig.this.getPath());
                    writer.writeString(UploadConfig.getResponseFields()[6], UploadConfig.this.getToken());
                    writer.writeString(UploadConfig.getResponseFields()[7], UploadConfig.this.getExpiration());
                }
            };
        }

        @Override
        public String toString() {
            return "UploadConfig(__typename=" + this.typename + ", region=" + this.region + ", accessKeyId=" + this.accessKeyId + ", accessKeySecret=" + this.accessKeySecret + ", bucket=" + this.bucket + ", path=" + this.path + ", token=" + this.token + ", expiration=" + this.expiration + ")";
        }

        /**
         * Combines the field hashes in declaration order with multiplier 31. With field hashes a
         * through h, the result is ((((((a*31+b)*31+c)*31+d)*31+e)*31+f)*31+g)*31+h, computed in
         * int arithmetic that wraps on overflow.
         */
        @Override
        public int hashCode() {
            int result = (this.typename != null ? this.typename.hashCode() : 0) * 31;
            result = (result + (this.region != null ? this.region.hashCode() : 0)) * 31;
            result = (result + (this.accessKeyId != null ? this.accessKeyId.hashCode() : 0)) * 31;
            result = (result + (this.accessKeySecret != null ? this.accessKeySecret.hashCode() : 0)) * 31;
            result = (result + (this.bucket != null ? this.bucket.hashCode() : 0)) * 31;
            result = (result + (this.path != null ? this.path.hashCode() : 0)) * 31;
            result = (result + (this.token != null ? this.token.hashCode() : 0)) * 31;
            return result + (this.expiration != null ? this.expiration.hashCode() : 0);
        }

        /**
         * Compares all eight fields, __typename included, the same set that hashCode combines.
         */
        @Override
        public boolean equals(Object other) {
            if (this != other) {
                return (other instanceof UploadConfig) && Intrinsics.areEqual(this.typename, ((UploadConfig) other).typename) && Intrinsics.areEqual(this.region, ((UploadConfig) other).region) && Intrinsics.areEqual(this.accessKeyId, ((UploadConfig) other).accessKeyId) && Intrinsics.areEqual(this.accessKeySecret, ((UploadConfig) other).accessKeySecret) && Intrinsics.areEqual(this.bucket, ((UploadConfig) other).bucket) && Intrinsics.areEqual(this.path, ((UploadConfig) other).path) && Intrinsics.areEqual(this.token, ((UploadConfig) other).token) && Intrinsics.areEqual(this.expiration, ((UploadConfig) other).expiration);
            }
            return true;
        }
    }

    /**
     * The Variables object captures this query rather than the zone value. Its methods read zone
     * through getZone on every call.
     */
    public UploadConfigQuery(Input<String> zone) {
        Intrinsics.checkNotNullParameter(zone, "zone");
        this.zone = zone;
        this.variables = new Operation.Variables() {
            @Override
            public InputFieldMarshaller marshaller() {
                InputFieldMarshaller.Companion companion = InputFieldMarshaller.Companion;
                return new InputFieldMarshaller() {
                    @Override
                    public void marshal(InputFieldWriter writer) throws IOException {
                        Intrinsics.checkNotNullParameter(writer, "writer");
                        // zone is written only when defined is true. Otherwise the variable is left out
                        // entirely and the $zone default in QUERY_DOCUMENT applies.
                        if (UploadConfigQuery.this.getZone().defined) {
                            writer.writeString("zone", (String) UploadConfigQuery.this.getZone().value);
                        }
                    }
                };
            }

            // Mirrors marshaller. A fresh map is returned on each call, holding the key zone only
            // when zone is defined and empty otherwise.
            @Override
            public Map<String, Object> valueMap() {
                Map map = new LinkedHashMap<>();
                if (UploadConfigQuery.this.getZone().defined) {
                    map.put("zone", UploadConfigQuery.this.getZone().value);
                }
                return map;
            }
        };
    }

    // Falls back to the default zone input when bit 0 of the mask is set.
    public UploadConfigQuery(Input zone, int mask, DefaultConstructorMarker marker) {
        // Mask 1 replaces any zone with Input.absent(). Mask 0 passes zone on unchanged, so a null
        // zone with mask 0 still fails the null check in the one-argument constructor.
        this((mask & 1) != 0 ? Input.absent() : zone);
    }

    public UploadConfigQuery() {
        // Mask 1 substitutes Input.absent() for the null argument, so that null never reaches the
        // one-argument constructor.
        this(null, 1, null);
    }

    /**
     * The composer reads this operation's name, document and variables through the methods below.
     * autoPersist and withDocument are passed through unchanged.
     */
    @Override
    public ByteString composeRequestBody(boolean autoPersist, boolean withDocument, ScalarTypeAdapters scalarTypeAdapters) {
        Intrinsics.checkNotNullParameter(scalarTypeAdapters, "scalarTypeAdapters");
        return OperationRequestBodyComposer.compose(this, autoPersist, withDocument, scalarTypeAdapters);
    }

    public ByteString composeRequestBody() {
        // Uses fixed arguments: autoPersist false, withDocument true, adapters ScalarTypeAdapters.DEFAULT.
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
    }

    /**
     * Returns a constant, so every instance reports the same id whatever its zone.
     */
    @Override
    public String operationId() {
        return "5a31afc359abc60d79d38cd249a797dcc95d24b04f11a0ec897f83c1650fdb04";
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    public final Input<String> getZone() {
        return this.zone;
    }

    @Override
    public Operation.Variables variables() {
        return this.variables;
    }

    /**
     * Returns a new stateless DataFieldMapper on each call; parsing starts there and continues
     * into Data.Companion.read.
     */
    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        ResponseFieldMapper.Companion companion = ResponseFieldMapper.Companion;
        return new DataFieldMapper();
    }

    @Override
    public Data wrapData(Data data) {
        return data;
    }

    /**
     * Only zone takes part, so two queries with equal zone inputs compare equal and the variables
     * object is ignored.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof UploadConfigQuery) && Intrinsics.areEqual(this.zone, ((UploadConfigQuery) other).zone);
        }
        return true;
    }

    /**
     * Hashes zone alone, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        Input<String> zone = this.zone;
        if (zone != null) {
            return zone.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "UploadConfigQuery(zone=" + this.zone + ")";
    }

    /**
     * Has only constructors and no state, so COMPANION carries nothing.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
