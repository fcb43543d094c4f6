/*
 * Moves and resizes the tip between two layouts. evaluate linearly interpolates every float of
 * TipOperationDrawParams between startValue and endValue. Paints, static layouts and the icon are
 * not interpolated; they come from startValue for the whole animation, so the text, its wrapping
 * and the colors stay those of the start state.
 */
package app.jalnenia.timeline.ui.widget.tip.draw;

import android.animation.TypeEvaluator;

import kotlin.jvm.internal.Intrinsics;

/**
 * 执行插值动画
 */
public final class LerpParamsEvaluator implements TypeEvaluator<TipOperationDrawParams> {

    /**
     * Both values must be non-null; a fraction outside 0 to 1, as some interpolators produce,
     * extrapolates past the ends instead of clamping.
     */
    @Override
    public TipOperationDrawParams evaluate(float fraction, TipOperationDrawParams startValue, TipOperationDrawParams endValue) {
        Intrinsics.checkNotNullParameter(startValue, "startValue");
        Intrinsics.checkNotNullParameter(endValue, "endValue");

        return new TipOperationDrawParams(
                lerp(fraction, startValue.getWidth(), endValue.getWidth()),
                lerp(fraction, startValue.getHeight(), endValue.getHeight()),
                lerp(fraction, startValue.getX(), endValue.getX()),
                lerp(fraction, startValue.getY(), endValue.getY()),
                lerp(fraction, startValue.getRadius(), endValue.getRadius()),
                startValue.getBackgroundPaint(),
                lerp(fraction, startValue.getArrow1X(), endValue.getArrow1X()),
                lerp(fraction, startValue.getArrow1Y(), endValue.getArrow1Y()),
                lerp(fraction, startValue.getArrow2X(), endValue.getArrow2X()),
                lerp(fraction, startValue.getArrow2Y(), endValue.getArrow2Y()),
                lerp(fraction, startValue.getArrow3X(), endValue.getArrow3X()),
                lerp(fraction, startValue.getArrow3Y(), endValue.getArrow3Y()),
                startValue.getTitleTextPaint(),
                startValue.getTitleStaticLayout(),
                lerp(fraction, startValue.getTitleX(), endValue.getTitleX()),
                lerp(fraction, startValue.getTitleY(), endValue.getTitleY()),
                startValue.getDescTextPaint(),
                startValue.getDescStaticLayout(),
                lerp(fraction, startValue.getDescX(), endValue.getDescX()),
                lerp(fraction, startValue.getDescY(), endValue.getDescY()),
                lerp(fraction, startValue.getIconX(), endValue.getIconX()),
                lerp(fraction, startValue.getIconY(), endValue.getIconY()),
                lerp(fraction, startValue.getIconHeight(), endValue.getIconHeight()),
                lerp(fraction, startValue.getIconWidth(), endValue.getIconWidth()),
                startValue.getIcon());

    }

    /**
     * Returns v0 at t = 0 and v1 at t = 1; for t = 0.25, v0 = 100, v1 = 200 the result is 100 +
     * 0.25 * 100 = 125.
     */
    private float lerp(float t, float v0, float v1) {
        return v0 + t * (v1 - v0);
    }
}
