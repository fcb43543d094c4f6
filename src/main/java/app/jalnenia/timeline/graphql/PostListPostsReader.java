package app.jalnenia.timeline.graphql;

import e.d.a.h.t.o;

import h.c0.d.k_2;
import h.c0.d.l_2;

/**
 * Adapts list reading to object reading: each element of posts is read as one object through
 * PostListItemReader.
 */
final class PostListPostsReader extends l_2<PostListQuery.Post> implements h.c0.c.l_2<o.b_2, PostListQuery.Post> {
    public static final PostListPostsReader INSTANCE = new PostListPostsReader();

    @Override
    public final PostListQuery.Post g(o.b_2 reader) {
        k_2.f(reader, "reader");
        return reader.b(PostListItemReader.INSTANCE);
    }

    PostListPostsReader() {
        super(1);
    }
}
