package app.jalnenia.timeline.graphql;

import e.d.a.h.t.m_2;
import e.d.a.h.t.o;

import h.c0.d.k_2;

/**
 * Entry point for parsing a whole response: reads the root Data object, which requires postList.
 */
public final class DataResponseMapper implements m_2 {
    @Override
    public Object a(o responseReader) {
        k_2.g(responseReader, "responseReader");
        return PostListQuery.Data.COMPANION.read(responseReader);
    }
}
