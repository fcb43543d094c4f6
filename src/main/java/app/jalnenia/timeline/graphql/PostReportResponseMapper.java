/*
 * Adapts the library's mapper interface to PostReportMutation: each map call checks that the
 * reader is not null, then builds PostReportData through the data companion's fromResponse.
 */
package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseReader;
import kotlin.jvm.internal.Intrinsics;

public final class PostReportResponseMapper implements ResponseFieldMapper {
    @Override
    public Object map(ResponseReader responseReader) {
        Intrinsics.checkNotNullParameter(responseReader, "responseReader");
        return PostReportMutation.PostReportData.COMPANION.fromResponse(responseReader);
    }
}
