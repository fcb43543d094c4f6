/*
 * Decides whether biometric sign-in can be offered and shows the androidx BiometricPrompt. The
 * constructor takes its context and BiometricManager from the fragment when one is given,
 * otherwise from the activity, and records which fingerprint, face and iris hardware the device
 * declares. isAvailable combines the SDK level, a test key generation in BiometricKeyHelper and
 * getBiometricType. authenticate shows a prompt only when that check passes and otherwise returns
 * without calling the callback. showPrompt turns a BiometricPromptInfo and three lambdas into a
 * PromptInfo and callback, then authenticates without a crypto object.
 */
package app.jalnenia.timeline.biometric;

import android.content.Context;
import android.os.Build;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class BiometricAuthenticator {
    private final Context context;
    private final FragmentActivity activity;
    /**
     * When non-null, the fragment takes precedence over the activity as the source of context,
     * manager and prompt host.
     */
    private final Fragment fragment;
    private final BiometricManager biometricManager;
    /**
     * The helper is created on the first getKeyHelper call, but every isAvailable call still runs
     * its key-generation check.
     */
    private final Lazy<BiometricKeyHelper> keyHelper$delegate;
    /**
     * Kinds whose hardware feature the device declares, in fingerprint, face, iris order, fixed at
     * construction.
     */
    private final List<BiometricType> availableTypes;

    private BiometricKeyHelper getKeyHelper() {
        return this.keyHelper$delegate.getValue();
    }

    /**
     * Below API level 23, getBiometricType gives NONE and isAvailable and isHardwareUnavailable
     * give false.
     */
    private final boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * onError and onCancel may be null and are then skipped, but onSuccess is always invoked and
     * must be non-null.
     */
    private final BiometricPrompt.AuthenticationCallback createCallback(final Function1<? super BiometricPrompt.AuthenticationResult, Unit> onSuccess, final Function2<? super Integer, ? super CharSequence, Unit> onError, final Function0<Unit> onCancel) {
        return new BiometricPrompt.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                Function2<? super Integer, ? super CharSequence, Unit> errorCallback = onError;
                if (errorCallback != null) {
                    errorCallback.invoke(errorCode, errString);
                }
            }

            // A rejected attempt is reported through onCancel, not onError, so onCancel can fire
            // more than once for a single prompt.
            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                Function0<Unit> cancelCallback = onCancel;
                if (cancelCallback != null) {
                    cancelCallback.invoke();
                }

            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                onSuccess.invoke(result);
            }
        };
    }

    // Default-argument bridge: bit 4 of the mask means no crypto object was passed.
    public static void authenticate$default(BiometricAuthenticator authenticator, BiometricPrompt.PromptInfo promptInfo, BiometricPrompt.AuthenticationCallback callback, BiometricPrompt.CryptoObject crypto, int mask, Object marker) {
        // showPrompt passes mask 4, so the crypto argument is always replaced by null on that
        // path.
        if ((mask & 4) != 0) {
            crypto = null;
        }

        authenticator.authenticate(promptInfo, callback, crypto);
    }

    /**
     * Subtitle and description may be null; the negative button text is required by the androidx
     * builder when it builds.
     */
    private final BiometricPrompt.PromptInfo buildPromptInfo(BiometricPromptInfo info) {
        return (new BiometricPrompt.PromptInfo.Builder()).setTitle(info.getTitle()).setNegativeButtonText(info.getNegativeButtonText()).setSubtitle(info.getSubtitle()).setDescription(info.getDescription()).setConfirmationRequired(info.getConfirmationRequired()).build();
    }

    public final boolean isAvailable() {
        // The && chain stops early, so key generation runs only on SDK 23 or later, and the type
        // query runs only after it succeeds.
        return this.isSdkSupported() && getKeyHelper().isAvailable() && this.getBiometricType() != BiometricType.NONE;
    }

    public final BiometricType getBiometricType() {
        BiometricType type;
        if (this.isSdkSupported()) {
            // 0: can authenticate, 11: hardware present but nothing enrolled
            switch (biometricManager.canAuthenticate()) {
                case 0:
                case 11:
                    // Status 11 also reaches here, so a device with nothing enrolled still reports
                    // a type. Example: fingerprint and face both declared give MULTIPLE; only
                    // fingerprint gives FINGERPRINT; none declared gives NONE even with status 0.
                    if (this.availableTypes.isEmpty()) {
                        type = BiometricType.NONE;
                    } else if (this.availableTypes.size() == 1) {
                        type = this.availableTypes.get(0);
                    } else {
                        type = BiometricType.MULTIPLE;
                    }
                    break;
                // Any other status, including 1, yields NONE.
                default:
                    type = BiometricType.NONE;
            }
        } else {
            type = BiometricType.NONE;
        }

        return type;
    }

    public final boolean hasBiometric() {
        return this.getBiometricType() != BiometricType.NONE;
    }

    /**
     * Returns false on old SDKs and for every status other than 1.
     */
    public final boolean isHardwareUnavailable() {
        // 1: biometric hardware is currently unavailable
        return this.isSdkSupported() && this.biometricManager.canAuthenticate() == 1;
    }

    public final void authenticate(BiometricPrompt.PromptInfo promptInfo, BiometricPrompt.AuthenticationCallback authenticationCallback, BiometricPrompt.CryptoObject cryptoObject) {
        if (this.isAvailable()) {
            BiometricPrompt prompt;
            if (this.fragment != null) {
                Fragment hostFragment = this.fragment;
                // Callbacks are delivered on the main thread.
                Executor executor2 = ContextCompat.getMainExecutor(this.context);
                prompt = new BiometricPrompt(hostFragment, executor2, authenticationCallback);
            } else {
                // Reached only without a fragment; throws NullPointerException when the activity
                // is also null.
                FragmentActivity hostActivity = Objects.requireNonNull(this.activity);
                Executor executor = ContextCompat.getMainExecutor(this.context);
                prompt = new BiometricPrompt(hostActivity, executor, authenticationCallback);
            }

            // A crypto object ties the prompt to a keystore operation; without one the plain
            // authenticate overload is used.
            if (cryptoObject != null) {
                prompt.authenticate(promptInfo, cryptoObject);
            } else {
                prompt.authenticate(promptInfo);
            }
        }
    }

    public final void showPrompt(BiometricPromptInfo biometricPromptInfo, Function2<? super Integer, ? super CharSequence, Unit> onError, Function0<Unit> onCancel, Function1<? super BiometricPrompt.AuthenticationResult, Unit> onSuccess) {
        BiometricPrompt.PromptInfo promptInfo = this.buildPromptInfo(biometricPromptInfo);
        BiometricPrompt.AuthenticationCallback callback = this.createCallback(onSuccess, onError, onCancel);
        authenticate$default(this, promptInfo, callback, null, 4, null);
    }

    /**
     * At least one of activity or fragment must be non-null. A fragment must already be attached,
     * since requireContext throws IllegalStateException otherwise.
     */
    public BiometricAuthenticator(FragmentActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        Context resolvedContext;
        if (this.fragment != null) {
            resolvedContext = this.fragment.requireContext();
        } else {
            resolvedContext = null;
        }

        if (resolvedContext == null) {
            resolvedContext = Objects.requireNonNull(this.activity);
        }

        this.context = resolvedContext;

        BiometricManager manager;
        if (this.fragment != null) {
            manager = BiometricManager.from(this.fragment.requireContext());
        } else {
            FragmentActivity hostActivity = Objects.requireNonNull(this.activity);
            manager = BiometricManager.from(hostActivity);
        }

        this.biometricManager = manager;
        this.keyHelper$delegate = LazyKt.lazy(BiometricKeyHelper::new);
        // The strings are PackageManager system feature names, each paired with the type it
        // enables.
        Iterable<Pair<String, BiometricType>> features = CollectionsKt.listOf(new Pair<>("android.hardware.fingerprint", BiometricType.FINGERPRINT), new Pair<>("android.hardware.biometrics.face", BiometricType.FACE), new Pair<>("android.hardware.biometrics.iris", BiometricType.IRIS));

        // Keep only the biometric kinds whose hardware feature the device declares
        List<Pair<String, BiometricType>> supportedFeatures = new ArrayList<>();
        for (Pair<String, BiometricType> feature : features) {
            if (this.context.getPackageManager().hasSystemFeature(feature.getFirst())) {
                supportedFeatures.add(feature);
            }
        }

        // Example: a device declaring fingerprint and face features ends with availableTypes
        // [FINGERPRINT, FACE].
        List<BiometricType> types = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(supportedFeatures, 10));
        for (Pair<String, BiometricType> feature : supportedFeatures) {
            types.add(feature.getSecond());
        }

        this.availableTypes = types;
    }

    // Default-argument bridge: bit 1 drops the activity, bit 2 drops the fragment.
    public BiometricAuthenticator(FragmentActivity activity, Fragment fragment, int mask, DefaultConstructorMarker marker) {
        // With mask 3 both arguments are replaced by null.
        this((mask & 1) != 0 ? null : activity, (mask & 2) != 0 ? null : fragment);
    }

    public BiometricAuthenticator() {
        this(null, null, 3, null);
    }
}
