/*
 * Sends share content to WeChat through the SDK object from SdkFactory. The content's channel
 * picks both the message type (a webpage link or an image) and the target (a chat or the
 * timeline). setModel checks that WeChat is installed, casts the model, and builds and sends the
 * request in sendToWeChat. When WeChat is installed, the activity is finished afterwards even if
 * sendToWeChat reported a failure. handleResult is empty, so no reply from WeChat is handled in
 * this class.
 */
package app.jalnenia.thirdparty.share.handlers

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import app.jalnenia.thirdparty.ActivityHandler
import app.jalnenia.thirdparty.SdkFactory
import app.jalnenia.thirdparty.StringResources
import app.jalnenia.thirdparty.ThirdPartyDispatcher
import app.jalnenia.thirdparty.share.ShareChannel
import app.jalnenia.thirdparty.share.ShareContent as ShareModel
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

/**
 * 微信分享。分享到微信好友、朋友圈。
 */
class WeChatShareHandler(private val activity: Activity) : ActivityHandler {
  private var wxApi = SdkFactory.INSTANCE.createWxApi(activity)

  private fun sendToWeChat(shareContent: ShareModel) {
    // WECHAT_SESSION and WECHAT_MOMENT send a webpage link. The *_IMAGE channels send the image
    // file. Any other channel gets no message.
    val wechatMsg = when (shareContent.channel) {
      ShareChannel.WECHAT_SESSION, ShareChannel.WECHAT_MOMENT -> {
        // 直接分享链接。
        val webpage = WXWebpageObject()
        webpage.webpageUrl = shareContent.url
        val msg = WXMediaMessage(webpage)
        // The thumbnail comes from the content's getThumbnail for this activity.
        msg.setThumbImage(shareContent.getThumbnail(activity))
        msg
      }
      ShareChannel.WECHAT_SESSION_IMAGE, ShareChannel.WECHAT_MOMENT_IMAGE -> {
        // 分享图片
        val imageObject = WXImageObject()
        // The image path is passed to the SDK as it is. The image is not loaded or checked here.
        imageObject.setImagePath(shareContent.imagePath)
        WXMediaMessage(imageObject)
      }
      else -> {
        null
      }
    }

    // For an unsupported channel, a share failure is reported and no request is sent.
    if (wechatMsg == null) {
      ThirdPartyDispatcher.INSTANCE.onShareFailed(activity, true, StringResources.text_share_failure)
      return
    }

    // Title and description are set on whichever message was built.
    wechatMsg?. apply {
      this.title = shareContent.title
      this.description = shareContent.description
    }

    val req = SendMessageToWX.Req()
    // The transaction id is the current time in millis as a string, so 123456789 becomes
    // "123456789".
    req.transaction = System.currentTimeMillis().toString()
    req.message = wechatMsg

    // Session channels go to a chat, moment channels to the timeline, whichever message was built.
    req.scene = when (shareContent.channel) {
      ShareChannel.WECHAT_SESSION, ShareChannel.WECHAT_SESSION_IMAGE -> SendMessageToWX.Req.WXSceneSession
      ShareChannel.WECHAT_MOMENT, ShareChannel.WECHAT_MOMENT_IMAGE -> SendMessageToWX.Req.WXSceneTimeline
      else -> Int.MIN_VALUE
    }
    wxApi.sendReq(req)
  }

  override fun setModel(model: Parcelable?) {
    // The install check runs before the cast, so a null model is reported as "not installed"
    // rather than throwing when WeChat is missing.
    if (!wxApi.isWXAppInstalled) {
      ThirdPartyDispatcher.INSTANCE.onShareFailed(activity, true, StringResources.not_installed_wechat)
      return
    }
    val shareContent = model as ShareModel
    sendToWeChat(shareContent)
    activity.finish()
  }

  override fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
  }
}
