/*
 * Singleton function object whose invoke builds a new CommonAddressAdapter with a null argument.
 * CommonAddressActivity passes it to g_2.b when it creates its adapter holder.
 */
package app.jalnenia.timeline.ui.module.commonaddress;

import m.c0.d.l_2;

final class AdapterInitializer extends l_2<CommonAddressAdapter> implements m.c0.c.a<CommonAddressAdapter> {
    public static final AdapterInitializer INSTANCE = new AdapterInitializer();

    AdapterInitializer() {
        super(0);
    }

    @Override
    public final CommonAddressAdapter invoke() {
        return new CommonAddressAdapter(null);
    }
}
