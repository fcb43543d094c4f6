package app.jalnenia.thirdparty.share.handlers

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import app.jalnenia.thirdparty.ActivityHandler
import app.jalnenia.thirdparty.SdkFactory
import app.jalnenia.thirdparty.StringResources
import app.jalnenia.thirdparty.ThirdPartyDispatcher
import app.jalnenia.thirdparty.share.ShareChannel
import app.jalnenia.thirdparty.share.ShareModel
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

/**
 * 微信分享。分享到微信好友、朋友圈。
 */
class WeChatShareHandler(private val activity: Activity) : ActivityHandler {
  private var wxApi = SdkFactory.createWxApi(activity)

  private fun sendToWeChat(shareContent: ShareModel) {
    // WXSceneSession and WXSceneFavorite send a webpage link. WXSceneTimeline and WXFavorite send
    // the image file. Any other channel gets no message.
    val wechatMsg = when (shareContent.channel) {
      ShareChannel.WXSceneSession, ShareChannel.WXSceneFavorite -> {
        // 直接分享链接。
        val webpage = WXWebpageObject()
        webpage.webpageUrl = shareContent.url
        val msg = WXMediaMessage(webpage)
        msg.setThumbImage(shareContent.getThumbnail(activity))
        msg
      }
      ShareChannel.WXSceneTimeline, ShareChannel.WXFavorite -> {
        // 分享图片
        val imageObject = WXImageObject()
        imageObject.setImagePath(shareContent.imageFile)
        WXMediaMessage(imageObject)
      }
      else -> {
        null
      }
    }

    // Channels without a message show a failure and send nothing, but setModel still finishes the
    // activity.
    if (wechatMsg == null) {
      ThirdPartyDispatcher.showFailure(activity)
      return
    }

    // Title and description are set on both the link and the image message.
    wechatMsg?. apply {
      this.title = shareContent.title
      this.description = shareContent.description
    }

    val req = SendMessageToWX.Req()
    // The transaction is the current time in millis as a string.
    req.transaction = System.currentTimeMillis().toString()
    req.message = wechatMsg

    // The scene must match the branch that built the message: link channels go to a session, image
    // channels to the timeline.
    req.scene = when (shareContent.channel) {
      ShareChannel.WXSceneSession, ShareChannel.WXSceneFavorite -> SendMessageToWX.Req.WXSceneSession
      ShareChannel.WXSceneTimeline, ShareChannel.WXFavorite -> SendMessageToWX.Req.WXSceneTimeline
      else -> Int.MIN_VALUE
    }
    wxApi.sendReq(req)
  }

  override fun setModel(model: Parcelable?) {
    // The install check runs before the cast, so a missing app shows its own message whatever the
    // model is.
    if (!wxApi.isWXAppInstalled) {
      ThirdPartyDispatcher.showFailure(activity, messageRes = StringResources.not_installed_wechat)
      return
    }
    val shareContent = model as ShareModel
    sendToWeChat(shareContent)
    activity.finish()
  }

  override fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
  }
}
