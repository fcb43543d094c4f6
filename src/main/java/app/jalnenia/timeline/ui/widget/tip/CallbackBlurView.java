/*
 * Blurred background whose drawing is handed off to a CanvasDrawer. The blurred view, root view
 * and radius go to BaseBlurView's constructor. Every draw(canvas, paint) call is passed unchanged
 * to the callback given at construction, so the shape drawn over the blur is chosen by the caller
 * and not by this class.
 */
package app.jalnenia.timeline.ui.widget.tip;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import app.jalnenia.timeline.ui.widget.blur.BaseBlurView;
import kotlin.jvm.internal.Intrinsics;

/**
 * @Description 模糊背景
 */
public final class CallbackBlurView extends BaseBlurView {
    private final CanvasDrawer callback;

    public CallbackBlurView(View blurView, ViewGroup rootView, int radius, CanvasDrawer callback) {
        super(blurView, rootView, radius);
        // These checks run after super(), so BaseBlurView's constructor has already received the
        // views before they are checked.
        Intrinsics.checkNotNullParameter(blurView, "blurView");
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        this.callback.draw(canvas, paint);
    }
}
