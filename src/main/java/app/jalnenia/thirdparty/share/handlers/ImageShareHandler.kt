/*
 * Shares one local image file through the system chooser as an image/jpeg send, then finishes the
 * activity. ImageUtils turns the file path into a Uri, and the read-permission flag lets the
 * chosen app open that Uri.
 */
package app.jalnenia.thirdparty.share.handlers

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import app.jalnenia.thirdparty.ActivityHandler
import app.jalnenia.thirdparty.StringResources
import app.jalnenia.thirdparty.image.ImageUtils
import app.jalnenia.thirdparty.share.ShareContent as ShareModel

class ImageShareHandler(private val activity: Activity) : ActivityHandler {

  override fun setModel(model: Parcelable?) {
    val shareModel = model as ShareModel
    // With no image path, it returns without starting a chooser, reporting anything or finishing
    // the activity.
    if (shareModel.imagePath.isNullOrEmpty()) {
      return
    }

    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.type = "image/jpeg"
    val uri = ImageUtils.getUriForFile(activity, shareModel.imagePath!!)
    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    activity.startActivity(Intent.createChooser(shareIntent, activity.getString(StringResources.text_share)))
    activity.finish()
  }

  override fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
  }

}
