/*
 * Top-level mapper for PostListQuery. responseFieldMapper returns a new one on each call, and map
 * parses the whole response by delegating to Data.COMPANION.read.
 */
package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseReader;
import kotlin.jvm.internal.Intrinsics;

public final class DataResponseMapper implements ResponseFieldMapper {
    @Override
    public Object map(ResponseReader responseReader) {
        Intrinsics.checkNotNullParameter(responseReader, "responseReader");
        return PostListQuery.Data.COMPANION.read(responseReader);
    }
}
