/*
 * Copies the share model's description to the system clipboard as plain text and reports the
 * result through the dispatcher as a copy success or failure. An empty or null description is
 * reported as a failure and nothing is copied. handleResult is empty because no other activity is
 * started.
 */
package app.jalnenia.thirdparty.share.handlers

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import app.jalnenia.thirdparty.ActivityHandler
import app.jalnenia.thirdparty.StringResources
import app.jalnenia.thirdparty.ThirdPartyDispatcher
import app.jalnenia.thirdparty.share.ShareContent as ShareModel

class CopyLinkHandler(private val activity: Activity) : ActivityHandler {

  override fun setModel(model: Parcelable?) {
    // The cast throws if the model is null or is not a ShareContent.
    val shareContent = model as ShareModel
    val url = shareContent.description
    if (TextUtils.isEmpty(url)) {
      ThirdPartyDispatcher.INSTANCE.onShareFailed(activity, true, StringResources.text_copy_link_failure)
    } else {
      val manager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
      // The same string is used as both the clip label and the clip text.
      val data = ClipData.newPlainText(url, url)
      manager.setPrimaryClip(data)
      ThirdPartyDispatcher.INSTANCE.onShareSuccess(activity, true, StringResources.text_copy_link_success)
    }
  }

  override fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
  }
}
