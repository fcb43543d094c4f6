package app.jalnenia.timeline.graphql;

import e.d.a.h.t.m_2;
import e.d.a.h.t.o;

import h.c0.d.k_2;

/**
 * Turns the mutation response reader into UserUpdateMutation.Data. UserUpdateMutation.c() returns
 * a new one on each call.
 */
public final class UserUpdateResponseMapper implements m_2<UserUpdateMutation.Data> {
    @Override
    public UserUpdateMutation.Data a(o responseReader) {
        k_2.g(responseReader, "responseReader");

        return UserUpdateMutation.Data.Companion.fromReader(responseReader);
    }
}
