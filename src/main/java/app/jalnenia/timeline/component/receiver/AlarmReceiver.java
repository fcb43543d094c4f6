/*
 * Handles alarm broadcasts by reading the intent's "type" extra and, when notifications are on in
 * AppPreferences, posting a local notification and tracking a pushArrived event. Only two types
 * are recognised: the one-day and three-day types from PushAlarmScheduler. Each branch shows its
 * own string resource with an empty title, tags the notification bundle with a type, and uses the
 * intent's "id" extra as the notification id. Any other type, including a missing one, is only
 * logged.
 */
package app.jalnenia.timeline.component.receiver;

import app.jalnenia.timeline.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.jalnenia.timeline.data.db.AppPreferences;
import app.jalnenia.timeline.event.EventParams;
import app.jalnenia.timeline.event.EventTracker;
import app.jalnenia.timeline.util2.NotificationHelper;
import app.jalnenia.timeline.util2.PushAlarmScheduler;

import kotlin.jvm.internal.Intrinsics;

import app.common.log.Logger;

public final class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger logger = Logger.INSTANCE;
        Logger.log("onReceive");
        String type = intent.getStringExtra("type");
        Logger.log(String.valueOf(type));
        PushAlarmScheduler scheduler = PushAlarmScheduler.INSTANCE;
        // Logging runs before this check, so the received type is logged even when notifications
        // are off.
        if (!AppPreferences.INSTANCE.isNotificationOpen()) return;
        // Intrinsics.areEqual accepts null, so a missing type simply fails both comparisons and
        // nothing is shown.
        if (Intrinsics.areEqual(type, scheduler.getOneDayPushType())) {
            Logger.log("一天后的定时收到啦");
            Bundle bundle = new Bundle();
            bundle.putString("type", "oneDay");
            NotificationHelper notificationHelper = NotificationHelper.INSTANCE;
            // R.string.one_day_push
            String content = context.getString(R.string.one_day_push);
            // Without an "id" extra the one-day notification uses id 1000 and the three-day one
            // uses 1001, so the two never replace each other by default.
            notificationHelper.showNotification(context, "", content, bundle, intent.getIntExtra("id", 1000), "oneDay");
            EventTracker tracker = EventTracker.INSTANCE;
            EventParams params = new EventParams().put("pushTitle", "");
            // R.string.one_day_push
            String trackedContent = context.getString(R.string.one_day_push);
            // The tracked content is the same resource text shown in the notification, and the
            // event title is empty to match it.
            tracker.trackEvent(context, "pushArrived", params.put("pushContent", trackedContent).put("pushSrc", "本地策略"));
        } else if (Intrinsics.areEqual(type, scheduler.getThreeDayPushType())) {
            Logger.log("三天后的定时收到啦");
            Bundle bundle = new Bundle();
            // The three-day bundle is tagged "rate", while the last showNotification argument is
            // "threeDay".
            bundle.putString("type", "rate");
            NotificationHelper notificationHelper = NotificationHelper.INSTANCE;
            // R.string.three_day_push
            String content = context.getString(R.string.three_day_push);
            notificationHelper.showNotification(context, "", content, bundle, intent.getIntExtra("id", 1001), "threeDay");
            EventTracker tracker = EventTracker.INSTANCE;
            EventParams params = new EventParams().put("pushTitle", "");
            // R.string.three_day_push
            String trackedContent = context.getString(R.string.three_day_push);
            tracker.trackEvent(context, "pushArrived", params.put("pushContent", trackedContent).put("pushSrc", "本地策略"));
        }
    }
}
