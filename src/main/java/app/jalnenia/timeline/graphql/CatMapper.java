package app.jalnenia.timeline.graphql;

import e.d.a.h.t.o;

import h.c0.d.k_2;
import h.c0.d.l_2;

/**
 * A single shared instance that the reader uses for the cat object, forwarding to
 * Cat.Companion.map.
 */
final class CatMapper extends l_2<PostCreateMutation.Cat> implements h.c0.c.l_2<o, PostCreateMutation.Cat> {
    public static final CatMapper INSTANCE = new CatMapper();

    @Override
    public final PostCreateMutation.Cat g(o reader) {
        k_2.f(reader, "reader");
        return PostCreateMutation.Cat.Companion.map(reader);
    }

    CatMapper() {
        super(1);
    }
}
