/*
 * Builds a Weibo multi-message from share content and hands it to the Weibo SDK. The text comes
 * from the description, an image is added when a bitmap exists, and a webpage card is added when a
 * URL exists. The handler is also the SDK's share callback. handleResult passes a returned intent
 * to doResultIntent with this handler, and onComplete, onCancel and onError each report to the
 * dispatcher. A null result intent only finishes the activity. setModel does not finish the
 * activity itself.
 */
package app.jalnenia.thirdparty.share.handlers

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Parcelable
import app.jalnenia.thirdparty.ActivityHandler
import app.jalnenia.thirdparty.SdkFactory
import app.jalnenia.thirdparty.StringResources
import app.jalnenia.thirdparty.ThirdPartyDispatcher
import app.jalnenia.thirdparty.share.ShareContent as ShareModel
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.share.WbShareCallback
import java.io.ByteArrayOutputStream
import java.util.UUID

/**
 * 新浪微博分享。
 */
class WeiboShareHandler(private val activity: Activity) : ActivityHandler, WbShareCallback {

  private var weiboApi = SdkFactory.INSTANCE.createWeiboApi(activity)

  override fun setModel(model: Parcelable?) {
    if (!weiboApi.isWBAppInstalled) {
      ThirdPartyDispatcher.INSTANCE.onShareFailed(activity, true, StringResources.not_installed_weibo)
      return
    }

    val shareContent: ShareModel = model as ShareModel
    val weiboMsg = WeiboMultiMessage()
    // 1. 创建TextObject对象
    val textObject = TextObject()
    // A null description becomes empty text.
    textObject.text = shareContent.description ?: ""
    // 添加TextObject对象
    weiboMsg.textObject = textObject
    // 2. 创建ImageObject对象
    val imageObject: ImageObject? = shareContent.image?.let {
      ImageObject().apply {
        setImageData(it)
      }
    }
    weiboMsg.imageObject = imageObject
    // 3. 网页消息
    val url = shareContent.url
    val webpageObj = if (url != null) {
      // 创建WebpageObject对象
      WebpageObject().apply {
        // A null title or description becomes an empty string in the webpage card.
        title = shareContent.title ?: ""
        description = shareContent.description ?: ""
        defaultText = shareContent.description ?: ""
        actionUrl = url
        // The identifier is a random UUID with its dashes removed, so "123e4567-e89b-..." becomes
        // "123e4567e89b...".
        identify = UUID.randomUUID().toString().replace("-", "")
        val thumbnail = shareContent.getThumbnail(activity)
        // The thumbnail is compressed to JPEG at quality 85 into a byte array, and the stream is
        // closed by use. A null thumbnail leaves thumbData null.
        thumbData = thumbnail?.let { bitmap ->
          ByteArrayOutputStream().use {
            // 设置缩略图。
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it)
            it.toByteArray()
          }
        }
      }
    } else {
      null
    }
    weiboMsg.mediaObject = webpageObj

    weiboApi.shareMessage(weiboMsg, true)
  }

  override fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Only a non-null intent is handed to the SDK for parsing into one of the callbacks below.
    if (data != null) {
      weiboApi.doResultIntent(data, this)
    } else {
      activity.finish()
    }
  }

  // region WbShareCallback

  override fun onCancel() {
    ThirdPartyDispatcher.INSTANCE.onShareCancelled(activity, true, StringResources.text_share_cancel)
  }
  
  override fun onComplete() {
    ThirdPartyDispatcher.INSTANCE.onShareSuccess(activity, true, StringResources.text_share_success)
  }

  /**
   * The error details are not passed on, so every error reports the same failure message.
   */
  override fun onError(error: UiError?) {
    ThirdPartyDispatcher.INSTANCE.onShareFailed(activity, true, StringResources.text_share_failure)
  }

  // endregion
}
