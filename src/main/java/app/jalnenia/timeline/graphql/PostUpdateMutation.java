/*
 * Sends a post id plus optional liked and delete flags as a PostUpdate GraphQL mutation, and turns
 * the server's Boolean reply into PostUpdateData. The constructor stores the id and two Input
 * wrappers. It also builds a Variables object whose map and marshaller include each optional flag
 * only when its Input is defined. composeRequestBody passes the operation to the library composer.
 * Replies come back through PostUpdateResponseMapper, which calls the data companion's
 * fromResponse to read the single field in FIELDS.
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

public final class PostUpdateMutation extends DigOperation<PostUpdateMutation.PostUpdateData> implements Mutation<PostUpdateMutation.PostUpdateData, PostUpdateMutation.PostUpdateData, Operation.Variables> {
    public static final PostUpdateCompanion COMPANION = new PostUpdateCompanion(null);

    /**
     * Minified once at class load. $id is required, $liked has no default, and $delete defaults to
     * false. Leaving delete undefined therefore acts like sending false, while liked has no
     * fallback in the document.
     */
    private static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify("mutation PostUpdate($id: String!, $liked: Boolean, $delete:Boolean=false) {\n  postUpdate(_id: $id, liked:$liked, delete:$delete)\n}");

    /**
     * Shared by every instance; the name does not vary with the arguments.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "PostUpdate";
        }
    };

    /**
     * liked and delete are optional inputs. The defined flag on each decides whether that variable is
     * sent at all.
     */
    private final Input<Boolean> delete;

    /**
     * Sent as the required id variable; the constructor rejects null.
     */
    private final String postId;

    private final Input<Boolean> liked;

    private final transient Operation.Variables variables;

    public PostUpdateMutation(String id, Input<Boolean> liked, Input<Boolean> delete) {
        // All three arguments must be non-null. An absent flag is passed as an Input whose defined
        // flag is false, not as null.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(liked, "liked");
        Intrinsics.checkNotNullParameter(delete, "delete");
        this.postId = id;
        this.liked = liked;
        this.delete = delete;
        // Built once and reads all three fields through the getters when asked; both views below
        // apply the same defined checks, so the map and the marshalled output carry the same keys.
        this.variables = new Operation.Variables() {
            @Override
            public InputFieldMarshaller marshaller() {
                InputFieldMarshaller.Companion companion = InputFieldMarshaller.Companion;
                return new InputFieldMarshaller() {
                    @Override
                    public void marshal(InputFieldWriter writer) throws IOException {
                        Intrinsics.checkNotNullParameter(writer, "writer");
                        writer.writeString("id", PostUpdateMutation.this.getPostId());
                        // liked and delete are written only when their defined flag is set; otherwise
                        // the key is left out entirely. For example, with liked set to true and
                        // delete unset, the result is {id, liked: true}, and delete then takes the
                        // false default.
                        if (PostUpdateMutation.this.getLiked().defined) {
                            // Reads the boxed value out of the Input; when defined is set but the
                            // value is null, that null is passed to the writer rather than
                            // skipped.
                            writer.writeBoolean("liked", (Boolean) PostUpdateMutation.this.getLiked().value);
                        }
                        if (PostUpdateMutation.this.getDelete().defined) {
                            writer.writeBoolean("delete", (Boolean) PostUpdateMutation.this.getDelete().value);
                        }
                    }
                };
            }

            @Override
            public Map<String, Object> valueMap() {
                // A fresh map per call with keys inserted as id, liked, delete. For example, id p1
                // with liked defined as false and delete undefined gives {id=p1, liked=false}.
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                linkedHashMap.put("id", PostUpdateMutation.this.getPostId());
                if (PostUpdateMutation.this.getLiked().defined) {
                    // The stored value is put as is. When defined is set it may be null, which sends
                    // an explicit null rather than omitting the key.
                    linkedHashMap.put("liked", PostUpdateMutation.this.getLiked().value);
                }
                if (PostUpdateMutation.this.getDelete().defined) {
                    linkedHashMap.put("delete", PostUpdateMutation.this.getDelete().value);
                }
                return linkedHashMap;
            }
        };
    }

    @Override
    public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
        Intrinsics.checkNotNullParameter(scalarTypeAdapters, "scalarTypeAdapters");
        // Both flags go unchanged to the library composer together with this operation.
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }

    @Override
    public ResponseFieldMapper<PostUpdateData> responseFieldMapper() {
        ResponseFieldMapper.Companion companion = ResponseFieldMapper.Companion;
        // A new mapper on each call; it forwards to PostUpdateData.COMPANION.fromResponse.
        return new PostUpdateResponseMapper();
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public Operation.Variables variables() {
        return this.variables;
    }

    public final Input<Boolean> getDelete() {
        return this.delete;
    }

    public final String getPostId() {
        return this.postId;
    }

    public final Input<Boolean> getLiked() {
        return this.liked;
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String operationId() {
        // A constant string that is the same for every instance, whatever the id or flags.
        return "e0edd046561e26f4cfbc3b233b96cb8abc623cf4ea937bf5859acd1b2c7ff090";
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Equal when the id and both Input wrappers match by their own equals; hashCode()
            // combines the same three fields so the two stay consistent.
            return (obj instanceof PostUpdateMutation) && Intrinsics.areEqual(this.postId, ((PostUpdateMutation) obj).postId) && Intrinsics.areEqual(this.liked, ((PostUpdateMutation) obj).liked) && Intrinsics.areEqual(this.delete, ((PostUpdateMutation) obj).delete);
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.postId;
        // Each field's hash is folded in with a factor of 31, and a null field counts as 0. For
        // example, hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
        int result = (str != null ? str.hashCode() : 0) * 31;
        Input<Boolean> likedInput = this.liked;
        result = (result + (likedInput != null ? likedInput.hashCode() : 0)) * 31;
        Input<Boolean> deleteInput = this.delete;
        return result + (deleteInput != null ? deleteInput.hashCode() : 0);
    }

    @Override
    public PostUpdateData wrapData(PostUpdateData data) {
        // Data and wrapped data share one type, so nothing is converted.
        return data;
    }

    @Override
    public String toString() {
        return "PostUpdateMutation(id=" + this.postId + ", liked=" + this.liked + ", delete=" + this.delete + ")";
    }

    /**
     * Holds the server's Boolean answer to postUpdate; marshaller() and the companion's
     * fromResponse both go through FIELDS[0].
     */
    public static final class PostUpdateData implements Operation.Data {
        public static final PostUpdateDataCompanion COMPANION = new PostUpdateDataCompanion(null);

        /**
         * One non-optional Boolean field, postUpdate, whose _id, liked and delete arguments are
         * bound to the id, liked and delete variables.
         */
        private static final ResponseField[] FIELDS = {ResponseField.forBoolean("postUpdate", "postUpdate", MapsKt.mapOf(TuplesKt.to("_id", MapsKt.mapOf(TuplesKt.to("kind", "Variable"), TuplesKt.to("variableName", "id"))), TuplesKt.to("liked", MapsKt.mapOf(TuplesKt.to("kind", "Variable"), TuplesKt.to("variableName", "liked"))), TuplesKt.to("delete", MapsKt.mapOf(TuplesKt.to("kind", "Variable"), TuplesKt.to("variableName", "delete")))), false, null)};

        /**
         * Primitive, so a parsed instance always holds true or false.
         */
        private final boolean postUpdate;

        public PostUpdateData(boolean postUpdate) {
            this.postUpdate = postUpdate;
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
                    writer.writeBoolean(PostUpdateData.getFields()[0], PostUpdateData.this.getPostUpdate());
                }
            };
        }

        public final boolean getPostUpdate() {
            return this.postUpdate;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                // Equal only to another PostUpdateData holding the same flag.
                return (obj instanceof PostUpdateData) && this.postUpdate == ((PostUpdateData) obj).postUpdate;
            }
            return true;
        }

        @Override
        public int hashCode() {
            boolean z = this.postUpdate;
            // Yields 1 for true and 0 for false, matching equals.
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

            public final PostUpdateData fromResponse(ResponseReader reader) {
                Intrinsics.checkNotNullParameter(reader, "reader");
                // FIELDS[0] here must be the same descriptor that marshaller() writes with.
                Boolean value = reader.readBoolean(PostUpdateData.getFields()[0]);
                // Throws when the reader returns null, so a missing or null postUpdate is an error
                // rather than false.
                Intrinsics.checkNotNull(value);
                return new PostUpdateData(value.booleanValue());
            }

            public PostUpdateDataCompanion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * Has no members beyond its constructors; COMPANION is created through the marker overload,
     * which only calls the private one.
     */
    public static final class PostUpdateCompanion {
        private PostUpdateCompanion() {
        }

        public PostUpdateCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
