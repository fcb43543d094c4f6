/*
 * Describes a multi-step PIN entry flow: how many entries it takes, the title for each step and
 * state, the result judged after each entry, and the flow's final effect.
 */
package app.jalnenia.timeline.ui.module.app_lock.core.pin;

import androidx.fragment.app.FragmentActivity;

import app.jalnenia.timeline.ui.module.app_lock.core.ActionDelegate;
import app.jalnenia.timeline.ui.module.app_lock.lock.LockResult;

import java.util.List;

public interface PinFlow extends ActionDelegate {
    int getStepCount();

    int getTitleResId(int step, LockResult state);

    LockResult nextState(int step, List<Character> enterPins, List<List<Character>> totalEnterPins);

    void onPinEntered(FragmentActivity activity, List<Character> enterPins);
}
