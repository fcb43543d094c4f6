/*
 * Paints one drawable behind a label that fits on a single line. The horizontal extent comes from
 * the given x positions and the vertical extent from the padded line top and bottom.
 */
package app.jalnenia.timeline.ui.widget.roundbgtext;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;

import kotlin.jvm.internal.Intrinsics;

/**
 * 单行圆角矩形背景
 */
public final class SingleRoundBgSpan extends RoundBgSpan {

    private final Drawable drawable;

    public SingleRoundBgSpan(int horizontalPadding, int verticalPadding, Drawable drawable) {
        super(horizontalPadding, verticalPadding);
        Intrinsics.checkNotNullParameter(drawable, "drawable");

        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas, Layout layout, int startLine, int endLine, int start, int end) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(layout, "layout");

        // min and max order the edges so right-to-left text works. A start of 120 and end of 40
        // give bounds 40 to 120.
        drawable.setBounds(Math.min(start, end), lineTop(layout, startLine), Math.max(start, end), lineBottom(layout, startLine));
        drawable.draw(canvas);
    }

    @Override
    public void applyTint(int color) {
        drawable.setTint(color);
    }
}
