/*
 * Rejects an inserted chunk when the regex matches anywhere in it, so the pattern describes what
 * is forbidden.
 */
package app.jalnenia.timeline.util2;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public final class RegexInputFilter implements InputFilter {
    private final Pattern pattern;

    public RegexInputFilter(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    @Override // android.text.InputFilter
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The match runs over all of source, not only the start to end range.
        return this.pattern.matcher(source).find() ? "" : null;
    }
}
