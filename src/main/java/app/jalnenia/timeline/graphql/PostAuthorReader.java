package app.jalnenia.timeline.graphql;

import e.d.a.h.t.o;

import h.c0.d.k_2;
import h.c0.d.l_2;

/**
 * One-argument function that reads a nested Author object; PostMapper uses it for the required
 * author field.
 */
final class PostAuthorReader extends l_2<PostListQuery.Author> implements h.c0.c.l_2<o, PostListQuery.Author> {
    public static final PostAuthorReader INSTANCE = new PostAuthorReader();

    @Override
    public final PostListQuery.Author g(o reader) {
        k_2.f(reader, "reader");
        return PostListQuery.Author.COMPANION.read(reader);
    }

    PostAuthorReader() {
        super(1);
    }
}
