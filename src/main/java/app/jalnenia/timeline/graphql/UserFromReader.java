package app.jalnenia.timeline.graphql;

import e.d.a.h.t.o;

import h.c0.d.k_2;
import h.c0.d.l_2;

/**
 * Single shared function object that Data.fromReader passes to read the nested user object.
 */
final class UserFromReader extends l_2<UserQuery.User2> implements h.c0.c.l_2<o, UserQuery.User2> {
    public static final UserFromReader INSTANCE;

    static {
        UserFromReader userFromReader = new UserFromReader();

        INSTANCE = userFromReader;
    }

    UserFromReader() {
        super(1);
    }

    @Override
    public final UserQuery.User2 g(o reader) {
        k_2.f(reader, "reader");

        return UserQuery.User2.Companion.fromReader(reader);
    }
}
