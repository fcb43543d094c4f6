package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseReader;
import kotlin.jvm.internal.Intrinsics;

/**
 * Turns the top-level response reader into UserQuery.Data. UserQuery.responseFieldMapper() returns a new one on each
 * call.
 */
public final class UserQueryResponseMapper implements ResponseFieldMapper<UserQuery.Data> {
    @Override
    public UserQuery.Data map(ResponseReader responseReader) {
        Intrinsics.checkNotNullParameter(responseReader, "responseReader");

        return UserQuery.Data.Companion.fromReader(responseReader);
    }
}
