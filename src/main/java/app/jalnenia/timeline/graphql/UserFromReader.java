/*
 * Adapts User2.Companion.fromReader to the one-argument function that ResponseReader.readObject
 * expects; UserQuery.Data.Companion.fromReader passes the shared INSTANCE when it reads the nested
 * user object.
 */
package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.internal.ResponseReader;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UserFromReader extends Lambda<UserQuery.User2> implements Function1<ResponseReader, UserQuery.User2> {
    public static final UserFromReader INSTANCE;

    static {
        UserFromReader userFromReader = new UserFromReader();

        INSTANCE = userFromReader;
    }

    UserFromReader() {
        // Arity one matches the single ResponseReader parameter of Function1.
        super(1);
    }

    @Override
    public final UserQuery.User2 invoke(ResponseReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");

        return UserQuery.User2.Companion.fromReader(reader);
    }
}
