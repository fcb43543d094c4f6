package app.jalnenia.timeline.graphql;

import e.d.a.h.t.o;

import h.c0.d.k_2;
import h.c0.d.l_2;

/**
 * Reads a single post object. PostListPostsReader applies it to each element of the posts list.
 */
final class PostListItemReader extends l_2<PostListQuery.Post> implements h.c0.c.l_2<o, PostListQuery.Post> {
    public static final PostListItemReader INSTANCE = new PostListItemReader();

    @Override
    public final PostListQuery.Post g(o reader) {
        k_2.f(reader, "reader");
        return PostListQuery.Post.COMPANION.read(reader);
    }

    PostListItemReader() {
        super(1);
    }
}
