package app.jalnenia.timeline.graphql;

import e.d.a.h.t.m_2;
import e.d.a.h.t.o;

import h.c0.d.k_2;

/**
 * Turns the top-level response reader into UserQuery.Data. UserQuery.c() returns a new one on each
 * call.
 */
public final class UserQueryResponseMapper implements m_2<UserQuery.Data> {
    @Override
    public UserQuery.Data a(o responseReader) {
        k_2.g(responseReader, "responseReader");

        return UserQuery.Data.Companion.fromReader(responseReader);
    }
}
