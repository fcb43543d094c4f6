/*
 * Holds the full setup for one tip: the target view, pixel padding, radius, optional fixed height
 * and four margins, plus the shape style, the animation for the next tip, the click-to-dismiss
 * flag and the show and dismiss listeners. calculateDrawParams turns the view's current on-screen
 * position and measured size into a TipDrawParams. TipStyle does the measuring, and this class
 * applies the margins and the maxHeight override on top. Because the view is measured on each
 * call, the result depends on when the method is called, and the view must already be laid out for
 * the numbers to mean anything.
 */
package app.jalnenia.timeline.ui.widget.tip.model;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * @Description Tip 参数
 */
public final class TipParams {
    /**
     * View whose screen position and measured size are read on each calculateDrawParams call. This
     * object holds a reference to it.
     */
    private final View target;
    /**
     * The geometry fields from here to bottomMargin have no getters. They are read only inside
     * calculateDrawParams, and TipParamsBuilder fills them in pixels.
     */
    private final float padding;
    private final float radius;
    /**
     * Fixed content height in pixels. Any value above 0 replaces the view's measured height.
     */
    private final float maxHeight;
    private final float leftMargin;
    private final float topMargin;
    private final float rightMargin;
    private final float bottomMargin;
    private final TipStyle tipStyle;
    private final TipAnimation showNextTipAnimatorStyle;
    /**
     * Stored and exposed through isClickScreenAutoDismiss. It is not used in any calculation here.
     */
    private final boolean clickScreenAutoDismiss;
    private final OnTipDismissListener onTipDismissListener;
    private final OnTipShowListener onTipShowListener;

    //-------------------------------------------------------
    // constructor
    //-------------------------------------------------------
    public TipParams(
            View target,
            float padding,
            float radius,
            float maxHeight,
            float leftMargin,
            float topMargin,
            float rightMargin,
            float bottomMargin,
            TipStyle tipStyle,
            TipAnimation showNextTipAnimatorStyle,
            boolean clickScreenAutoDismiss,
            OnTipDismissListener onTipDismissListener,
            OnTipShowListener onTipShowListener) {

        // The target, style and animation must not be null. Both listeners may be null, and
        // hashCode and equals allow for that.
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(tipStyle, "tipStyle");
        Intrinsics.checkNotNullParameter(showNextTipAnimatorStyle, "showNextTipAnimatorStyle");

        this.target = target;
        this.padding = padding;
        this.radius = radius;
        this.maxHeight = maxHeight;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
        this.tipStyle = tipStyle;
        this.showNextTipAnimatorStyle = showNextTipAnimatorStyle;
        this.clickScreenAutoDismiss = clickScreenAutoDismiss;
        this.onTipDismissListener = onTipDismissListener;
        this.onTipShowListener = onTipShowListener;
    }



    //-------------------------------------------------------
    // function
    //-------------------------------------------------------
    public final TipDrawParams calculateDrawParams() {
        //x位置
        float x = this.tipStyle.measureLeft(this.target, this.padding);
        // leftMargin moves the left edge right. Together with rightMargin it is taken off the
        // width, so the right edge moves left by rightMargin. With measureLeft 90 and leftMargin
        // 8, x is 98.
        float targetX = leftMargin + x;

        //y位置
        float y = this.tipStyle.measureTop(this.target, this.padding);
        // topMargin moves the box down and, with bottomMargin, is subtracted from the height below,
        // as the width takes both side margins.
        float targetY = topMargin + y;

        //宽高
        float targetWidth = this.tipStyle.measureWidth(this.target, this.padding) - rightMargin - leftMargin;
        // The style's measureHeight already includes twice the padding.
        float targetHeight;
        // A maxHeight above 0 replaces the target's measured height and is still padded on both
        // sides. maxHeight 50, padding 10 and margins 0 give 70. Zero or less falls back to the
        // style's measurement.
        if (maxHeight > 0) {
            targetHeight = maxHeight + padding * 2 - bottomMargin - topMargin;
        } else {
            // Rect with measured height 40, padding 10, topMargin 5 and bottomMargin 5: 60 - 5 - 5
            // = 50.
            targetHeight = tipStyle.measureHeight(target, padding) - bottomMargin - topMargin;
        }
        //半径
        float radiuz = tipStyle.measureRadius(target, radius);

        // Padding is copied unchanged so the evaluator can interpolate it along with the box.
        return new TipDrawParams(targetX, targetY, targetWidth, targetHeight, padding, radiuz);
    }

    //-------------------------------------------------------
    // get
    //-------------------------------------------------------
    public final TipStyle getTipStyle() {
        return this.tipStyle;
    }

    public final TipAnimation getShowNextTipAnimatorStyle() {
        return this.showNextTipAnimatorStyle;
    }

    public final boolean isClickScreenAutoDismiss() {
        return this.clickScreenAutoDismiss;
    }

    public final OnTipDismissListener getOnTipDismissListener() {
        return this.onTipDismissListener;
    }

    public final OnTipShowListener getOnTipShowListener() {
        return this.onTipShowListener;
    }


    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TipParams) {
                TipParams other = (TipParams) o;
                // All thirteen fields take part. Nullable references go through
                // Intrinsics.areEqual, which treats two nulls as equal.
                if (Intrinsics.areEqual(this.target, other.target) && Float.compare(this.padding, other.padding) == 0 && Float.compare(this.radius, other.radius) == 0 && Float.compare(this.maxHeight, other.maxHeight) == 0 && Float.compare(this.leftMargin, other.leftMargin) == 0 && Float.compare(this.topMargin, other.topMargin) == 0 && Float.compare(this.rightMargin, other.rightMargin) == 0 && Float.compare(this.bottomMargin, other.bottomMargin) == 0 && Intrinsics.areEqual(this.tipStyle, other.tipStyle) && Intrinsics.areEqual(this.showNextTipAnimatorStyle, other.showNextTipAnimatorStyle) && this.clickScreenAutoDismiss == other.clickScreenAutoDismiss && Intrinsics.areEqual(this.onTipDismissListener, other.onTipDismissListener) && Intrinsics.areEqual(this.onTipShowListener, other.onTipShowListener)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        View view = this.target;
        // Each field is folded in the same order as in equals, multiplying by 31 each time, with 0
        // for a null reference. This keeps equal objects hashing alike.
        int result = (view != null ? view.hashCode() : 0) * 31 + Float.floatToIntBits(this.padding);
        result = result * 31 + Float.floatToIntBits(this.radius);
        result = result * 31 + Float.floatToIntBits(this.maxHeight);
        result = result * 31 + Float.floatToIntBits(this.leftMargin);
        result = result * 31 + Float.floatToIntBits(this.topMargin);
        result = result * 31 + Float.floatToIntBits(this.rightMargin);
        result = result * 31 + Float.floatToIntBits(this.bottomMargin);
        TipStyle style = this.tipStyle;
        result = result * 31 + (style != null ? style.hashCode() : 0);
        TipAnimation animation = this.showNextTipAnimatorStyle;
        result = result * 31 + (animation != null ? animation.hashCode() : 0);
        // The boolean adds 1 for true and 0 for false.
        result = result * 31 + (this.clickScreenAutoDismiss ? 1 : 0);
        OnTipDismissListener dismissListener = this.onTipDismissListener;
        result = result * 31 + (dismissListener != null ? dismissListener.hashCode() : 0);
        OnTipShowListener showListener = this.onTipShowListener;
        result = result * 31 + (showListener != null ? showListener.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TipParams(target=" + this.target + ", padding=" + this.padding + ", radius=" + this.radius + ", maxHeight=" + this.maxHeight + ", leftMargin=" + this.leftMargin + ", topMargin=" + this.topMargin + ", rightMargin=" + this.rightMargin + ", bottomMargin=" + this.bottomMargin + ", tipStyle=" + this.tipStyle + ", showNextTipAnimatorStyle=" + this.showNextTipAnimatorStyle + ", clickScreenAutoDismiss=" + this.clickScreenAutoDismiss + ", onTipDismissListener=" + this.onTipDismissListener + ", onTipShowListener=" + this.onTipShowListener + ")";
    }
}
