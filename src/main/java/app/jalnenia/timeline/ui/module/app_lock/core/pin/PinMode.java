/*
 * Implements the PIN entry flows as one enum constant per purpose: creating a PIN, changing it,
 * unlocking, entering settings and removing the PIN. Each flow gives a step count and a title per
 * step, judges the entries with nextState, and performs its final effect in onPinEntered. Several
 * constants reuse others. Modify puts an old-PIN step in front of Create, Settings chooses Unlock
 * or Create depending on whether a PIN is stored, and Close checks like Unlock but clears the PIN.
 */
package app.jalnenia.timeline.ui.module.app_lock.core.pin;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.ui.module.app_lock.lock.AppLockStore;
import app.jalnenia.timeline.ui.module.app_lock.lock.LockResult;
import app.jalnenia.timeline.ui.module.app_lock.lock.LockType;
import app.jalnenia.timeline.ui.module.app_lock.settings.AppLockSettingsActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public enum PinMode implements PinFlow {
    Create {
        @Override
        public int getTitleResId(int count, LockResult result) {
            Intrinsics.checkNotNullParameter(result, "state");
            if (count == 0) {
                return R.string.passcode_enter;
            }
            if (result == LockResult.Failure) {
                return R.string.passcode_again_failed;
            }
            return R.string.passcode_again;
        }

        @Override
        public LockResult nextState(int count, List<Character> enterPins, List<List<Character>> totalEnterPins) {
            Intrinsics.checkNotNullParameter(enterPins, "enterPins");
            Intrinsics.checkNotNullParameter(totalEnterPins, "totalEnterPins");
            // The count here is the number of entries made so far. Before the second entry nothing
            // is decided, and at count 2 the two entries must be identical; for example, 1234 then
            // 1243 gives Failure.
            if (count != getStepCount()) {
                return LockResult.None;
            }
            return PinMatcher.instance.allMatch(totalEnterPins) ? LockResult.Success : LockResult.Failure;
        }

        @Override
        public void onPinEntered(FragmentActivity activity, List<Character> enterPins) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(enterPins, "enterPins");
            // Stores the new PIN, makes PIN the lock type and suspends the lock, then opens
            // settings and finishes this activity; Modify and Settings reuse this path.
            AppLockStore.instance.suspendLock();
            AppLockStore.instance.setLockType(LockType.Pin);
            AppLockStore appLockStore = AppLockStore.instance;
            String join = TextUtils.join("", enterPins);
            Intrinsics.checkNotNullExpressionValue(join, "TextUtils.join(\"\", enterPins)");
            appLockStore.savePin(activity, join);
            AppLockSettingsActivity.COMPANION.startSettings(activity);
            activity.finish();
        }

        @Override
        public int getStepCount() {
            return 2;
        }
    },
    Modify {
        @Override
        public int getTitleResId(int count, LockResult result) {
            Intrinsics.checkNotNullParameter(result, "state");
            if (count == 0) {
                return R.string.modify_passcode_old;
            }
            // After the old-PIN step, the titles are Create's shifted back one step, so step 1
            // here shows Create's step 0 prompt.
            return PinMode.Create.getTitleResId(count - 1, result);
        }

        @Override
        public LockResult nextState(int count, List<Character> enterPins, List<List<Character>> totalEnterPins) {
            Intrinsics.checkNotNullParameter(enterPins, "enterPins");
            Intrinsics.checkNotNullParameter(totalEnterPins, "totalEnterPins");
            // The first entry is the old PIN. A match yields None so the flow goes on to the new
            // PIN, and a mismatch yields Failure.
            if (count == 1) {
                AppLockStore appLockStore = AppLockStore.instance;
                String join = TextUtils.join("", enterPins);
                Intrinsics.checkNotNullExpressionValue(join, "TextUtils.join(\"\", enterPins)");
                if (appLockStore.verifyPin(join)) {
                    return LockResult.None;
                }
                return LockResult.Failure;
            }
            // Later steps are handed to the Create flow, one step earlier.
            List<List<Character>> newPinEntries = new ArrayList<>();
            newPinEntries.addAll(totalEnterPins);
            // Dropping the old-PIN entry and lowering the count lines the data up with Create. At
            // count 3 with the entries old, new and repeat, Create gets count 2 and compares only
            // new against repeat.
            CollectionsKt.removeFirst(newPinEntries);
            return PinMode.Create.nextState(count - 1, enterPins, newPinEntries);
        }

        @Override
        public void onPinEntered(FragmentActivity activity, List<Character> enterPins) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(enterPins, "enterPins");
            PinMode.Create.onPinEntered(activity, enterPins);
        }

        @Override
        public int getStepCount() {
            // One more step than Create for the old PIN, which makes 3.
            return PinMode.Create.getStepCount() + 1;
        }
    },
    Unlock {
        @Override
        public int getTitleResId(int count, LockResult result) {
            Intrinsics.checkNotNullParameter(result, "state");
            if (count == 0) {
                return R.string.passcode_unlock_enter;
            }
            if (result == LockResult.Failure) {
                return R.string.passcode_again_failed;
            }
            return R.string.unlock_app_title;
        }

        @Override
        public LockResult nextState(int count, List<Character> enterPins, List<List<Character>> totalEnterPins) {
            Intrinsics.checkNotNullParameter(enterPins, "enterPins");
            Intrinsics.checkNotNullParameter(totalEnterPins, "totalEnterPins");
            // Every entry is checked against the stored PIN whatever the count, so the single step
            // decides Success or Failure.
            AppLockStore appLockStore = AppLockStore.instance;
            String join = TextUtils.join("", enterPins);
            Intrinsics.checkNotNullExpressionValue(join, "TextUtils.join(\"\", enterPins)");
            return appLockStore.verifyPin(join) ? LockResult.Success : LockResult.Failure;
        }

        @Override
        public void onPinEntered(FragmentActivity activity, List<Character> enterPins) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(enterPins, "enterPins");
            // Success only suspends the lock and closes the activity; the stored PIN and lock type
            // are unchanged.
            AppLockStore.instance.suspendLock();
            activity.finish();
        }

        @Override
        public int getStepCount() {
            return 1;
        }
    },
    Settings {
        @Override
        public int getTitleResId(int count, LockResult result) {
            Intrinsics.checkNotNullParameter(result, "state");
            // hasPin is read on each call, so each method picks its delegate from the store's
            // current state: with a PIN this acts as Unlock, without one as Create.
            if (AppLockStore.instance.hasPin()) {
                return PinMode.Unlock.getTitleResId(count, result);
            }
            return PinMode.Create.getTitleResId(count, result);
        }

        @Override
        public LockResult nextState(int count, List<Character> enterPins, List<List<Character>> totalEnterPins) {
            Intrinsics.checkNotNullParameter(enterPins, "enterPins");
            Intrinsics.checkNotNullParameter(totalEnterPins, "totalEnterPins");
            if (AppLockStore.instance.hasPin()) {
                return PinMode.Unlock.nextState(count, enterPins, totalEnterPins);
            }
            return PinMode.Create.nextState(count, enterPins, totalEnterPins);
        }

        @Override
        public int getStepCount() {
            if (AppLockStore.instance.hasPin()) {
                return PinMode.Unlock.getStepCount();
            }
            return PinMode.Create.getStepCount();
        }

        @Override
        public void onPinEntered(FragmentActivity activity, List<Character> enterPins) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(enterPins, "enterPins");
            if (AppLockStore.instance.hasPin()) {
                // With an existing PIN, a correct entry just opens settings. Without one, the new
                // PIN is saved through Create, which also opens settings.
                AppLockSettingsActivity.COMPANION.startSettings(activity);
                activity.finish();
                return;
            }
            PinMode.Create.onPinEntered(activity, enterPins);
        }
    },
    Close {
        @Override
        public int getTitleResId(int count, LockResult result) {
            Intrinsics.checkNotNullParameter(result, "state");
            // Close shares Unlock's titles, check and single step; only its final action differs.
            return PinMode.Unlock.getTitleResId(count, result);
        }

        @Override
        public LockResult nextState(int count, List<Character> enterPins, List<List<Character>> totalEnterPins) {
            Intrinsics.checkNotNullParameter(enterPins, "enterPins");
            Intrinsics.checkNotNullParameter(totalEnterPins, "totalEnterPins");
            return PinMode.Unlock.nextState(count, enterPins, totalEnterPins);
        }

        @Override
        public void onPinEntered(FragmentActivity activity, List<Character> enterPins) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(enterPins, "enterPins");
            // Unlike Unlock, no suspendLock call is made before finishing.
            AppLockStore.instance.clearPin(activity);
            activity.finish();
        }

        @Override
        public int getStepCount() {
            return 1;
        }
    };
}
