package app.jalnenia.timeline.ui.module.main.analysis.selectdate;

import h.c0.c.a;
import h.c0.d.l_2;

/**
 * A stateless singleton. Each c() call builds a new SelectDatePresenter.
 */
final class PresenterFactory extends l_2<SelectDatePresenter> implements a<SelectDatePresenter> {

    public static final PresenterFactory INSTANCE = new PresenterFactory();

    @Override
    public final SelectDatePresenter c() {
        return new SelectDatePresenter();
    }

    PresenterFactory() {
        super(0);
    }

}
