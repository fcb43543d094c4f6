/*
 * Kotlin one-argument function object used as a click handler; every click is forwarded to the
 * StateCallback's begin, and the clicked view is ignored.
 */
package app.jalnenia.timeline.ui.widget;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ShareClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    final StateCallback listener;

    public final void onClick(View it) {
        listener.begin();
    }

    @Override
    public Unit invoke(View p1) {
        onClick(p1);
        return Unit.INSTANCE;
    }

    ShareClickHandler(StateCallback listener) {
        // Arity 1 matches Function1.
        super(1);
        this.listener = listener;
    }
}
