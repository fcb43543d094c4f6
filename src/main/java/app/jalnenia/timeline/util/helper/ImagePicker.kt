package app.jalnenia.timeline.util.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

/** Asks the system for a picture: one from the gallery, or a new photo written to a given Uri. */
object ImagePicker {

    fun pickImage(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode)
    }

    fun takePhoto(activity: Activity, requestCode: Int, output: Uri) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, output)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        activity.startActivityForResult(intent, requestCode)
    }
}
