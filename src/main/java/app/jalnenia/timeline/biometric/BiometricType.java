/*
 * Biometric kind reported by BiometricAuthenticator: one hardware type, MULTIPLE, or NONE.
 */
package app.jalnenia.timeline.biometric;

public enum BiometricType {
    FACE,
    FINGERPRINT,
    IRIS,
    MULTIPLE,
    NONE
}
