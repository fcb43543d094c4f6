package app.jalnenia.timeline.graphql;

import e.d.a.h.t.m_2;
import e.d.a.h.t.o;

import h.c0.d.k_2;

public final class PostUpdateResponseMapper implements m_2 {
    @Override
    public Object a(o responseReader) {
        k_2.g(responseReader, "responseReader");
        // This hands off to the companion so that PostUpdateData parsing is defined only once.
        return PostUpdateMutation.PostUpdateData.COMPANION.fromResponse(responseReader);
    }
}
