/*
 * Posts local notifications that, when tapped, open MainActivity with a caller-built Bundle under
 * the "push" extra. Three entry points choose the text and bundle, derive the notification id from
 * the content's hash and hand off to showNotification. Two of them also record a "pushArrived"
 * event. On Android O and later, showNotification first registers a channel group and the single
 * channel named by channelId, then posts through that channel; older versions post without one.
 * Every post ends by logging a send event.
 */
package app.jalnenia.timeline.util2

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import app.jalnenia.timeline.R
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventTracker
import android.content.Intent
import kotlin.math.abs

object NotificationHelper {

    /**
     * Both the channel created in showNotification and the builder that posts to it use this id.
     * They must match, or the notification targets a channel that was never registered.
     */
    private val channelId = "Timeline Notification"

    fun showOpenGpsNotification(context: Context) {
        // close notification title / content
        val title = context.getString(R.string.gps_close_notification_title)
        val content = context.getString(R.string.gps_close_notification_content)
        val bundle = Bundle().apply {
            putString("type", "openGps")
        }
        // Because the id is derived from the content alone, identical content gets the same id. A
        // repeat therefore replaces the earlier notification rather than adding a second one.
        showNotification(
            context = context,
            title = title,
            content = content,
            bundle = bundle,
            notificationId = abs(content.hashCode()),
            type = "openGps"
        )
        EventTracker.trackEvent(
            context,
            "pushArrived",
            EventParams()
                .put("pushTitle", title)
                .put("pushContent", content)
                .put("pushSrc", "本地策略")
        )
    }

    fun showImportSuccessNotification(context: Context) {
        // photo imported successfully
        val content = context.getString(R.string.photo_import_success)
        // An empty bundle still goes under the "push" extra. This path records no pushArrived
        // event.
        val bundle = Bundle()
        showNotification(
            context = context,
            title = "",
            content = content,
            bundle = bundle,
            notificationId = abs(content.hashCode()),
            type = "importPhoto"
        )
    }

    fun showLogoutNotification(context: Context, content: String) {
        // The content and a logout flag travel in the bundle that the tap intent carries.
        val bundle = Bundle().apply {
            putString("content", content)
            putBoolean("logout", true)
        }

        showNotification(
            context = context,
            title = "",
            content = content,
            bundle = bundle,
            notificationId = abs(content.hashCode()),
            type = "logout"
        )
        EventTracker.trackEvent(
            context,
            "pushArrived",
            EventParams()
                .put("pushTitle", "")
                .put("pushContent", content)
                .put("pushSrc", "本地策略")
        )
    }

    fun showNotification(
        context: Context,
        title: String,
        content: String,
        bundle: Bundle,
        notificationId: Int,
        type: String
    ) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // run returns the Intent here, because putExtra returns its receiver.
        val intent = Intent().setClassName(context, "app.jalnenia.timeline.ui.module.main.MainActivity").run {
            putExtra("push", bundle)
        }
        val pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT
        // The request code is the notification id, so each distinct id gets its own PendingIntent.
        // For a repeated id, FLAG_UPDATE_CURRENT keeps the existing PendingIntent but replaces its
        // extras with the new bundle.
        val padingIntent = PendingIntent.getActivity(context, notificationId, intent, pendingIntentFlag)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationGroup = "stay"
            // Creating a group or channel that already exists does not add a second one, so
            // repeating this on every post does not duplicate them. An existing channel keeps the
            // importance it was first created with.
            notificationManager.createNotificationChannelGroup(
                NotificationChannelGroup(
                    notificationGroup,
                    "stay minutes"
                )
            ) //添加通知组
            //创建通道
            val mChannel = NotificationChannel(
                channelId,
                "通知", //用户可以在手机通知设置里找到
                NotificationManager.IMPORTANCE_DEFAULT
            )

            mChannel!!.enableLights(true)

            mChannel.lightColor = Color.GREEN

            mChannel.setShowBadge(true)

            mChannel.description = ""

            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            mChannel.enableVibration(false)
            mChannel.group = notificationGroup

            //绑定通道
            notificationManager.createNotificationChannel(mChannel)

            val style = NotificationCompat.BigTextStyle()
                .setBigContentTitle(title)
                .setSummaryText("")
                .bigText(content)
            // Every notification is posted with auto-cancel as the summary of the "stay" group.
            // setOnlyAlertOnce keeps later updates to the same id from alerting again.
            val notification = NotificationCompat.Builder(context, channelId)
                .setStyle(style)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(padingIntent)
                .setSmallIcon(R.drawable.settings_baseline_notifications_24)
                .setAutoCancel(true)
                .setGroup("stay")
                .setGroupSummary(true)
                .setVibrate(null)
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setContentIntent(padingIntent)
                .build()
            // Auto-cancel is added to the flags the builder set.
            notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
            notificationManager.notify(notificationId, notification)
        } else {
            //为了版本兼容
            val notification = NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.settings_baseline_notifications_24)
                .setContentIntent(padingIntent)
                .setOnlyAlertOnce(true)
                .setGroupSummary(true)
                .setGroup("stay")
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(padingIntent)
                .build()
            notificationManager.notify(notificationId, notification)
        }

        // This runs after either branch, so one send event is logged per post.
        EventTracker.INSTANCE.logEvent(
            context,
            "NOTIFICATION_SEND",
            EventParams.of("type", "newLocation")
        )
    }

}
