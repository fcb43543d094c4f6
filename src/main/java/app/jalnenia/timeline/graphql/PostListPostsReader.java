/*
 * Reads one element of the posts list. PostListMapper passes this shared INSTANCE to readList,
 * which calls invoke for each element, and invoke reads that element as an object through
 * PostListItemReader to get a Post.
 */
package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.internal.ResponseReader;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PostListPostsReader extends Lambda<PostListQuery.Post> implements Function1<ResponseReader.ListItemReader, PostListQuery.Post> {
    public static final PostListPostsReader INSTANCE = new PostListPostsReader();

    @Override
    public final PostListQuery.Post invoke(ResponseReader.ListItemReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        return reader.readObject(PostListItemReader.INSTANCE);
    }

    PostListPostsReader() {
        super(1);
    }
}
