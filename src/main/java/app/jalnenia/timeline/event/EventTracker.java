/*
 * Fans analytics calls out to a fixed list of two trackers, a UmengAnalyticsTracker and a shared
 * MixpanelAnalysis, in that order. preInit, init, flush, profileSignOff and reportError reach both
 * trackers. logEvent reaches every tracker except the MixpanelAnalysis, while the static
 * trackEvent reaches only the MixpanelAnalysis. So the caller picks the destination by choosing
 * between logEvent and trackEvent.
 */
package app.jalnenia.timeline.event;

import android.content.Context;

import app.jalnenia.timeline.analytics.AnalyticsTracker;
import app.jalnenia.timeline.analytics.MixpanelAnalysis;
import app.jalnenia.timeline.analytics.UmengAnalyticsTracker;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Forwards analytics calls to every registered tracker.
 */
public final class EventTracker implements AnalyticsTracker {

    public static final EventTracker INSTANCE = new EventTracker();

    /**
     * Kept in its own field so that logEvent can skip it and trackEvent can call it directly; the
     * same instance is also an entry in trackers.
     */
    private static final MixpanelAnalysis mixpanelAnalysis = new MixpanelAnalysis();

    private static final List<AnalyticsTracker> trackers = CollectionsKt.listOf(new AnalyticsTracker[]{
            new UmengAnalyticsTracker(),
            mixpanelAnalysis
    });

    public static /* synthetic */ void trackEvent$default(EventTracker eventTracker, Context context, String str, EventParams eventParams, int i, Object obj) {
        // Bit 4 marks params as omitted: i = 4 passes null params, and i = 0 passes the given
        // params through.
        if ((i & 4) != 0) {
            eventParams = null;
        }
        eventTracker.trackEvent(context, str, eventParams);
    }

    private EventTracker() {
    }

    @Override // AnalyticsTracker
    public void logEvent(Context context, String eventName, EventParams params) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        for (AnalyticsTracker analyticsTracker : trackers) {
            // Compared by Intrinsics.areEqual, that is by equals, against the shared instance, so
            // the MixpanelAnalysis entry is skipped and the other tracker gets the event.
            if (!Intrinsics.areEqual(analyticsTracker, mixpanelAnalysis)) {
                analyticsTracker.logEvent(context, eventName, params);
            }
        }
    }

    @Override // AnalyticsTracker
    public void profileSignOff(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        for (AnalyticsTracker analyticsTracker : trackers) {
            analyticsTracker.profileSignOff(context);
        }
    }

    @Override // AnalyticsTracker
    public void flush() {
        for (AnalyticsTracker analyticsTracker : trackers) {
            analyticsTracker.flush();
        }
    }

    @Override // AnalyticsTracker
    public void preInit(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        for (AnalyticsTracker analyticsTracker : trackers) {
            analyticsTracker.preInit(context);
        }
    }

    /**
     * Only context is checked, so errorInfo and th are passed on to each tracker even when null.
     */
    @Override // AnalyticsTracker
    public void reportError(Context context, String errorInfo, Throwable th) {
        Intrinsics.checkNotNullParameter(context, "context");
        for (AnalyticsTracker analyticsTracker : trackers) {
            analyticsTracker.reportError(context, errorInfo, th);
        }
    }

    @Override // AnalyticsTracker
    public void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        for (AnalyticsTracker analyticsTracker : trackers) {
            analyticsTracker.init(context);
        }
    }

    /**
     * Only context and eventName are checked; params may be null and is handed to MixpanelAnalysis
     * as is.
     */
    public static void trackEvent(Context context, String eventName, EventParams params) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        mixpanelAnalysis.logEvent(context, eventName, params);
    }
}
