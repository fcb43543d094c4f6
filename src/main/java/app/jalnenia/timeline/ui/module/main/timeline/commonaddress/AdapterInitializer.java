/*
 * Builds a CommonAddressAdapter with a null list each time invoke runs; the activity passes
 * INSTANCE to LazyKt.lazy, so its adapter is created on first access.
 */
package app.jalnenia.timeline.ui.module.main.timeline.commonaddress;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdapterInitializer extends Lambda<CommonAddressAdapter> implements Function0<CommonAddressAdapter> {
    public static final AdapterInitializer INSTANCE = new AdapterInitializer();

    AdapterInitializer() {
        super(0);
    }

    @Override
    public final CommonAddressAdapter invoke() {
        return new CommonAddressAdapter(null);
    }
}
