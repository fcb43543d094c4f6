/*
 * Base for renderers that paint a label background across text lines. It holds the horizontal
 * padding for subclasses. It also provides line top and bottom positions, taken from LayoutUtils
 * and pushed outward by the vertical padding.
 */
package app.jalnenia.timeline.ui.widget.roundbgtext;

import android.graphics.Canvas;
import android.text.Layout;

import kotlin.jvm.internal.Intrinsics;

/**
 * 圆角背景绘制的基类，持有水平与垂直间距
 */
public abstract class RoundBgSpan {

    private final int horizontalPadding;
    private final int verticalPadding;

    public RoundBgSpan(int horizontalPadding, int verticalPadding) {
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }

    public final int getHorizontalPadding() {
        return this.horizontalPadding;
    }


    /**
     * Bottom of the line from LayoutUtils plus verticalPadding, so the background extends below
     * the text.
     */
    protected final int lineBottom(Layout layout, int line) {
        Intrinsics.checkNotNullParameter(layout, "layout");
        return LayoutUtils.getLineBottom(layout, line) + verticalPadding;
    }


    /**
     * Top of the line from LayoutUtils minus verticalPadding, so the background extends above the
     * text.
     */
    protected final int lineTop(Layout layout, int line) {
        Intrinsics.checkNotNullParameter(layout, "layout");
        return LayoutUtils.getLineTop(layout, line) - verticalPadding;
    }


    /**
     * start and end are x pixel positions on startLine and endLine. Depending on text direction,
     * start may be greater than end.
     */
    public abstract void draw(Canvas canvas, Layout layout, int startLine, int endLine, int start, int end);


    public abstract void applyTint(int color);
}
