package app.common.log;

import android.util.Log;

/**
 * The app's one logger: every message goes to Logcat under one tag.
 */
public final class Logger {
    public static final Logger INSTANCE = new Logger();
    private static final String TAG = "Timeline";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void w(Throwable throwable, String message, Object... args) {
        Log.w(TAG, message != null ? String.format(message, args) : "", throwable);
    }

    // Applies the default message (null) when bit 2 of the mask is set.
    public static void w$default(Logger logger, Throwable throwable, String message, Object[] args, int mask, Object marker) {
        w(throwable, (mask & 2) != 0 ? null : message, args);
    }

    public static String formatThrowable(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
