package app.jalnenia.timeline.graphql;

import e.d.a.h.t.o;

import h.c0.d.k_2;
import h.c0.d.l_2;

/**
 * A single shared instance that the reader uses for the postCreate object. It forwards to
 * PostCreate.Companion.map.
 */
final class PostCreateMapper extends l_2<PostCreateMutation.PostCreate> implements h.c0.c.l_2<o, PostCreateMutation.PostCreate> {
    public static final PostCreateMapper INSTANCE = new PostCreateMapper();

    @Override
    public final PostCreateMutation.PostCreate g(o reader) {
        k_2.f(reader, "reader");
        return PostCreateMutation.PostCreate.Companion.map(reader);
    }

    PostCreateMapper() {
        super(1);
    }
}
