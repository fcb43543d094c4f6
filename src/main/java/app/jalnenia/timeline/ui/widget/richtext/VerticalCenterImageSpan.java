/*
 * ImageSpan that draws its drawable vertically centred on the text's ascent-to-descent band
 * instead of on the chosen alignment line. Measuring is left to ImageSpan.
 */
package app.jalnenia.timeline.ui.widget.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import kotlin.jvm.internal.Intrinsics;

/**
 * 图片相对文字垂直居中绘制的ImageSpan
 */
public final class VerticalCenterImageSpan extends ImageSpan {


    public VerticalCenterImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
        Intrinsics.checkNotNullParameter(d, "drawable");
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(paint, "paint");
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 计算y方向的位移
        int transY = (y + fm.descent + y + fm.ascent) / 2;
        Intrinsics.checkNotNullExpressionValue(getDrawable(), "drawable");
        transY -= getDrawable().getBounds().bottom / 2;
        canvas.translate(x, transY);
        getDrawable().draw(canvas);
        canvas.restore();
    }

}
