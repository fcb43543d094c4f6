package app.jalnenia.timeline.graphql;

import e.d.a.h.t.m_2;
import e.d.a.h.t.o;

import h.c0.d.k_2;

public final class PostReportResponseMapper implements m_2 {
    @Override
    public Object a(o responseReader) {
        k_2.g(responseReader, "responseReader");
        // This delegates to the companion, so parsing rules for the postReport field live in one
        // place.
        return PostReportMutation.PostReportData.COMPANION.fromResponse(responseReader);
    }
}
