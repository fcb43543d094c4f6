/*
 * Checks that the Android keystore can generate an AES key in CBC mode with PKCS7 padding that
 * requires user authentication. BiometricAuthenticator treats success as a precondition for
 * offering biometrics.
 */
package app.jalnenia.timeline.biometric;

import android.security.keystore.KeyGenParameterSpec;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;

public final class BiometricKeyHelper {
    public static final BiometricKeyHelper.Companion Companion = new BiometricKeyHelper.Companion(null);

    /**
     * Each call generates a new key under the alias default_biometric_key. isAvailable ignores the
     * returned KeyStore and uses only whether the call throws.
     */
    private final KeyStore loadKeyStore() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // The AndroidKeyStore must be loaded before use, and it takes no input stream.
        keyStore.load(null);
        keyGenerator.init(new KeyGenParameterSpec.Builder("default_biometric_key", 3).setBlockModes(new String[]{"CBC"}).setUserAuthenticationRequired(true).setEncryptionPaddings(new String[]{"PKCS7Padding"}).build());
        keyGenerator.generateKey();
        return keyStore;
    }

    public final boolean isAvailable() {
        boolean available = false;
        // Any exception means false, for example when generating a key that requires user
        // authentication fails because the device has no secure lock screen.
        try {
            this.loadKeyStore();
            available = true;
        } catch (Exception e) {
            // key generation failed, biometric keys are not usable
        }

        return available;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
           this();
        }
    }
}
