/*
 * Sorts a Throwable into one of four user-facing message string resources by testing its runtime
 * type. getErrorMessageResId tries the timeout check, then the network check, then the parse and
 * server checks, and falls back to the unknown-error message when none match. Only the thrown
 * object itself is tested and its cause chain is not inspected, so a timeout wrapped in another
 * exception is classified by the wrapper's type.
 */
package app.jalnenia.timeline.component.net.client.error;

import app.jalnenia.timeline.R;
import com.google.gson.JsonParseException;

import kotlin.jvm.internal.Intrinsics;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

import org.apache.http.conn.ConnectTimeoutException;

public final class ErrorClassifier {
    public static final ErrorClassifier INSTANCE = new ErrorClassifier();

    private ErrorClassifier() {
    }

    /**
     * True only for instances of JsonParseException. Any other parsing failure falls through to the fallback.
     */
    public final boolean isParseError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        return throwable instanceof JsonParseException;
    }

    public final boolean isTimeoutError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        if ((throwable instanceof SocketTimeoutException)
                || (throwable instanceof ConnectTimeoutException)) {
            return true;
        }
        return false;
    }

    public final boolean isNetworkError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        if ((throwable instanceof UnknownHostException)
                || (throwable instanceof SocketException)) {
            return true;
        }
        return false;
    }

    public final boolean isServerError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // Only status 500 counts here, so an HttpException with code 503 or 404 fails this check
        // and getErrorMessageResId returns net_error_unknown for it.
        return (throwable instanceof HttpException) && ((HttpException) throwable).code() == 500;
    }

    public final int getErrorMessageResId(Throwable throwable) {
        // A null argument throws here, reported under the parameter name "e".
        Intrinsics.checkNotNullParameter(throwable, "e");
        if (isTimeoutError(throwable)) {
            return R.string.net_error_timeout;
        }
        if (isNetworkError(throwable)) {
            return R.string.net_error_network;
        }
        if (isParseError(throwable) || isServerError(throwable)) {
            return R.string.net_error_server;
        }
        return R.string.net_error_unknown;
    }
}
