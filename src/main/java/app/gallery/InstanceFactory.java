/*
 * Zero-argument function object that builds a new ImageRepository; the synchronized lazy singleton
 * invokes it once to create its instance.
 */
package app.gallery;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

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
