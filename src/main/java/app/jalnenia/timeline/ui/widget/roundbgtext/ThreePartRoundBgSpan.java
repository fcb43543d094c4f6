/*
 * Paints a label that spans several lines in up to three kinds of pieces. The first line runs from
 * the label start to the line edge, every full middle line gets the middle drawable, and the last
 * line runs from its line edge to the label end. The drawables for the first and last lines swap
 * sides when the coordinates arrive reversed, as in right-to-left text. Paragraph direction is
 * read once from the start line and reused for the end line.
 */
package app.jalnenia.timeline.ui.widget.roundbgtext;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;

import kotlin.jvm.internal.Intrinsics;

/**
 * 多行跨行圆角矩形: 首尾行分别由左右圆角drawable，中间行由中段drawable构成
 *
 */
public final class ThreePartRoundBgSpan extends RoundBgSpan {

    private final Drawable leftDrawable;
    private final Drawable midDrawable;
    private final Drawable rightDrawable;

    public ThreePartRoundBgSpan(int horizontalPadding, int verticalPadding, Drawable drawableLeft, Drawable drawableMid, Drawable drawableRight) {
        super(horizontalPadding, verticalPadding);
        Intrinsics.checkNotNullParameter(drawableLeft, "drawableLeft");
        Intrinsics.checkNotNullParameter(drawableMid, "drawableMid");
        Intrinsics.checkNotNullParameter(drawableRight, "drawableRight");

        leftDrawable = drawableLeft;
        midDrawable = drawableMid;
        rightDrawable = drawableRight;
    }


    /**
     * When start > end the coordinates come from reversed text, so the piece is drawn with the
     * left drawable and the edges swapped. Otherwise the right drawable is used as given.
     */
    private void drawEndSegment(Canvas canvas, int start, int top, int end, int bottom) {
        if (start > end) {
            // 右侧行反序排版的文本
            leftDrawable.setBounds(end, top, start, bottom);
            leftDrawable.draw(canvas);
        } else {
            // 右侧行正常正序排版的文本
            rightDrawable.setBounds(start, top, end, bottom);
            rightDrawable.draw(canvas);
        }
    }

    /**
     * Mirror of drawEndSegment: reversed coordinates use the right drawable with swapped edges,
     * normal ones use the left drawable.
     */
    private void drawStartSegment(Canvas canvas, int start, int top, int end, int bottom) {
        if (start > end) {
            // 左侧行反序排版的文本
            rightDrawable.setBounds(end, top, start, bottom);
            rightDrawable.draw(canvas);
        } else {
            // 左侧行正常正序排版的文本
            leftDrawable.setBounds(start, top, end, bottom);
            leftDrawable.draw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas, Layout layout, int startLine, int endLine, int start, int end) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(layout, "layout");

        // 起始层标记
        int direction = layout.getParagraphDirection(startLine);

        // 起始层的结束边界
        int startLineStart = (int) (direction == -1 ? (layout.getLineLeft(startLine) - getHorizontalPadding()) : (layout.getLineRight(startLine) + getHorizontalPadding()));
        int top = lineTop(layout, startLine);
        int bottom = lineBottom(layout, startLine);

        // 起始层
        drawStartSegment(canvas, start, top, startLineStart, bottom);

        // 中间层
        for (int i = startLine + 1; i < endLine; i++) {
            // Middle lines cover their full text width plus padding on both sides. When endLine is
            // startLine + 1 this loop draws nothing.
            midDrawable.setBounds((int) layout.getLineLeft(i) - getHorizontalPadding(), lineTop(layout, i), (int) layout.getLineRight(i) + getHorizontalPadding(), lineBottom(layout, i));
            midDrawable.draw(canvas);
        }

        // 结束层的起始边界
        int endLineStart = (int) (direction == -1 ? (layout.getLineRight(endLine) + getHorizontalPadding()) : (layout.getLineLeft(endLine) - getHorizontalPadding()));
        int top2 = lineTop(layout, endLine);
        int bottom2 = lineBottom(layout, endLine);

        // 结束层
        drawEndSegment(canvas, endLineStart, top2, end, bottom2);
    }

    @Override
    public void applyTint(int color) {
        // All three drawables take the same colour, so every piece of a label matches.
        leftDrawable.setTint(color);
        midDrawable.setTint(color);
        rightDrawable.setTint(color);
    }
}
