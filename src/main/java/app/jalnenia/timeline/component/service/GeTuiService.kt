/*
 * Receives push SDK callbacks and turns them into analytics events and device registration work.
 * Notification arrival and notification click each log two events: a summary event tagged type
 * "getui" and a detail event with the title, the content and a fixed source label. When the SDK
 * hands over a client id, the service tags the device as "login" or "visitor" from the current
 * login state. It then passes the id to the account API in a coroutine. The message data, online
 * state and service pid callbacks do nothing.
 */
package app.jalnenia.timeline.component.service

import android.content.Context
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventTracker
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.Tag
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.common.log.Logger
import app.jalnenia.timeline.network2.ServiceLocator
import java.util.UUID

/**
 * 推送service
 */

class GeTuiService : GTIntentService() {

    override fun onReceiveMessageData(context: Context, msg: GTTransmitMessage) {
    }

    override fun onReceiveOnlineState(context: Context, online: Boolean) {
    }

    override fun onReceiveCommandResult(context: Context, cmdMessage: GTCmdMessage) {
        // Command results are only logged; no state changes here.
        Logger.log("onReceiveCommandResult -> $cmdMessage")
    }

    override fun onNotificationMessageArrived(context: Context, msg: GTNotificationMessage) {
        // 1.记录推送触发
        EventTracker.INSTANCE.logEvent(this, "NOTIFICATION_SEND", EventParams.of("type", "getui"))
        // 2.对明细进行埋点记录
        EventTracker.trackEvent(this, "pushArrived", EventParams()
                .put("pushTitle", msg.title)
                .put("pushContent", msg.content)
                .put("pushSrc", "服务端推送")
        )
    }

    override fun onNotificationMessageClicked(context: Context, msg: GTNotificationMessage) {
        // 1.记录推送触发
        EventTracker.INSTANCE.logEvent(this, "NOTIFICATION_CLICK", EventParams.of("type", "getui"))
        // 2.对明细进行埋点记录
        EventTracker.trackEvent(this, "clickPush", EventParams()
                .put("pushTitle", msg.title)
                .put("pushContent", msg.content)
                .put("pushSrc", "服务端推送")
        )
    }

    override fun onReceiveClientId(context: Context, clientid: String) {
        Logger.log("onReceiveClientId -> clientid = $clientid，version = ${PushManager.getInstance().getVersion(context)}")
        // Exactly one tag is sent. Its name reflects the login state when this callback runs, so a
        // later login is not reflected by this code.
        val tags = arrayOf(Tag().apply {
            name = if (UserLoader.getInstance(context).isLoggedIn) "login" else "visitor"
        })
        // A new random UUID is used as the serial number for each setTag call.
        PushManager.getInstance().setTag(this, tags, UUID.randomUUID().toString())
        // A fresh MainScope is created on each client-id callback, and this code never cancels it.
        MainScope().launch {
            ServiceLocator.accountApi().changePassword(clientid)
        }
    }

    override fun onReceiveServicePid(context: Context, pid: Int) {
    }
}
