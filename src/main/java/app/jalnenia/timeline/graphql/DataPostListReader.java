package app.jalnenia.timeline.graphql;

import e.d.a.h.t.o;

import h.c0.d.k_2;
import h.c0.d.l_2;

/**
 * One-argument function that reads a nested PostList object; Data's mapper uses it for the
 * postList field.
 */
final class DataPostListReader extends l_2<PostListQuery.PostList> implements h.c0.c.l_2<o, PostListQuery.PostList> {
    public static final DataPostListReader INSTANCE = new DataPostListReader();

    @Override
    public final PostListQuery.PostList g(o reader) {
        k_2.f(reader, "reader");
        return PostListQuery.PostList.COMPANION.read(reader);
    }

    DataPostListReader() {
        super(1);
    }
}
