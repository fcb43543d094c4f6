/*
 * Stateless singleton Function0 that builds a new BindPresenter on each invoke; BindActivity's
 * lazy holder calls it once per activity.
 */
package app.jalnenia.timeline.ui.module.profile.accountandsafe.bind;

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
