package app.gallery;

import h.c0.c.Function0;
import h.c0.d.Lambda;

/**
 * Initializer for ImageRepository's lazy holder. It builds the single repository.
 */
final class InstanceFactory extends Lambda<ImageRepository> implements Function0<ImageRepository> {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    InstanceFactory() {
        super(0);
    }

    @Override
    public final ImageRepository invoke() {
        return new ImageRepository();
    }
}
