package app.jalnenia.timeline.util2;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows a typed code in capitals (the text itself keeps what was typed).
 */
public final class CodeTransformationMethod extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
