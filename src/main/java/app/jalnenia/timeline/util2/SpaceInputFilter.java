/*
 * Blocks spaces in text fields by rejecting, as a whole, any inserted text that contains a space.
 */
package app.jalnenia.timeline.util2;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.jvm.internal.Intrinsics;

/**
 * 空格输入过滤器
 */
public final class SpaceInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(dest, "dest");
        for (int i = start; i < end; i++) {
            //不允许空格输入
            if (source.charAt(i) == 32) {
                // Returning an empty string drops the entire insertion, so pasting "a b" discards
                // all three characters. Returning null accepts the change unchanged.
                return "";
            }
        }

        return null;
    }
}
