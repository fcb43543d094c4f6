/*
 * Fades the tip's text out while everything else holds still. evaluate copies geometry, background
 * paint, layouts and icon from startValue and ignores what endValue holds. Only the title and
 * description colors change, each moved by the fraction from the start paint's current color
 * toward Color.TRANSPARENT through ArgbEvaluatorCompat. The new color is written into the paint
 * objects held by startValue, and the returned instance points at those same paints, so startValue
 * sees the change too.
 */
package app.jalnenia.timeline.ui.widget.tip.draw;

import android.animation.TypeEvaluator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.google.android.material.animation.ArgbEvaluatorCompat;
import kotlin.jvm.internal.Intrinsics;

/**
 * 淡出动画
 */
public final class FadeOutParamsEvaluator implements TypeEvaluator<TipOperationDrawParams> {

    /**
     * At fraction 0 the text keeps its start color and at 1 it is fully transparent; at 0.5 an
     * opaque color ends with about half its alpha.
     */
    @Override
    public TipOperationDrawParams evaluate(float fraction, TipOperationDrawParams startValue, TipOperationDrawParams endValue) {
        Intrinsics.checkNotNullParameter(startValue, "startValue");
        // endValue must be non-null even though none of its fields are read.
        Intrinsics.checkNotNullParameter(endValue, "endValue");

        StaticLayout titleStaticLayout;
        StaticLayout descStaticLayout;

        // Size and position come from startValue, so the tip body neither moves nor resizes during
        // the fade.
        float width = startValue.getWidth();
        float height = startValue.getHeight();
        float x = startValue.getX();
        float y = startValue.getY();
        float radius = startValue.getRadius();
        //noinspection UnnecessaryLocalVariable
        Paint backgroundPaint = startValue.getBackgroundPaint();
        //noinspection UnnecessaryLocalVariable
        float arrow1_X = startValue.getArrow1X();
        //noinspection UnnecessaryLocalVariable
        float arrow1_Y = startValue.getArrow1Y();
        //noinspection UnnecessaryLocalVariable
        float arrow2_X = startValue.getArrow2X();
        //noinspection UnnecessaryLocalVariable
        float arrow2_Y = startValue.getArrow2Y();
        //noinspection UnnecessaryLocalVariable
        float arrow3_X = startValue.getArrow3X();
        //noinspection UnnecessaryLocalVariable
        float arrow3_Y = startValue.getArrow3Y();
        //noinspection UnnecessaryLocalVariable
        TextPaint titleTextPaint = startValue.getTitleTextPaint();
        // ArgbEvaluatorCompat interpolates each ARGB channel and returns an Integer that is
        // unboxed into setColor; Color.TRANSPARENT has zero alpha, so the title's alpha falls as
        // the fraction grows.
        titleTextPaint.setColor(ArgbEvaluatorCompat.getInstance()
                .evaluate(fraction, startValue.getTitleTextPaint().getColor(), Color.TRANSPARENT));
        titleStaticLayout = startValue.getTitleStaticLayout();
        //noinspection UnnecessaryLocalVariable
        float titleX = startValue.getTitleX();
        //noinspection UnnecessaryLocalVariable
        float titleY = startValue.getTitleY();
        TextPaint descTextPaint = startValue.getDescTextPaint();
        // The description paint uses the same fraction, so title and description vanish together.
        descTextPaint.setColor(ArgbEvaluatorCompat.getInstance()
                .evaluate(fraction, startValue.getDescTextPaint().getColor(), Color.TRANSPARENT));
        descStaticLayout = startValue.getDescStaticLayout();
        //noinspection UnnecessaryLocalVariable
        float descX = startValue.getDescX();
        //noinspection UnnecessaryLocalVariable
        float descY = startValue.getDescY();
        //noinspection UnnecessaryLocalVariable
        float iconX = startValue.getIconX();
        //noinspection UnnecessaryLocalVariable
        float iconY = startValue.getIconY();
        //noinspection UnnecessaryLocalVariable
        float iconHeight = startValue.getIconHeight();
        //noinspection UnnecessaryLocalVariable
        float iconWidth = startValue.getIconWidth();
        //noinspection UnnecessaryLocalVariable
        Bitmap icon = startValue.getIcon();
        // A new holder each call, but its paints, layouts and icon are startValue's objects.
        return new TipOperationDrawParams(
                width,
                height,
                x,
                y,
                radius,
                backgroundPaint,
                arrow1_X,
                arrow1_Y,
                arrow2_X,
                arrow2_Y,
                arrow3_X,
                arrow3_Y,
                titleTextPaint,
                titleStaticLayout,
                titleX,
                titleY,
                descTextPaint,
                descStaticLayout,
                descX,
                descY,
                iconX,
                iconY,
                iconHeight,
                iconWidth,
                icon
        );
    }
}
