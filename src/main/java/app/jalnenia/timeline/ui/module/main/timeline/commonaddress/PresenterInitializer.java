/*
 * Builds a new CommonAddressPresenter each time invoke runs; the activity passes INSTANCE to
 * LazyKt.lazy, so each activity builds one on first access.
 */
package app.jalnenia.timeline.ui.module.main.timeline.commonaddress;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PresenterInitializer extends Lambda<CommonAddressPresenter> implements Function0<CommonAddressPresenter> {
    public static final PresenterInitializer INSTANCE = new PresenterInitializer();

    PresenterInitializer() {
        super(0);
    }

    @Override
    public final CommonAddressPresenter invoke() {
        return new CommonAddressPresenter();
    }
}
