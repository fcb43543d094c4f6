@file:JvmName("MainActivityPermissionsDispatcher")

package app.jalnenia.timeline.ui.module.main

import androidx.core.app.ActivityCompat
import app.jalnenia.timeline.data.bean.AppUpgrade
import permissions.dispatcher.PermissionUtils

// What PermissionsDispatcher generates for MainActivity.startDownload, which writes the apk to
// external storage: run it at once when that may be written, else ask first and run it on a grant.

private const val REQUEST_STARTDOWNLOAD: Int = 0

private val PERMISSION_STARTDOWNLOAD: Array<String> = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

private var pendingStartDownload: AppUpgrade? = null

fun MainActivity.startDownloadWithPermissionCheck(data: AppUpgrade) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_STARTDOWNLOAD)) {
        startDownload(data)
    } else {
        pendingStartDownload = data
        ActivityCompat.requestPermissions(this, PERMISSION_STARTDOWNLOAD, REQUEST_STARTDOWNLOAD)
    }
}

fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == REQUEST_STARTDOWNLOAD) {
        val data = pendingStartDownload
        if (data != null && PermissionUtils.verifyPermissions(*grantResults)) {
            startDownload(data)
        }
        pendingStartDownload = null
    }
}
