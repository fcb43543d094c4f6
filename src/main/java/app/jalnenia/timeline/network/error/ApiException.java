/*
 * Unchecked exception carrying only a message, so throwing methods need no throws clause.
 */
package app.jalnenia.timeline.network.error;

/**
 * 业务异常
 *
 */
public final class ApiException extends RuntimeException {
    /**
     * Stores the message only; no cause is attached.
     */
    public ApiException(String message) {
        super(message);
    }
}
