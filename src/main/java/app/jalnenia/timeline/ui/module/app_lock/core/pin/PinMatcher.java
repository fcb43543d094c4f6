/*
 * Checks that all PIN entries are equal by joining each into a string and counting distinct
 * strings. Two entries of 1,2,3,4 give one string, so true; an empty list gives none, so false.
 */
package app.jalnenia.timeline.ui.module.app_lock.core.pin;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashSet;
import java.util.List;

public final class PinMatcher {
    public static final PinMatcher instance = new PinMatcher();

    private PinMatcher() {
    }

    public final boolean allMatch(List<? extends List<Character>> enterPins) {
        Intrinsics.checkNotNullParameter(enterPins, "enterPins");
        HashSet hashSet = new HashSet();
        for (List<Character> pin : enterPins) {
            hashSet.add(TextUtils.join("", pin));
        }
        return hashSet.size() == 1;
    }
}
