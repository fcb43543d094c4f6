package app.jalnenia.timeline.ui.module.app_lock.core.flow;

import android.content.Context;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.biometric.BiometricAuthenticator;
import app.jalnenia.timeline.biometric.BiometricPromptInfo;
import app.jalnenia.timeline.ui.module.app_lock.settings.AppLockSettingsActivity;
import app.ui.toast.ToastUtils;

import h.c0.d.k_2;
import h.v;

/**
 * All paths except an IllegalStateException end in onSuccess or onFailure.
 */
public final class BiometricHelper {
    public static final BiometricHelper instance = new BiometricHelper();

    private BiometricHelper() {
    }

    /**
     * titleResId must be a format string that takes the biometric label as its one argument.
     */
    public final void authenticate(Fragment fragment, int titleResId, final h.c0.c.a<v> onSuccess, final h.c0.c.a<v> onFailure) {
        k_2.f(fragment, "fragment");
        k_2.f(onSuccess, "onSuccess");
        k_2.f(onFailure, "onFailure");
        // An IllegalStateException anywhere in this flow silently ends it.
        try {
            BiometricAuthenticator biometricAuthenticator = new BiometricAuthenticator(null, fragment, 1, null);
            // Missing hardware is checked first so that it gets its own toast rather than the
            // general unavailable one.
            if (biometricAuthenticator.isHardwareUnavailable()) {
                Context context = fragment.requireContext();
                k_2.e(context, "fragment.requireContext()");
                ToastUtils.showStringResDefaults(context, R.string.toast_auth_error_hardware_unavailable, false, 4, null);
                // onFailure runs right after the toast, without showing any prompt.
                onFailure.c();
            } else if (!biometricAuthenticator.isAvailable()) {
                Context context = fragment.requireContext();
                k_2.e(context, "fragment.requireContext()");
                ToastUtils.showStringResDefaults(context, R.string.toast_auth_error_unavailable, false, 4, null);
                onFailure.c();
            } else {
                AppLockSettingsActivity.Companion companion = AppLockSettingsActivity.COMPANION;
                Context context = fragment.requireContext();
                k_2.e(context, "fragment.requireContext()");
                String title = fragment.getString(titleResId, companion.buildBiometricLabel(context, biometricAuthenticator));
                k_2.e(title, "fragment.getString(titleResId, biometricLabel)");
                String cancelText = fragment.getString(R.string.cancel);
                k_2.e(cancelText, "fragment.getString(R.string.cancel)");
                // The callbacks are an error with code and message, a no-argument failure, and
                // success with the prompt result. None of the code, message or result is used.
                biometricAuthenticator.showPrompt(new BiometricPromptInfo(title, cancelText, null, null, true, 12, null), new h.c0.c.p<Integer, CharSequence, v>() {
                    @Override
                    public v l(Integer code, CharSequence message) {
                        invoke(code.intValue(), message);
                        return v.a;
                    }

                    public final void invoke(int code, CharSequence message) {
                        k_2.f(message, "<anonymous parameter 1>");
                        onFailure.c();
                    }
                }, new h.c0.c.a<v>() {
                    @Override
                    public v c() {
                        invoke();
                        return v.a;
                    }

                    public final void invoke() {
                        // This callback also reports failure, so callers treat it the same as an
                        // error.
                        onFailure.c();
                    }
                }, new h.c0.c.l_2<BiometricPrompt.b_2, v>() {
                    @Override
                    public v g(BiometricPrompt.b_2 result) {
                        invoke(result);
                        return v.a;
                    }

                    public final void invoke(BiometricPrompt.b_2 result) {
                        k_2.f(result, "it");
                        onSuccess.c();
                    }
                });
            }
        } catch (IllegalStateException ignored) {
        }
    }
}
