/*
 * Singleton function object whose invoke creates a new CommonAddressPresenter.
 * CommonAddressActivity hands it to g_2.b when it builds its presenter holder.
 */
package app.jalnenia.timeline.ui.module.commonaddress;

import m.c0.d.l_2;

final class PresenterInitializer extends l_2<CommonAddressPresenter> implements m.c0.c.a<CommonAddressPresenter> {
    public static final PresenterInitializer INSTANCE = new PresenterInitializer();

    PresenterInitializer() {
        super(0);
    }

    @Override
    public final CommonAddressPresenter invoke() {
        return new CommonAddressPresenter();
    }
}
