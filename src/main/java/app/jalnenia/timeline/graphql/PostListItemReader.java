/*
 * Wraps Post parsing as a one-argument function. invoke passes the ResponseReader for one post
 * object to Post.COMPANION.read, and PostListPostsReader calls it once for each element of the
 * posts list.
 */
package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.internal.ResponseReader;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PostListItemReader extends Lambda<PostListQuery.Post> implements Function1<ResponseReader, PostListQuery.Post> {
    public static final PostListItemReader INSTANCE = new PostListItemReader();

    @Override
    public final PostListQuery.Post invoke(ResponseReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        return PostListQuery.Post.COMPANION.read(reader);
    }

    PostListItemReader() {
        super(1);
    }
}
