package app.jalnenia.timeline.analytics;

import android.content.Context;

import app.jalnenia.timeline.event.EventParams;

/**
 * Analytics back end. reportError accepts a message, a throwable or both; the Umeng
 * implementation needs at least one of them to be non-null.
 */
public interface AnalyticsTracker {

    void preInit(Context context);

    void init(Context context);

    void logEvent(Context context, String eventName, EventParams parameters);

    void profileSignOff(Context context);

    void flush();

    void reportError(Context context, String tag, Throwable throwable);

    // Static bridges for calls that rely on default argument values; bit 2 and 4 of the mask mark omitted arguments.
    final class DefaultImpls {
        /**
         * Only params can be omitted (mask bit 4), and it defaults to null. A non-null marker is
         * rejected.
         */
        public static void logEvent$default(AnalyticsTracker analyticsTracker, Context context, String eventName, EventParams eventParams, int mask, Object marker) {
            if ((mask & 4) != 0) {
                eventParams = null;
            }
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: logEvent");
            }
            analyticsTracker.logEvent(context, eventName, eventParams);
        }

        /**
         * Message and throwable both default to null. If both end up null, the Umeng
         * implementation throws.
         */
        public static void reportError$default(AnalyticsTracker analyticsTracker, Context context, String string, Throwable throwable, int mask, Object marker) {
            if ((mask & 2) != 0) {
                string = null;
            }
            if ((mask & 4) != 0) {
                throwable = null;
            }
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reportError");
            }
            analyticsTracker.reportError(context, string, throwable);
        }

    }
}
