package app.jalnenia.timeline.graphql;

import e.d.a.h.t.m_2;
import e.d.a.h.t.o;

import h.c0.d.k_2;

/**
 * Parses a whole response into Data, starting from its postCreate field.
 */
public final class ResponseMapper implements m_2 {
    @Override
    public Object a(o responseReader) {
        k_2.g(responseReader, "responseReader");
        return PostCreateMutation.Data.Companion.map(responseReader);
    }
}
