// Stand-in for AnimatedPieView (com.razerdp.widget.animatedpieview; the library is not served): draws the config's
// slices as arcs of a ring, in proportion to their values, sweeping in from the start angle over the duration.
package com.razerdp.widget.animatedpieview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

public class AnimatedPieView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private AnimatedPieViewConfig config = new AnimatedPieViewConfig();
    private float progress = 1f;

    public AnimatedPieView(Context context) {
        super(context);
    }

    public AnimatedPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyConfig(AnimatedPieViewConfig config) {
        this.config = config;
    }

    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(config.duration);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override protected void onDraw(Canvas canvas) {
        double total = 0;
        for (IPieInfo info : config.data) total += Math.max(0, info.getValue());
        if (total <= 0) return;
        float half = config.strokeWidth / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - half;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(config.strokeWidth);
        float angle = config.startAngle, end = config.startAngle + 360f * progress;
        for (IPieInfo info : config.data) {
            float sweep = Math.min((float) (Math.max(0, info.getValue()) / total * 360f), end - angle);
            if (sweep <= 0) break;
            paint.setColor(info.getColor());
            canvas.drawArc(oval, angle, sweep, false, paint);
            angle += sweep;
        }
    }
}
