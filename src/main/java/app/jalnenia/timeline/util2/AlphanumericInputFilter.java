/*
 * Rejects a whole typed or pasted chunk if any character in it is not a digit or a cased letter.
 */
package app.jalnenia.timeline.util2;

import android.text.InputFilter;
import android.text.Spanned;

public final class AlphanumericInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Scans only the inserted range from start to end; returning "" drops the whole insertion
        // and null accepts it unchanged, so pasting "ab-1" inserts nothing.
        while (start < end) {
            if (!Character.isDigit(source.charAt(start)) &&
                    !Character.isLowerCase(source.charAt(start)) &&
                    !Character.isUpperCase(source.charAt(start))) {
                return "";
            }
            start++;
        }
        return null;
    }
}
