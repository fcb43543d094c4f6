/*
 * Parses a whole mutation response: map rejects a null reader, then delegates to
 * Data.Companion.map and returns the resulting Data as a plain Object.
 */
package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseReader;
import kotlin.jvm.internal.Intrinsics;

public final class ResponseMapper implements ResponseFieldMapper {
    @Override
    public Object map(ResponseReader responseReader) {
        Intrinsics.checkNotNullParameter(responseReader, "responseReader");
        return PostCreateMutation.Data.Companion.map(responseReader);
    }
}
