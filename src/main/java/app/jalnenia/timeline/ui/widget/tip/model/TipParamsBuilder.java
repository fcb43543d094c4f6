/*
 * Mutable builder that gathers tip settings as whole dp values and produces an immutable
 * TipParams. A builder starts from the target view and defaults, chained setters overwrite single
 * fields, and build() converts every size from dp to px with dpToPx before passing it on. build()
 * reads the current state each time, so later setter calls only affect TipParams built after them.
 */
package app.jalnenia.timeline.ui.widget.tip.model;

import android.view.View;

import app.jalnenia.timeline.util.CommonUtilsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * @Description Tip 参数构造器
 * @property tipStyle 绘制的形状，圆角，圆，矩形
 */
public final class TipParamsBuilder {
    private final View target;
    /**
     * These numeric fields are in dp and start at 0. They are converted to pixels only in build().
     */
    private int padding;
    private int radius;
    private int maxHeight;
    private int leftMargin;
    private int topMargin;
    private int rightMargin;
    private int bottomMargin;
    private TipStyle tipStyle;
    private TipAnimation showNextTipAnimatorStyle;
    private boolean clickScreenAutoDismiss;
    private OnTipDismissListener onTipDismissListener;
    private OnTipShowListener onTipShowListener;

    //-------------------------------------------------------
    // init
    //-------------------------------------------------------
    public TipParamsBuilder(View target) {
        Intrinsics.checkNotNullParameter(target, "target");
        this.target = target;
        // Defaults: RoundRect shape, Move animation for the next tip, and dismissal on a screen
        // click.
        tipStyle = TipStyle.RoundRect;
        showNextTipAnimatorStyle = TipAnimation.Move;
        clickScreenAutoDismiss = true;
    }

    //-------------------------------------------------------
    // set
    //-------------------------------------------------------
    public final TipParamsBuilder setMaxHeight(int maxHeight) {
        // Leaving it at 0 keeps the measured height. TipParams only uses values above 0.
        this.maxHeight = maxHeight;
        return this;
    }

    /**
     * All four margins in dp. Left and right narrow the box, and top and bottom shorten it, as
     * TipParams computes.
     */
    public final TipParamsBuilder setMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
        return this;
    }

    public final TipParamsBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Null is rejected because TipParams also requires a style.
     */
    public final TipParamsBuilder setTipStyle(TipStyle tipStyle) {
        Intrinsics.checkNotNullParameter(tipStyle, "tipStyle");
        this.tipStyle = tipStyle;
        return this;
    }


    /**
     * Every dp field goes through dpToPx, so TipParams and everything after it work in pixels. The
     * listeners and flags are passed through as they are.
     */
    public final TipParams build() {
        return new TipParams(target,
                CommonUtilsKt.dpToPx(this.padding),
                CommonUtilsKt.dpToPx(this.radius),
                CommonUtilsKt.dpToPx(this.maxHeight),
                CommonUtilsKt.dpToPx(this.leftMargin),
                CommonUtilsKt.dpToPx(this.topMargin),
                CommonUtilsKt.dpToPx(this.rightMargin),
                CommonUtilsKt.dpToPx(this.bottomMargin),
                this.tipStyle,
                this.showNextTipAnimatorStyle,
                this.clickScreenAutoDismiss,
                this.onTipDismissListener,
                this.onTipShowListener);
    }
}
