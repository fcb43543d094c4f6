/*
 * Turns PostList parsing into a one-argument function. invoke passes the ResponseReader for a
 * postList object to PostList.COMPANION.read, and DataMapper hands the shared INSTANCE to
 * readObject for the postList field.
 */
package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.internal.ResponseReader;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DataPostListReader extends Lambda<PostListQuery.PostList> implements Function1<ResponseReader, PostListQuery.PostList> {
    public static final DataPostListReader INSTANCE = new DataPostListReader();

    @Override
    public final PostListQuery.PostList invoke(ResponseReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        return PostListQuery.PostList.COMPANION.read(reader);
    }

    DataPostListReader() {
        super(1);
    }
}
