/*
 * Schedules two one-shot reminder alarms, measured from the first recorded install time. Each
 * alarm is delivered to AlarmReceiver with an id and a push type in its extras. scheduleReminders
 * computes each trigger time and skips any that is already in the past. scheduleAlarm turns an
 * intent into a broadcast PendingIntent keyed by its id and sets a wake-up alarm.
 */
package app.jalnenia.timeline.util2

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.jalnenia.timeline.user.ChannelHelper
import app.jalnenia.timeline.component.receiver.AlarmReceiver
import app.jalnenia.timeline.data.db.AppPreferences

object PushAlarmScheduler {

    val oneDayPushType = "oneDayPush"
    val threeDayPushType = "threeDayPush"

    fun scheduleReminders(context: Context) {
        val appPreferences = AppPreferences.INSTANCE

        var installTime = appPreferences.installTime;
        // Zero means no install time has been stored yet. The first call records the current time,
        // and later calls measure from that stored value.
        if (installTime == 0L) {
            val currentTimeMillis = System.currentTimeMillis()
            appPreferences.installTime = currentTimeMillis
            installTime = currentTimeMillis
        }
        // 安装后一天
        var oneDayTime: Long = 1000 * 60 * 60 * 24
        // Outside the "release" channel, the delays shrink to 5 and 6 minutes. On release, an
        // install at T gives triggers at T + 86,400,000 ms and T + 259,200,000 ms.
        if (ChannelHelper.instance.getChannel(context) != "release") oneDayTime = 1000 * 60 * 5
        if (System.currentTimeMillis() < installTime + oneDayTime) {
            val alarmIntent = Intent(context, AlarmReceiver::class.java)
            alarmIntent.putExtra("id", 14131)
            alarmIntent.putExtra("type", oneDayPushType)
            scheduleAlarm(context, installTime + oneDayTime, alarmIntent)
        }

        // 安装后三天
        var threeDayTime: Long = 1000 * 60 * 60 * 24 * 3
        if (ChannelHelper.instance.getChannel(context) != "release") threeDayTime = 1000 * 60 * 6
        if (System.currentTimeMillis() < installTime + threeDayTime) {
            val alarmIntent = Intent(context, AlarmReceiver::class.java)
            alarmIntent.putExtra("id", 14132)
            alarmIntent.putExtra("type", threeDayPushType)
            scheduleAlarm(context, installTime + threeDayTime, alarmIntent)
        }
    }

    fun scheduleAlarm(context: Context, triggerTimeInMillis: Long, alarmIntent: Intent) {
        val id = alarmIntent.getIntExtra("id", 0)
        val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The id is the request code, so the two reminders get separate PendingIntents. Calling
        // again with the same id reuses the registered PendingIntent, and the new alarm replaces
        // the earlier one instead of stacking.
        val alarmPendingIntent = PendingIntent.getBroadcast(context, id, alarmIntent, 0)
        if (Build.VERSION.SDK_INT >= 19) {
            // A zero-length window requests delivery at the exact trigger time on API 19 and
            // later.
            alarmMgr.setWindow(AlarmManager.RTC_WAKEUP, triggerTimeInMillis, 0, alarmPendingIntent)
        } else {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, triggerTimeInMillis, alarmPendingIntent)
        }
    }

}
