/*
 * Builds an insertion-ordered map of event parameters. of starts a new instance with one pair, and
 * put adds more pairs and returns the same instance so that calls can be chained.
 */
package app.jalnenia.timeline.event;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EventParams {

    public static final Companion Companion = new Companion(null);
    /**
     * LinkedHashMap keeps keys in the order they were first put; putting an existing key again
     * replaces its value without moving it.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public final EventParams put(String key, Object value) {
        // Both key and value must be non-null; Intrinsics fails the call before anything is
        // stored.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        this.values.put(key, value);
        return this;
    }

    /**
     * Returns the map itself, so changes made through it show in this instance.
     */
    public final Map<String, Object> getValues() {
        return this.values;
    }

    public static EventParams of(String key, Object value) {
        return Companion.of(key, value);
    }

    public static final class Companion {

        private Companion() {
        }

        public final EventParams of(String key, Object value) {
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(value, "value");
            return new EventParams().put(key, value);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
