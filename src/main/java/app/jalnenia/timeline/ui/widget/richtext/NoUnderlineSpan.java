/*
 * Turns off underlining on the text paint for its range by clearing the paint's underline flag.
 */
package app.jalnenia.timeline.ui.widget.richtext;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * 去掉默认的下划线
 */
public class NoUnderlineSpan extends CharacterStyle implements UpdateAppearance {
    public void updateDrawState(TextPaint drawState) {
        drawState.setUnderlineText(false);
    }
}
