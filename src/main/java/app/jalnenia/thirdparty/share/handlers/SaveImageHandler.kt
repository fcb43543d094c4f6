/*
 * Saves the share model's bitmap to the gallery under a name built from the current time, then
 * reports success or failure through the dispatcher. handleResult is empty because no other
 * activity is started.
 */
package app.jalnenia.thirdparty.share.handlers

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import app.jalnenia.thirdparty.ActivityHandler
import app.jalnenia.thirdparty.StringResources
import app.jalnenia.thirdparty.ThirdPartyDispatcher
import app.jalnenia.thirdparty.image.MediaSaver
import app.jalnenia.thirdparty.share.ShareContent as ShareModel

class SaveImageHandler(private val activity: Activity) : ActivityHandler {

  private fun buildFileName(): String {
    // Names come from the current time in millis, e.g. "Jalnenia-123456789". Two saves in the same
    // millisecond get the same name.
    return "Jalnenia-${System.currentTimeMillis()}"
  }

  override fun setModel(model: Parcelable?) {
    val shareContent = model as ShareModel
    val bitmap = shareContent.image
    // A null bitmap, or one whose pixels were freed by recycle(), is reported as a save failure
    // and nothing is written.
    if (bitmap != null && !bitmap.isRecycled) {
      val name = buildFileName()
      // The generated name is passed twice, as both arguments after the bitmap.
      MediaSaver.saveImageToGallery(activity, bitmap, name, name)
      ThirdPartyDispatcher.INSTANCE.onShareSuccess(activity, true, StringResources.text_save_picture_success)
    } else {
      ThirdPartyDispatcher.INSTANCE.onShareFailed(activity, true, StringResources.text_save_picture_failure)
    }
  }

  override fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
  }
}
