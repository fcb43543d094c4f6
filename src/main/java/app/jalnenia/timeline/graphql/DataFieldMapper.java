/*
 * Parses a whole UploadConfig query reply by passing the reader to Data.Companion.read, after
 * rejecting a null reader, and keeps no state.
 */
package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseReader;
import kotlin.jvm.internal.Intrinsics;

public final class DataFieldMapper implements ResponseFieldMapper {
    @Override
    public Object map(ResponseReader responseReader) {
        Intrinsics.checkNotNullParameter(responseReader, "responseReader");
        return UploadConfigQuery.Data.COMPANION.read(responseReader);
    }
}
