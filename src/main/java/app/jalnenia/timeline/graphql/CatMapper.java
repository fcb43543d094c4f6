/*
 * Singleton function from a ResponseReader to a Cat, given by PostCreate.Companion.map to
 * readObject for the optional cat field. invoke rejects a null reader, then delegates to
 * Cat.Companion.map.
 */
package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.internal.ResponseReader;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CatMapper extends Lambda<PostCreateMutation.Cat> implements Function1<ResponseReader, PostCreateMutation.Cat> {
    public static final CatMapper INSTANCE = new CatMapper();

    @Override
    public final PostCreateMutation.Cat invoke(ResponseReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        return PostCreateMutation.Cat.Companion.map(reader);
    }

    CatMapper() {
        super(1);
    }
}
