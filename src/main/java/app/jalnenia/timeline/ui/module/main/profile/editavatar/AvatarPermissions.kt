package app.jalnenia.timeline.ui.module.main.profile.editavatar

import androidx.core.app.ActivityCompat
import app.jalnenia.timeline.common.PermissionLists
import permissions.dispatcher.PermissionUtils

/**
 * The permission checks in front of AvatarActivity's camera and gallery (what PermissionsDispatcher
 * would generate): granted permissions open them at once, others are asked for first.
 */
object AvatarPermissions {
    private const val REQUEST_CAMERA = 20
    private const val REQUEST_STORAGE = 21
    private val CAMERA = arrayOf("android.permission.CAMERA")

    fun requestCameraPermission(activity: AvatarActivity) {
        if (PermissionUtils.hasSelfPermissions(activity, *CAMERA)) {
            activity.openCamera()
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA, REQUEST_CAMERA)
        }
    }

    fun requestStoragePermission(activity: AvatarActivity) {
        val storage = PermissionLists.storagePermissions.toTypedArray()
        if (PermissionUtils.hasSelfPermissions(activity, *storage)) {
            activity.openGallery()
        } else {
            ActivityCompat.requestPermissions(activity, storage, REQUEST_STORAGE)
        }
    }

    fun handlePermissionResult(activity: AvatarActivity, requestCode: Int, grantResults: IntArray) {
        if (!PermissionUtils.verifyPermissions(*grantResults)) return
        when (requestCode) {
            REQUEST_CAMERA -> activity.openCamera()
            REQUEST_STORAGE -> activity.openGallery()
        }
    }
}
