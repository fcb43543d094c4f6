package app.jalnenia.timeline.ui.module.main.timeline.preview

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * The storage permission the note preview asks before it opens a photo in the viewer.
 */
private const val REQUEST_OPEN_PHOTO_VIEW = 3

private val PERMISSION_OPEN_PHOTO_VIEW = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

private var pendingPosition = 0

fun TimelinePreviewNoteActivity.openPhotoViewWithPermissionCheck(position: Int) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_OPEN_PHOTO_VIEW)) {
        openPhotoView(position)
    } else {
        pendingPosition = position
        ActivityCompat.requestPermissions(this, PERMISSION_OPEN_PHOTO_VIEW, REQUEST_OPEN_PHOTO_VIEW)
    }
}

fun TimelinePreviewNoteActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == REQUEST_OPEN_PHOTO_VIEW && PermissionUtils.verifyPermissions(*grantResults)) {
        openPhotoView(pendingPosition)
    }
}
