package app.jalnenia.timeline.ui.module.app_lock.core.flow;

import androidx.fragment.app.Fragment;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.ui.module.app_lock.AppLockGuard;
import app.jalnenia.timeline.ui.module.app_lock.lock.AppLockStore;
import app.jalnenia.timeline.ui.module.app_lock.core.LockPurpose;
import app.jalnenia.timeline.ui.module.app_lock.lock.LockType;

import h.c0.d.k_2;
import h.v;

/**
 * Each constant runs one biometric prompt. Success and failure both finish the activity, except a
 * failed Unlock, which opens the PIN screen instead.
 */
public enum LockAction implements LockActionDelegate {
    Create {
        @Override
        public void performAction(final Fragment fragment) {
            k_2.f(fragment, "fragment");
            BiometricHelper.instance.authenticate(fragment, R.string.hint_auth_try_biometric_create,
                    new h.c0.c.a<v>() {
                        @Override
                        public v c() {
                            invoke();
                            return v.a;
                        }

                        public final void invoke() {
                            // Order is suspend the lock, switch the type to Biometric, then
                            // finish. A failed or cancelled prompt leaves the stored type
                            // unchanged.
                            AppLockStore.instance.suspendLock();
                            AppLockStore.instance.setLockType(LockType.Biometric);
                            fragment.requireActivity().finish();
                        }
                    },
                    new h.c0.c.a<v>() {
                        @Override
                        public v c() {
                            invoke();
                            return v.a;
                        }

                        public final void invoke() {
                            fragment.requireActivity().finish();
                        }
                    });
        }
    },
    Close {
        @Override
        public void performAction(final Fragment fragment) {
            k_2.f(fragment, "fragment");
            BiometricHelper.instance.authenticate(fragment, R.string.hint_auth_try_biometric_close,
                    new h.c0.c.a<v>() {
                        @Override
                        public v c() {
                            invoke();
                            return v.a;
                        }

                        public final void invoke() {
                            // Closing biometric falls back to the Pin type rather than removing
                            // the lock.
                            AppLockStore.instance.setLockType(LockType.Pin);
                            fragment.requireActivity().finish();
                        }
                    },
                    new h.c0.c.a<v>() {
                        @Override
                        public v c() {
                            invoke();
                            return v.a;
                        }

                        public final void invoke() {
                            fragment.requireActivity().finish();
                        }
                    });
        }
    },
    Unlock {
        @Override
        public void performAction(final Fragment fragment) {
            k_2.f(fragment, "fragment");
            BiometricHelper.instance.authenticate(fragment, R.string.hint_auth_try_biometric_unlock,
                    new h.c0.c.a<v>() {
                        @Override
                        public v c() {
                            invoke();
                            return v.a;
                        }

                        public final void invoke() {
                            // Unlock only suspends the lock and leaves the lock type as it is.
                            AppLockStore.instance.suspendLock();
                            fragment.requireActivity().finish();
                        }
                    },
                    new h.c0.c.a<v>() {
                        @Override
                        public v c() {
                            invoke();
                            return v.a;
                        }

                        // Falls back to the PIN lock screen.
                        public final void invoke() {
                            // Unlike Create and Close, this failure path does not finish the
                            // activity.
                            AppLockGuard appLockGuard = AppLockGuard.instance;
                            appLockGuard.showLockScreen(fragment.requireActivity(), LockType.Pin, LockPurpose.Unlock);
                        }
                    });
        }
    };
}
