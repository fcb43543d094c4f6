/*
 * Shares the model's title and description as plain text through the system chooser, then finishes
 * the activity.
 */
package app.jalnenia.thirdparty.share.handlers

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import app.jalnenia.thirdparty.ActivityHandler
import app.jalnenia.thirdparty.StringResources
import app.jalnenia.thirdparty.share.ShareContent as ShareModel

class TextShareHandler(private val activity: Activity) : ActivityHandler {

  override fun setModel(model: Parcelable?) {
    val shareContent = model as ShareModel
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.type = "text/plain"

    // The subject is added only when the title is non-empty. The description is always put as the
    // text extra, even when it is null.
    if (!shareContent.title.isNullOrEmpty()) shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareContent.title)
    shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent.description)
    activity.startActivity(Intent.createChooser(shareIntent, activity.getString(StringResources.text_share)))
    activity.finish()
  }

  override fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
  }
}
