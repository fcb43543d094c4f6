/*
 * Marks a text range with a foreground colour but leaves drawing unchanged.
 * HighlightMovementMethod reads getColor at the touched offset to build the real pressed-state
 * ForegroundColorSpan.
 */
package app.jalnenia.timeline.ui.widget.richtext;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * 不做任何效果的Span，仅用于标记前景色
 */
public class ForegroundColorMarkSpan extends CharacterStyle implements UpdateAppearance {
    private final int color;

    public ForegroundColorMarkSpan(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void updateDrawState(TextPaint drawState) {

    }
}
