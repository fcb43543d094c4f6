/*
 * A shared, no-argument Kotlin lambda that builds a new SelectDatePresenter on each invoke;
 * SelectDateActivity hands it to LazyKt.lazy to create its presenter.
 */
package app.jalnenia.timeline.ui.module.main.analysis.selectdate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PresenterFactory extends Lambda<SelectDatePresenter> implements Function0<SelectDatePresenter> {

    public static final PresenterFactory INSTANCE = new PresenterFactory();

    @Override
    public final SelectDatePresenter invoke() {
        return new SelectDatePresenter();
    }

    PresenterFactory() {
        super(0);
    }

}
