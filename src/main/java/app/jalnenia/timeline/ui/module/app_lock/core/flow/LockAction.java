/*
 * Defines the three biometric steps of the app lock: turning biometric locking on, turning it off,
 * and unlocking. Each constant runs BiometricHelper with its own title hint. On success it updates
 * AppLockStore and then finishes the hosting activity. On failure, Create and Close only finish
 * the activity, while Unlock hands over to the PIN lock screen instead.
 */
package app.jalnenia.timeline.ui.module.app_lock.core.flow;

import androidx.fragment.app.Fragment;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.ui.module.app_lock.AppLockGuard;
import app.jalnenia.timeline.ui.module.app_lock.lock.AppLockStore;
import kotlin.jvm.functions.Function0;
import app.jalnenia.timeline.ui.module.app_lock.lock.LockType;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * Implements LockActionDelegate so LockFragment can run a constant against itself once its view is
 * ready.
 */
public enum LockAction implements LockActionDelegate {
    Create {
        @Override
        public void performAction(final Fragment fragment) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            // The hint resource differs per constant; BiometricHelper fills it with the biometric
            // label.
            BiometricHelper.instance.authenticate(fragment, R.string.hint_auth_try_biometric_create,
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            run();
                            return Unit.INSTANCE;
                        }

                        public final void run() {
                            // The lock type changes only here, after a passed biometric check; a
                            // failed or cancelled check leaves the stored type untouched.
                            AppLockStore.instance.suspendLock();
                            AppLockStore.instance.setLockType(LockType.Biometric);
                            fragment.requireActivity().finish();
                        }
                    },
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            run();
                            return Unit.INSTANCE;
                        }

                        public final void run() {
                            // Failure only closes the activity; no store call is made.
                            fragment.requireActivity().finish();
                        }
                    });
        }
    },
    Close {
        @Override
        public void performAction(final Fragment fragment) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            BiometricHelper.instance.authenticate(fragment, R.string.hint_auth_try_biometric_close,
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            run();
                            return Unit.INSTANCE;
                        }

                        public final void run() {
                            // Turning biometrics off switches the lock type back to PIN rather
                            // than clearing the lock, and unlike Create and Unlock no suspendLock
                            // call is made here.
                            AppLockStore.instance.setLockType(LockType.Pin);
                            fragment.requireActivity().finish();
                        }
                    },
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            run();
                            return Unit.INSTANCE;
                        }

                        public final void run() {
                            fragment.requireActivity().finish();
                        }
                    });
        }
    },
    Unlock {
        @Override
        public void performAction(final Fragment fragment) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            BiometricHelper.instance.authenticate(fragment, R.string.hint_auth_try_biometric_unlock,
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            run();
                            return Unit.INSTANCE;
                        }

                        public final void run() {
                            // Unlike Create, success here leaves the lock type alone and only
                            // suspends the lock.
                            AppLockStore.instance.suspendLock();
                            fragment.requireActivity().finish();
                        }
                    },
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            run();
                            return Unit.INSTANCE;
                        }

                        // Falls back to the PIN lock screen.
                        public final void run() {
                            AppLockGuard appLockGuard = AppLockGuard.instance;
                            // The LockAction passed here is the one from the lock package, named
                            // by its fully qualified name, not this enum's Unlock constant.
                            appLockGuard.showLockScreen(fragment.requireActivity(), LockType.Pin, app.jalnenia.timeline.ui.module.app_lock.lock.LockAction.Unlock);
                        }
                    });
        }
    };
}
