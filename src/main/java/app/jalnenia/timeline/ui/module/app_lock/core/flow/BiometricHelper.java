/*
 * Runs a single biometric check for a fragment and reports the outcome through two callbacks. When
 * the hardware is unavailable, or biometrics are otherwise unavailable, it shows a toast and calls
 * onFailure. Otherwise it builds a titled prompt and lets a fresh BiometricAuthenticator drive it.
 * Of the prompt's three callbacks, only the authentication result reaches onSuccess, and the other
 * two call onFailure.
 */
package app.jalnenia.timeline.ui.module.app_lock.core.flow;

import android.content.Context;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.biometric.BiometricAuthenticator;
import app.jalnenia.timeline.biometric.BiometricPromptInfo;
import app.jalnenia.timeline.ui.module.app_lock.settings.AppLockSettingsActivity;
import app.ui.toast.ToastUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BiometricHelper {
    /**
     * Shared stateless instance; the private constructor keeps it the only one.
     */
    public static final BiometricHelper instance = new BiometricHelper();

    private BiometricHelper() {
    }

    /**
     * The caller passes a format string resource whose argument receives the biometric label, plus
     * the two outcome callbacks. Each call creates its own authenticator, so no state carries over
     * between calls.
     */
    public final void authenticate(Fragment fragment, int titleResId, final Function0<Unit> onSuccess, final Function0<Unit> onFailure) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFailure, "onFailure");
        // An IllegalStateException anywhere in this flow silently ends it.
        try {
            BiometricAuthenticator biometricAuthenticator = new BiometricAuthenticator(null, fragment, 1, null);
            // Checked first, so a hardware problem gets its own message rather than the general
            // unavailable one.
            if (biometricAuthenticator.isHardwareUnavailable()) {
                // requireContext throws IllegalStateException when the fragment is not attached;
                // the catch below then ends the flow without calling either callback.
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "fragment.requireContext()");
                ToastUtils.showStringResDefaults(context, R.string.toast_auth_error_hardware_unavailable, false, 4, null);
                onFailure.invoke();
            } else if (!biometricAuthenticator.isAvailable()) {
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "fragment.requireContext()");
                ToastUtils.showStringResDefaults(context, R.string.toast_auth_error_unavailable, false, 4, null);
                onFailure.invoke();
            } else {
                AppLockSettingsActivity.COMPANION companion = AppLockSettingsActivity.COMPANION;
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "fragment.requireContext()");
                // The title is the caller's format string filled with the label that the settings
                // companion builds from this authenticator; a string with one %s placeholder gets
                // the label there.
                String title = fragment.getString(titleResId, companion.buildBiometricLabel(context, biometricAuthenticator));
                Intrinsics.checkNotNullExpressionValue(title, "fragment.getString(titleResId, biometricLabel)");
                String cancelText = fragment.getString(R.string.cancel);
                Intrinsics.checkNotNullExpressionValue(cancelText, "fragment.getString(R.string.cancel)");
                // The three callbacks handle, in order, an error with a code and message, an
                // outcome with no data, and a successful result. The code and message are ignored,
                // and only a result leads to onSuccess.
                biometricAuthenticator.showPrompt(new BiometricPromptInfo(title, cancelText, null, null, true, 12, null), new Function2<Integer, CharSequence, Unit>() {
                    @Override
                    public Unit invoke(Integer code, CharSequence message) {
                        // Unboxes the code and forwards to the primitive overload, returning Unit
                        // to satisfy the function type.
                        invoke(code.intValue(), message);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(int code, CharSequence message) {
                        Intrinsics.checkNotNullParameter(message, "<anonymous parameter 1>");
                        onFailure.invoke();
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        run();
                        return Unit.INSTANCE;
                    }

                    public final void run() {
                        onFailure.invoke();
                    }
                }, new Function1<BiometricPrompt.AuthenticationResult, Unit>() {
                    @Override
                    public Unit invoke(BiometricPrompt.AuthenticationResult result) {
                        run(result);
                        return Unit.INSTANCE;
                    }

                    public final void run(BiometricPrompt.AuthenticationResult result) {
                        // The result is only null-checked; nothing from it is passed on.
                        Intrinsics.checkNotNullParameter(result, "it");
                        onSuccess.invoke();
                    }
                });
            }
        } catch (IllegalStateException ignored) {
        }
    }
}
