/*
 * Singleton function that turns a nested ResponseReader into an Author by handing it to
 * Author.Companion.map. PostCreate.Companion.map passes INSTANCE to readObject for the required
 * author field.
 */
package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.internal.ResponseReader;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AuthorMapper extends Lambda<PostCreateMutation.Author> implements Function1<ResponseReader, PostCreateMutation.Author> {
    public static final AuthorMapper INSTANCE = new AuthorMapper();

    @Override
    public final PostCreateMutation.Author invoke(ResponseReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        return PostCreateMutation.Author.Companion.map(reader);
    }

    AuthorMapper() {
        // Arity one, matching the single reader argument of invoke.
        super(1);
    }
}
