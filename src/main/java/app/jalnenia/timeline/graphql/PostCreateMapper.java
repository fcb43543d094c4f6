/*
 * Singleton function from a ResponseReader to a PostCreate, used by Data.Companion.map to read the
 * postCreate field. invoke rejects a null reader and delegates to PostCreate.Companion.map.
 */
package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.internal.ResponseReader;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PostCreateMapper extends Lambda<PostCreateMutation.PostCreate> implements Function1<ResponseReader, PostCreateMutation.PostCreate> {
    public static final PostCreateMapper INSTANCE = new PostCreateMapper();

    @Override
    public final PostCreateMutation.PostCreate invoke(ResponseReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        return PostCreateMutation.PostCreate.Companion.map(reader);
    }

    PostCreateMapper() {
        // Arity one, for the single reader argument.
        super(1);
    }
}
