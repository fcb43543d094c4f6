package app.jalnenia.timeline.graphql;

import e.d.a.h.t.o;

import h.c0.d.k_2;
import h.c0.d.l_2;

/**
 * Stateless callback that Data.COMPANION.read uses to parse the nested object; it is shared
 * through INSTANCE.
 */
final class UploadConfigMapper extends l_2<UploadConfigQuery.UploadConfig> implements h.c0.c.l_2<o, UploadConfigQuery.UploadConfig> {

    public static final UploadConfigMapper INSTANCE = new UploadConfigMapper();

    UploadConfigMapper() {
        super(1);
    }

    @Override
    public final UploadConfigQuery.UploadConfig g(o reader) {
        k_2.f(reader, "reader");
        return UploadConfigQuery.UploadConfig.COMPANION.read(reader);
    }
}
