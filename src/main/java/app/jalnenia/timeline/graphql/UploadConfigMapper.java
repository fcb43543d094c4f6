/*
 * Wraps UploadConfig parsing as a one-argument Kotlin function so that ResponseReader.readObject
 * can take it. invoke rejects a null reader and delegates to UploadConfig.Companion.read, and the
 * shared INSTANCE holds no state.
 */
package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.internal.ResponseReader;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UploadConfigMapper extends Lambda<UploadConfigQuery.UploadConfig> implements Function1<ResponseReader, UploadConfigQuery.UploadConfig> {

    public static final UploadConfigMapper INSTANCE = new UploadConfigMapper();

    UploadConfigMapper() {
        super(1);
    }

    @Override
    public final UploadConfigQuery.UploadConfig invoke(ResponseReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        return UploadConfigQuery.UploadConfig.COMPANION.read(reader);
    }
}
