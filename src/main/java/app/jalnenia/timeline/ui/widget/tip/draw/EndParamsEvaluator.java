/*
 * Snaps the tip's draw parameters to the animation's end state. evaluate ignores the fraction and
 * whatever startValue holds, and builds a new TipOperationDrawParams whose every field is read
 * from endValue. The float fields are copied by value. The background and text paints, both static
 * layouts and the icon bitmap are handed on as the same objects endValue holds, so the result
 * shares them with endValue.
 */
package app.jalnenia.timeline.ui.widget.tip.draw;

import android.animation.TypeEvaluator;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;

import kotlin.jvm.internal.Intrinsics;

/**
 * 动画结束，直接取结束值
 */
public final class EndParamsEvaluator implements TypeEvaluator<TipOperationDrawParams> {

    /**
     * Gives the same result for any fraction: an end x of 240 yields x = 240 at fraction 0, 0.5 or
     * 1.
     */
    @Override
    public TipOperationDrawParams evaluate(float fraction, TipOperationDrawParams startValue, TipOperationDrawParams endValue) {
        // startValue must still be non-null and causes an exception otherwise, though nothing
        // below reads it.
        Intrinsics.checkNotNullParameter(startValue, "startValue");
        Intrinsics.checkNotNullParameter(endValue, "endValue");

        StaticLayout titleStaticLayout;
        StaticLayout descStaticLayout;

        //noinspection UnnecessaryLocalVariable
        float width = endValue.getWidth();
        //noinspection UnnecessaryLocalVariable
        float height = endValue.getHeight();
        //noinspection UnnecessaryLocalVariable
        float x = endValue.getX();
        //noinspection UnnecessaryLocalVariable
        float y = endValue.getY();
        //noinspection UnnecessaryLocalVariable
        float radius = endValue.getRadius();
        //noinspection UnnecessaryLocalVariable
        Paint backgroundPaint = endValue.getBackgroundPaint();
        //noinspection UnnecessaryLocalVariable
        float arrow1_X = endValue.getArrow1X();
        //noinspection UnnecessaryLocalVariable
        float arrow1_Y = endValue.getArrow1Y();
        //noinspection UnnecessaryLocalVariable
        float arrow2_X = endValue.getArrow2X();
        //noinspection UnnecessaryLocalVariable
        float arrow2_Y = endValue.getArrow2Y();
        //noinspection UnnecessaryLocalVariable
        float arrow3_X = endValue.getArrow3X();
        //noinspection UnnecessaryLocalVariable
        float arrow3_Y = endValue.getArrow3Y();
        //noinspection UnnecessaryLocalVariable
        TextPaint titleTextPaint = endValue.getTitleTextPaint();
        // titleTextPaint is the very object endValue returns, so this sets the paint's color to
        // the value it already holds and the title keeps endValue's color.
        titleTextPaint.setColor(endValue.getTitleTextPaint().getColor());
        titleStaticLayout = endValue.getTitleStaticLayout();
        //noinspection UnnecessaryLocalVariable
        float titleX = endValue.getTitleX();
        //noinspection UnnecessaryLocalVariable
        float titleY = endValue.getTitleY();
        TextPaint descTextPaint = endValue.getDescTextPaint();
        // As for the title, the description paint is reused and keeps its present color.
        descTextPaint.setColor(endValue.getDescTextPaint().getColor());
        descStaticLayout = endValue.getDescStaticLayout();
        //noinspection UnnecessaryLocalVariable
        float descX = endValue.getDescX();
        //noinspection UnnecessaryLocalVariable
        float descY = endValue.getDescY();
        //noinspection UnnecessaryLocalVariable
        float iconX = endValue.getIconX();
        //noinspection UnnecessaryLocalVariable
        float iconY = endValue.getIconY();
        //noinspection UnnecessaryLocalVariable
        float iconHeight = endValue.getIconHeight();
        //noinspection UnnecessaryLocalVariable
        float iconWidth = endValue.getIconWidth();
        //noinspection UnnecessaryLocalVariable
        Bitmap icon = endValue.getIcon();
        // A fresh holder on each call; the constructor again rejects null paints or layouts, while
        // a null icon passes through.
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
                icon);
    }
}
