/*
 * Clips its children and its own drawing to a rounded rectangle the size of the view.
 * onSizeChanged rebuilds the path from the new bounds and from the radius read at construction.
 * Both draw passes then clip to that path inside a save and restore pair.
 */
package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.util.CommonUtilsKt;

/**
 * describe：圆角
 */
public class RoundLayout extends FrameLayout {
    private RectF clipBounds = new RectF();
    private Path clipPath = new Path();
    /**
     * Corner radius in pixels, taken from the styleable's first attribute or defaulting to 8 dp.
     */
    private float radius;

    // Kotlin default-argument constructor: bits 2 and 4 of mask select the default attrs and style.
    public RoundLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private void updateClipPath() {
        // Reset first, or each size change would add another rectangle to the same path.
        this.clipPath.reset();
        this.clipPath.addRoundRect(this.clipBounds, this.radius, this.radius, Path.Direction.CW);
        this.clipPath.close();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Restoring to the saved count removes the clip before anything else draws on the same
        // canvas.
        int saveCount = canvas.save();
        canvas.clipPath(this.clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.clipPath(this.clipPath);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.clipBounds.setEmpty();
        // Example: a 200 by 100 px view with a 24 px radius gets the rect 0,0,200,100 with 24 px
        // corners.
        this.clipBounds.set((float) 0, (float) 0, (float) w, (float) h);
        this.updateClipPath();
    }

    public RoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.radius = CommonUtilsKt.dpToPxFloat(8.0F);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundLayout);
        this.radius = (float) typedArray.getDimensionPixelSize(0, CommonUtilsKt.dpToPx(8));
        typedArray.recycle();
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        // Mask 4 keeps attrs and sets defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }
}
