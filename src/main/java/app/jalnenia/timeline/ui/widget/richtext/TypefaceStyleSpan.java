/*
 * Draws and measures its range with a given Typeface. Styles the old paint typeface had but the
 * new one lacks are simulated with fake bold and skew.
 */
package app.jalnenia.timeline.ui.widget.richtext;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * 设置Typeface的Span，原样式中新字体不具备的粗体/斜体用伪粗体/倾斜补足
 *
 */
public class TypefaceStyleSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public TypefaceStyleSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        applyToPaint(textPaint);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        applyToPaint(textPaint);
    }

    private void applyToPaint(Paint paint) {
        applyTypeface(paint);
    }

    /**
     * Runs for both measuring and drawing, so width and rendering agree. A null typeface leaves
     * the paint untouched.
     */
    private void applyTypeface(Paint paint) {
        if (typeface == null) {
            return;
        }
        int oldStyle;
        // 先拿paint的字体样式做对比确定需要的样式。若不需要，就跳过。
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // Keeps only the old style bits the new face lacks. An old BOLD_ITALIC (3) with a new BOLD
        // face (1) gives 3 & ~1 = 2, which is ITALIC, so only the skew is added.
        int fake = oldStyle & ~typeface.getStyle();

        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
    }

}
