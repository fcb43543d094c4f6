/*
 * Declares two ways to report a named event, postEvent and sendEvent, and routes postStickyEvent
 * to sendEvent by default. DefaultImpls holds static helpers: of builds a one-pair EventParams.
 * The two default-argument helpers pass a null EventParams when bit 2 of the mask is set, then
 * forward to postEvent or sendEvent.
 */
package app.jalnenia.timeline.event;

import kotlin.jvm.internal.Intrinsics;

public interface EventReporter {

    void postEvent(String eventName, EventParams eventParams);

    void sendEvent(String eventName, EventParams params);

    // Fragments send their Mixpanel events under this name.
    default void postStickyEvent(String eventName, EventParams params) {
        sendEvent(eventName, params);
    }

    final class DefaultImpls {
        /**
         * The reporter argument is not used; the pair goes straight to EventParams.Companion.of.
         */
        public static EventParams of(EventReporter eventReporter, String key, Object value) {
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(value, "value");
            return EventParams.Companion.of(key, value);
        }

        // synthetic method
        public static void event$default(EventReporter reporter, String eventName, EventParams params, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: event");
            } else {
                // Bit 2 marks params as omitted: mask 2 sends null params, and mask 0 sends the
                // given params unchanged.
                if ((mask & 2) != 0) {
                    params = (EventParams) null;
                }

                reporter.postEvent(eventName, params);
            }
        }

        // synthetic method
        public static void eventM$default(EventReporter reporter, String eventName, EventParams params, int mask, Object handler) {
            if (handler != null) {

                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: eventM");
            } else {
                // Same mask rule as event$default, but the event goes to sendEvent instead of
                // postEvent.
                if ((mask & 2) != 0) {
                    params = (EventParams) null;
                }

                reporter.sendEvent(eventName, params);
            }
        }
    }
}
