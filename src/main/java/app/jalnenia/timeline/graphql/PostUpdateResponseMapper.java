/*
 * Adapts the library's mapper interface to PostUpdateMutation: each map call checks that the
 * reader is not null, then builds PostUpdateData through the data companion's fromResponse.
 */
package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseReader;
import kotlin.jvm.internal.Intrinsics;

public final class PostUpdateResponseMapper implements ResponseFieldMapper {
    @Override
    public Object map(ResponseReader responseReader) {
        Intrinsics.checkNotNullParameter(responseReader, "responseReader");
        return PostUpdateMutation.PostUpdateData.COMPANION.fromResponse(responseReader);
    }
}
