/*
 * Handles callbacks from the push SDK. When a client id arrives, it tags the device as "login" or
 * "visitor", depending on whether JalneniaApplication holds a user. It then reports the id to
 * ClientIdRepository in a coroutine. The other callbacks either do nothing or only write a log.
 */
package app.jalnenia.timeline.service

import android.content.Context
import app.jalnenia.timeline.application.JalneniaApplication
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.Tag
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import common.app.domain.remote.ClientIdRepository
import common.app.domain.util.AppLogger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.UUID

class GeTuiService: GTIntentService() {

    override fun onReceiveClientId(context: Context, clientid: String) {
        AppLogger.i("GTIntentService", "onReceiveClientId -> clientid = $clientid")
        val tag = Tag()
        val name: String
        val user = JalneniaApplication.getInstance().getUser()
        if( user != null) {
            name = "login"
        } else {
            name = "visitor"
        }
        tag.setName(name)
        // Each call passes a new random UUID string as the third argument of setTag.
        PushManager.getInstance().setTag(this, arrayOf(tag), UUID.randomUUID().toString())
        // The report runs in a new MainScope, so this callback returns without waiting for it.
        MainScope().launch {
            ClientIdRepository.report(clientid)
        }
    }

    override fun onReceiveMessageData(context: Context, msg: GTTransmitMessage) {
    }

    override fun onReceiveOnlineState(context: Context, online: Boolean) {
    }

    /**
     * Command results are only logged and have no other effect.
     */
    override fun onReceiveCommandResult(context: Context, cmdMessage: GTCmdMessage) {
        AppLogger.d("GTIntentService", "onReceiveCommandResult -> $cmdMessage")
    }

    override fun onNotificationMessageArrived(context: Context, msg: GTNotificationMessage) {
    }

    override fun onNotificationMessageClicked(context: Context, msg: GTNotificationMessage) {
    }


    override fun onReceiveServicePid(context: Context, pid: Int) {
    }

}
