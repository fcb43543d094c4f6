package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseReader;
import kotlin.jvm.internal.Intrinsics;

/**
 * Turns the mutation response reader into UserUpdateMutation.Data. UserUpdateMutation.responseFieldMapper() returns
 * a new one on each call.
 */
public final class UserUpdateResponseMapper implements ResponseFieldMapper<UserUpdateMutation.Data> {
    @Override
    public UserUpdateMutation.Data map(ResponseReader responseReader) {
        Intrinsics.checkNotNullParameter(responseReader, "responseReader");

        return UserUpdateMutation.Data.Companion.fromReader(responseReader);
    }
}
