package app.jalnenia.timeline.graphql;

import e.d.a.h.t.m_2;
import e.d.a.h.t.o;

import h.c0.d.k_2;

/**
 * Top-level response parser returned by UploadConfigQuery.c; it builds Data.
 */
public final class DataFieldMapper implements m_2 {
    @Override
    public Object a(o responseReader) {
        k_2.g(responseReader, "responseReader");
        return UploadConfigQuery.Data.COMPANION.read(responseReader);
    }
}
