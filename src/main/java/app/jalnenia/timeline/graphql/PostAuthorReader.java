/*
 * Wraps Author parsing as a one-argument function. invoke passes the ResponseReader for an author
 * object to Author.COMPANION.read, and PostMapper hands the shared INSTANCE to readObject for the
 * required author field.
 */
package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.internal.ResponseReader;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PostAuthorReader extends Lambda<PostListQuery.Author> implements Function1<ResponseReader, PostListQuery.Author> {
    public static final PostAuthorReader INSTANCE = new PostAuthorReader();

    @Override
    public final PostListQuery.Author invoke(ResponseReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        return PostListQuery.Author.COMPANION.read(reader);
    }

    PostAuthorReader() {
        super(1);
    }
}
