package app.jalnenia.timeline.graphql;

import e.d.a.h.t.o;

import h.c0.d.k_2;
import h.c0.d.l_2;

/**
 * One-argument function that reads a nested Cat object; PostMapper uses it for the optional cat
 * field.
 */
final class PostCatReader extends l_2<PostListQuery.Cat> implements h.c0.c.l_2<o, PostListQuery.Cat> {
    public static final PostCatReader INSTANCE = new PostCatReader();

    @Override
    public final PostListQuery.Cat g(o reader) {
        k_2.f(reader, "reader");
        return PostListQuery.Cat.COMPANION.read(reader);
    }

    PostCatReader() {
        super(1);
    }
}
