/*
 * Describes one GraphQL mutation that reports a post by its id, and turns the server's Boolean
 * reply into a PostReportData value. The constructor stores the id and builds a Variables object
 * that supplies it both as a map and through a marshaller. composeRequestBody hands the whole
 * operation to the library's composer. On the way back, PostReportResponseMapper calls the data
 * companion's fromResponse, which reads the single field described by FIELDS.
 */
package app.jalnenia.timeline.graphql;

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

public final class PostReportMutation extends DigOperation<PostReportMutation.PostReportData> implements Mutation<PostReportMutation.PostReportData, PostReportMutation.PostReportData, Operation.Variables> {
    /**
     * PostReportCompanion has no members beyond its constructors; the null argument picks the
     * overload taking a DefaultConstructorMarker, which only calls the private one.
     */
    public static final PostReportCompanion COMPANION = new PostReportCompanion(null);

    /**
     * Minified once at class load, so every instance returns the same text from queryDocument();
     * $id is declared String!, which matches the constructor rejecting a null id.
     */
    private static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify("mutation PostReport($id: String!) {\n  postReport(_id: $id)\n}");

    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "PostReport";
        }
    };

    /**
     * The post to report, sent as the id variable; it is fixed at construction, so equals,
     * hashCode and both variable views always agree on it.
     */
    private final String postId;

    private final transient Operation.Variables variables;

    public PostReportMutation(String id) {
        // Throws before any field is set when id is null, so getPostId() never returns null for a
        // constructed instance.
        Intrinsics.checkNotNullParameter(id, "id");
        this.postId = id;
        // Reads the id through getPostId() each time it is asked rather than holding its own copy,
        // so the map and the marshaller always see the same value.
        this.variables = new Operation.Variables() {
            @Override
            public InputFieldMarshaller marshaller() {
                InputFieldMarshaller.Companion companion = InputFieldMarshaller.Companion;
                return new InputFieldMarshaller() {
                    @Override
                    public void marshal(InputFieldWriter writer) throws IOException {
                        Intrinsics.checkNotNullParameter(writer, "writer");
                        // Uses the same key, id, as valueMap(); it must match the $id name in the
                        // query document.
                        writer.writeString("id", PostReportMutation.this.getPostId());
                    }
                };
            }

            @Override
            public Map<String, Object> valueMap() {
                // A fresh map on each call holding only id; for example, new
                // PostReportMutation("p1") gives {id=p1}.
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                linkedHashMap.put("id", PostReportMutation.this.getPostId());
                return linkedHashMap;
            }
        };
    }

    @Override
    public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
        Intrinsics.checkNotNullParameter(scalarTypeAdapters, "scalarTypeAdapters");
        // The two flags are passed unchanged to the library composer, which builds the request
        // body from this operation.
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }

    @Override
    public ResponseFieldMapper<PostReportData> responseFieldMapper() {
        ResponseFieldMapper.Companion companion = ResponseFieldMapper.Companion;
        // A new mapper on each call; it forwards to PostReportData.COMPANION.fromResponse.
        return new PostReportResponseMapper();
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public Operation.Variables variables() {
        return this.variables;
    }

    public final String getPostId() {
        return this.postId;
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String operationId() {
        // A constant string that is the same for every instance and does not vary with the post
        // id.
        return "1e041ba075c6785fb7909cdddee3aed374603e5a033d09f18b93634a706716b3";
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests on postId alone, so two mutations for the same post are equal, and
        // hashCode() hashes only that field to match.
        if (this != obj) {
            return (obj instanceof PostReportMutation) && Intrinsics.areEqual(this.postId, ((PostReportMutation) obj).postId);
        }
        return true;
    }

    @Override
    public PostReportData wrapData(PostReportData data) {
        return data;
    }

    @Override
    public int hashCode() {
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

    /**
     * Holds the server's Boolean answer to postReport; marshaller() writes it out and the
     * companion's fromResponse builds it, both through FIELDS[0].
     */
    public static final class PostReportData implements Operation.Data {
        public static final PostReportDataCompanion COMPANION = new PostReportDataCompanion(null);

        /**
         * There is a single response field, a Boolean named postReport, whose _id argument is
         * bound to the "id" variable. Index 0 is what both the writer in marshaller() and fromResponse
         * read, so they must stay in step if fields are added.
         */
        private static final ResponseField[] FIELDS = {ResponseField.forBoolean("postReport", "postReport", MapsKt.mapOf(TuplesKt.to("_id", MapsKt.mapOf(TuplesKt.to("kind", "Variable"), TuplesKt.to("variableName", "id")))), false, null)};

        /**
         * Primitive, so a parsed instance always holds true or false; a null in the response is
         * rejected in fromResponse before reaching here.
         */
        private final boolean postReport;

        public PostReportData(boolean postReport) {
            this.postReport = postReport;
        }

        public static final ResponseField[] getFields() {
            return FIELDS;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            ResponseFieldMarshaller.Companion companion = ResponseFieldMarshaller.Companion;
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    Intrinsics.checkNotNullParameter(writer, "writer");
                    writer.writeBoolean(PostReportData.getFields()[0], PostReportData.this.getPostReport());
                }
            };
        }

        public final boolean getPostReport() {
            return this.postReport;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                // Equal only to another PostReportData holding the same flag.
                return (obj instanceof PostReportData) && this.postReport == ((PostReportData) obj).postReport;
            }
            return true;
        }

        @Override
        public int hashCode() {
            boolean z = this.postReport;
            // Gives 1 for true and 0 for false, consistent with equals comparing only the flag.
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

            public final PostReportData fromResponse(ResponseReader reader) {
                Intrinsics.checkNotNullParameter(reader, "reader");
                // The field is read by the same FIELDS[0] descriptor that marshaller() writes with.
                Boolean value = reader.readBoolean(PostReportData.getFields()[0]);
                // Throws when the reader yields null, so a missing or null postReport fails here
                // instead of becoming false.
                Intrinsics.checkNotNull(value);
                return new PostReportData(value.booleanValue());
            }

            public PostReportDataCompanion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    public static final class PostReportCompanion {
        private PostReportCompanion() {
        }

        public PostReportCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
