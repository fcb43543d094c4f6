/*
 * Lets a property animator move a tip highlight from one TipDrawParams to another. For each
 * animation fraction it builds a new TipDrawParams whose six fields are each linearly
 * interpolated. The inputs are never changed.
 */
package app.jalnenia.timeline.ui.widget.tip.model;

import android.animation.TypeEvaluator;

import kotlin.jvm.internal.Intrinsics;

/**
 * @Description 计算 Tip 参数
 */
public final class TipParamsEvaluator implements TypeEvaluator<TipDrawParams> {
    @Override
    public TipDrawParams evaluate(float fraction, TipDrawParams startValue, TipDrawParams endValue) {
        // Both ends must not be null. A fresh object is returned on every call.
        Intrinsics.checkNotNullParameter(startValue, "startValue");
        Intrinsics.checkNotNullParameter(endValue, "endValue");

        // 计算x
        float targetX = lerp(fraction, startValue.getTargetX(), endValue.getTargetX());
        //计算y
        float targetY = lerp(fraction, startValue.getTargetY(), endValue.getTargetY());
        // 计算width
        float targetWidth = lerp(fraction, startValue.getTargetWidth(), endValue.getTargetWidth());
        // 计算height
        float targetHeight = lerp(fraction, startValue.getTargetHeight(), endValue.getTargetHeight());
        // 计算padding
        float padding = lerp(fraction, startValue.getPadding(), endValue.getPadding());
        // 计算半径
        float radius = lerp(fraction, startValue.getRadius(), endValue.getRadius());

        return new TipDrawParams(targetX, targetY, targetWidth, targetHeight, padding, radius);
    }

    /**
     * Linear interpolation: fraction 0 gives source and 1 gives target. Fraction 0.25 from 100 to
     * 200 gives 100 + 0.25 * 100 = 125. Fractions outside 0..1, as from overshooting
     * interpolators, extrapolate past the ends.
     */
    private float lerp(float fraction, float source, float target) {
        return source + fraction * (target - source);
    }
}
