// Stand-in for the blur-view library the app vendored into this package (not served): the controller. On each draw
// of its view it captures the root view at 1/8 scale (leaving its own view out), blurs it, draws it behind the view
// and hands the canvas to draw(Canvas, Paint) on the same layer, so a subclass can cut shapes out of the blur.
package app.jalnenia.timeline.ui.widget.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseBlurView implements BlurFacade {
    private static final float SCALE = 8f;
    private final View blurView;
    private final ViewGroup rootView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] rootLocation = new int[2];
    private final int[] viewLocation = new int[2];
    private float radius;
    private boolean enabled = true;
    private BlurConfig config;
    private Bitmap bitmap;
    private Canvas internalCanvas;

    public BaseBlurView(View blurView, ViewGroup rootView, int radius) {
        this.blurView = blurView;
        this.rootView = rootView;
        this.radius = radius;
    }

    protected abstract void draw(Canvas canvas, Paint paint);

    @Override
    public BlurFacade setBlurConfig(BlurConfig config) {
        this.config = config;
        blurView.invalidate();
        return this;
    }

    @Override
    public BlurFacade setBlurRadius(float radius) {
        this.radius = radius;
        blurView.invalidate();
        return this;
    }

    @Override
    public BlurFacade setBlurEnabled(boolean enabled) {
        this.enabled = enabled;
        blurView.invalidate();
        return this;
    }

    @Override
    public boolean draw(Canvas canvas) {
        if (canvas == internalCanvas) return false;
        if (!enabled || config == null || blurView.getWidth() == 0 || blurView.getHeight() == 0) return true;
        int width = Math.max(1, (int) (blurView.getWidth() / SCALE)), height = Math.max(1, (int) (blurView.getHeight() / SCALE));
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            internalCanvas = new Canvas(bitmap);
        }
        bitmap.eraseColor(Color.TRANSPARENT);
        rootView.getLocationOnScreen(rootLocation);
        blurView.getLocationOnScreen(viewLocation);
        internalCanvas.save();
        internalCanvas.scale(1 / SCALE, 1 / SCALE);
        internalCanvas.translate(rootLocation[0] - viewLocation[0], rootLocation[1] - viewLocation[1]);
        rootView.draw(internalCanvas);
        internalCanvas.restore();
        config.blur(bitmap, radius);
        int layer = canvas.saveLayer(null, null);
        canvas.save();
        canvas.scale(SCALE, SCALE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
        draw(canvas, paint);
        canvas.restoreToCount(layer);
        return true;
    }

    @Override
    public void destroy() {
        enabled = false;
        bitmap = null;
        internalCanvas = null;
    }
}
