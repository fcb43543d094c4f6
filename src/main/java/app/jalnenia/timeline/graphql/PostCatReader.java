/*
 * Wraps Cat parsing as a one-argument function. invoke passes the ResponseReader for a cat object
 * to Cat.COMPANION.read, and PostMapper hands the shared INSTANCE to readObject for the nullable
 * cat field.
 */
package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.internal.ResponseReader;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PostCatReader extends Lambda<PostListQuery.Cat> implements Function1<ResponseReader, PostListQuery.Cat> {
    public static final PostCatReader INSTANCE = new PostCatReader();

    @Override
    public final PostListQuery.Cat invoke(ResponseReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        return PostListQuery.Cat.COMPANION.read(reader);
    }

    PostCatReader() {
        super(1);
    }
}
