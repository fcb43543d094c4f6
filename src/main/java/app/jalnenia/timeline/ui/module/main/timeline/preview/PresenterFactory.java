/*
 * A zero-argument Kotlin function object that builds a new TimelinePreviewPresenter on each
 * invoke; its one shared INSTANCE is given to the preview activity's lazy presenter holder.
 */
package app.jalnenia.timeline.ui.module.main.timeline.preview;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PresenterFactory extends Lambda<TimelinePreviewPresenter> implements Function0<TimelinePreviewPresenter> {

    public static final PresenterFactory INSTANCE;

    @Override
    public final TimelinePreviewPresenter invoke() {
        return new TimelinePreviewPresenter();
    }

    PresenterFactory() {
        super(0);
    }

    static {
        INSTANCE = new PresenterFactory();
    }
}
