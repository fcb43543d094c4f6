package app.jalnenia.timeline.graphql;

import e.d.a.h.t.o;

import h.c0.d.k_2;
import h.c0.d.l_2;

/**
 * A single shared instance that the reader uses for the author object. It forwards to
 * Author.Companion.map.
 */
final class AuthorMapper extends l_2<PostCreateMutation.Author> implements h.c0.c.l_2<o, PostCreateMutation.Author> {
    public static final AuthorMapper INSTANCE = new AuthorMapper();

    @Override
    public final PostCreateMutation.Author g(o reader) {
        k_2.f(reader, "reader");
        return PostCreateMutation.Author.Companion.map(reader);
    }

    AuthorMapper() {
        super(1);
    }
}
