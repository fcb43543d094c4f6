/*
 * Supplies new SearchPoiDetailPresenter instances as a no-argument Kotlin function, so the
 * activity can build its presenter lazily through LazyKt.lazy on first use.
 */
package app.jalnenia.timeline.ui.module.search.poi_detail;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PresenterFactory extends Lambda<SearchPoiDetailPresenter> implements Function0<SearchPoiDetailPresenter> {
    public static final PresenterFactory INSTANCE = new PresenterFactory();

    PresenterFactory() {
        super(0);
    }

    @Override
    public final SearchPoiDetailPresenter invoke() {
        return new SearchPoiDetailPresenter();
    }
}
