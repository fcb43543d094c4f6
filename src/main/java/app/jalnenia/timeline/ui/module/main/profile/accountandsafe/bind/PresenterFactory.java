/*
 * Kotlin lazy initializer for BindActivity's presenter. Each invoke builds a new BindPresenter,
 * and the Lazy that holds it keeps the first result.
 */
package app.jalnenia.timeline.ui.module.main.profile.accountandsafe.bind;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PresenterFactory extends Lambda<BindPresenter> implements Function0<BindPresenter> {
    public static final PresenterFactory INSTANCE = new PresenterFactory();

    PresenterFactory() {
        super(0);
    }

    @Override
    public final BindPresenter invoke() {
        return new BindPresenter();
    }
}
