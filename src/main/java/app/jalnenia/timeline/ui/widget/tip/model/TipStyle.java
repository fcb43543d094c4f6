/*
 * Shapes a tip highlight can take. Each constant measures a padded box around a target view from
 * its screen location and measured size, picks a corner radius, and draws a rounded rect.
 * TipParams.calculateDrawParams calls the measure methods, then applies its margins to the
 * results. drawShape later receives that box back as x, y, width and height. RoundRect reuses
 * Rect's geometry and keeps the configured radius. Rect draws square corners. Circle measures a
 * square large enough for the padded view and centers it vertically.
 */
package app.jalnenia.timeline.ui.widget.tip.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * @Description TipView绘制形状
 */
public enum TipStyle {
    /**
     * Same box as Rect. Only the radius differs.
     */
    RoundRect {
        @Override
        public float measureHeight(View target, float padding) {
            Intrinsics.checkNotNullParameter(target, "target");
            return Rect.measureHeight(target, padding);
        }

        @Override
        public float measureWidth(View target, float padding) {
            Intrinsics.checkNotNullParameter(target, "target");
            return Rect.measureWidth(target, padding);
        }

        @Override
        public float measureLeft(View target, float padding) {
            Intrinsics.checkNotNullParameter(target, "target");
            return Rect.measureLeft(target, padding);
        }

        @Override
        public float measureTop(View target, float padding) {
            Intrinsics.checkNotNullParameter(target, "target");
            return Rect.measureTop(target, padding);
        }

        @Override
        public void drawShape(Canvas canvas, Paint paint, float x, float y, float targetWidth, float targetHeight, float padding, float radius) {
            Intrinsics.checkNotNullParameter(canvas, "canvas");
            Intrinsics.checkNotNullParameter(paint, "paint");
            canvas.drawRoundRect(x, y, x + targetWidth, y + targetHeight, radius, radius, paint);
        }

        // The parameter named padding receives the configured radius from TipParams, which is
        // returned unchanged.
        @Override
        public float measureRadius(View target, float padding) {
            Intrinsics.checkNotNullParameter(target, "target");
            return padding;
        }
    },
    /**
     * Tight padded box around the view with zero corner radius.
     */
    Rect {
        @Override
        public float measureRadius(View target, float padding) {
            Intrinsics.checkNotNullParameter(target, "target");
            return 0f;
        }

        @Override
        public float measureHeight(View target, float padding) {
            Intrinsics.checkNotNullParameter(target, "target");
            // Padding is added on both sides: height 40 with padding 10 gives 60.
            return target.getMeasuredHeight() + 2 * padding;
        }

        @Override
        public float measureWidth(View target, float padding) {
            Intrinsics.checkNotNullParameter(target, "target");
            return target.getMeasuredWidth() + 2 * padding;
        }

        @Override
        public float measureLeft(View target, float padding) {
            Intrinsics.checkNotNullParameter(target, "target");
            // getLocationOnScreen writes x and y into a two-element array, so the box is in screen
            // coordinates. Subtracting padding moves the edge outward so the view sits padding
            // pixels inside.
            int[] location = new int[2];
            target.getLocationOnScreen(location);
            return location[0] - padding;
        }

        @Override
        public float measureTop(View target, float padding) {
            Intrinsics.checkNotNullParameter(target, "target");
            int[] location = new int[2];
            target.getLocationOnScreen(location);
            return location[1] - padding;
        }

        @Override
        public void drawShape(Canvas canvas, Paint paint, float x, float y, float targetWidth, float targetHeight, float padding, float radius) {
            Intrinsics.checkNotNullParameter(canvas, "canvas");
            Intrinsics.checkNotNullParameter(paint, "paint");
            canvas.drawRoundRect(x, y, x + targetWidth, y + targetHeight, radius, radius, paint);
        }
    },
    /**
     * Square box sized to the larger padded side of the view, drawn with corner radii of half its
     * size.
     */
    Circle {
        @Override
        public float measureRadius(View target, float padding) {
            Intrinsics.checkNotNullParameter(target, "target");
            // Half the smaller measured side: an 80 by 40 view gives 20. The division is by 2.0F,
            // so odd sizes keep their half pixel.
            return kotlin.ranges.RangesKt.coerceAtMost(target.getMeasuredWidth(), target.getMeasuredHeight()) / 2.0F;
        }

        @Override
        public float measureHeight(View target, float padding) {
            Intrinsics.checkNotNullParameter(target, "target");
            // Height equals width, which makes the box square. An 80 by 40 view with padding 10
            // gives the larger of 100 and 60, which is 100.
            return kotlin.ranges.RangesKt.coerceAtLeast(target.getMeasuredWidth() + 2 * padding,
                    target.getMeasuredHeight() + 2 * padding);
        }

        @Override
        public float measureWidth(View target, float padding) {
            Intrinsics.checkNotNullParameter(target, "target");
            return kotlin.ranges.RangesKt.coerceAtLeast(target.getMeasuredWidth() + 2 * padding,
                    target.getMeasuredHeight() + 2 * padding);
        }

        @Override
        public float measureLeft(View target, float padding) {
            Intrinsics.checkNotNullParameter(target, "target");
            int[] location  = new int[2];
            target.getLocationOnScreen(location);
            return location[0] - padding;
        }

        @Override
        public float measureTop(View target, float padding) {
            Intrinsics.checkNotNullParameter(target, "target");
            int[] location  = new int[2];
            target.getLocationOnScreen(location);
            float diameter = kotlin.ranges.RangesKt.coerceAtLeast(target.getMeasuredWidth() + 2 * padding,
                    target.getMeasuredHeight() + 2 * padding);
            // Moves the top up so the square is centered on the view vertically. At screen y 200,
            // height 40 and padding 10: 200 - 10 - (50 - 20 - 10) = 170, so the box spans 170 to
            // 270, centered at 220. getMeasuredHeight() / 2 is integer division, so an odd height
            // is truncated first.
            return location[1] - padding - (diameter / 2 - target.getMeasuredHeight() / 2 - padding);
        }

        @Override
        public void drawShape(Canvas canvas, Paint paint, float x, float y, float targetWidth, float targetHeight, float padding, float radius) {
            Intrinsics.checkNotNullParameter(canvas, "canvas");
            Intrinsics.checkNotNullParameter(paint, "paint");
            // Corner radii of half the width and half the height turn the box into an oval, which
            // is a circle when the box is square.
            canvas.drawRoundRect(x, y, x + targetWidth, y + targetHeight, targetWidth / 2f, targetHeight / 2f, paint);
        }

    };



    //-------------------------------------------------------
    // abstract
    //-------------------------------------------------------
    public abstract float measureHeight(View target, float padding);
    /**
     * Every measure method takes padding in pixels and returns pixels, and the edges are in screen
     * coordinates.
     */
    public abstract float measureRadius(View target, float padding);
    public abstract float measureWidth(View target, float padding);
    public abstract float measureLeft(View target, float padding);
    public abstract float measureTop(View target, float padding);
    /**
     * All three styles draw a rounded rect. The visible shape comes from the box and radius
     * they measure; Circle takes its corner radii from the box itself.
     */
    public abstract void drawShape(Canvas canvas, Paint paint, float x, float y, float targetWidth, float targetHeight, float padding, float radius);
}
