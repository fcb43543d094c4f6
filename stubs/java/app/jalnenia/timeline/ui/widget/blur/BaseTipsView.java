// Stand-in for the blur-view library the app vendored into this package (not served): the view that a blur
// controller draws behind. blurConfig is the radius a new controller starts with; until a subclass creates its
// controller, one that draws nothing stands in.
package app.jalnenia.timeline.ui.widget.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BaseTipsView extends FrameLayout {
    protected int blurConfig;
    protected BlurFacade blurController = new BlurFacade() {
        @Override public BlurFacade setBlurConfig(BlurConfig config) { return this; }
        @Override public BlurFacade setBlurRadius(float radius) { return this; }
        @Override public BlurFacade setBlurEnabled(boolean enabled) { return this; }
        @Override public boolean draw(Canvas canvas) { return true; }
        @Override public void destroy() { }
    };

    public BaseTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract BlurFacade createBlurController(ViewGroup rootView);

    @Override
    public void draw(Canvas canvas) {
        if (blurController.draw(canvas)) super.draw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        blurController.destroy();
        super.onDetachedFromWindow();
    }
}
