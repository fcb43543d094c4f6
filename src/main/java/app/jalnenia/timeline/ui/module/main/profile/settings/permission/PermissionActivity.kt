/*
 * Shows whether the location and storage (album) permissions are held, lets the user request them,
 * and links to auto-start settings. onResume re-reads both grant states into isLocationGranted and
 * isAlbumGranted and updates each row's text and arrow, so the rows are current again when the
 * screen comes back into view. A click on a row whose permission is not yet held hands off to
 * PermissionRequestHelper. Permission results pass through that helper and PermissionUtil before
 * the location and storage outcomes are logged as events.
 */
package app.jalnenia.timeline.ui.module.main.profile.settings.permission

import android.content.Context
import android.content.Intent
import app.jalnenia.timeline.R
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.common.PermissionLists
import app.jalnenia.timeline.util2.AutoStartManager
import app.jalnenia.timeline.util2.AutoStartManager.PermissionRequester
import app.jalnenia.timeline.util2.PermissionUtil
import app.jalnenia.timeline.util.setOnSafeClickListener as onClick
import app.jalnenia.timeline.data.db.AppPreferences
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.ui.dialog.CommonDialogs
import kotlinx.android.synthetic.main.activity_permission_settings.*
import permissions.dispatcher.PermissionUtils

class PermissionActivity : BaseActivity() {

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, PermissionActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Cached result of the last location check; the row click reads it, so it is only as fresh as
     * the last refresh from onResume or onLocationSettingsChanged.
     */
    private var isLocationGranted: Boolean = false

    private var isAlbumGranted: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_permission_settings
    }

    override fun onResume() {
        super.onResume()
        refreshLocationState()
        refreshAlbumState()
    }

    private fun refreshLocationState() {
        // Every permission in the list must be held; one missing entry marks the row as not
        // granted. The spread turns the list into the vararg the library expects.
        isLocationGranted = PermissionUtils.hasSelfPermissions(this, *PermissionLists.locationPermissions.toTypedArray())
        if (isLocationGranted) {
            sivLocation.setExtraText(getString(R.string.allowed))
            // A granted row shows the allowed text with no arrow, and its click handler does
            // nothing.
            sivLocation.setArrowVisible(false)
        } else {
            sivLocation.setExtraText(getString(R.string.allow))
            sivLocation.setArrowVisible(true)
        }
    }

    private fun refreshAlbumState() {
        isAlbumGranted = PermissionUtils.hasSelfPermissions(this, *PermissionLists.storagePermissions.toTypedArray())
        if (isAlbumGranted) {
            sivAlbum.setExtraText(getString(R.string.allowed))
            sivAlbum.setArrowVisible(false)
        } else {
            sivAlbum.setExtraText(getString(R.string.allow))
            sivAlbum.setArrowVisible(true)
        }
    }

    /**
     * Re-reads the location grant, then sets the GPS guide preference to false.
     */
    fun onLocationSettingsChanged() {
        refreshLocationState()
        AppPreferences.setShowGpsGuide(false)
    }

    fun onAlbumSettingsChanged() {
        refreshAlbumState()
        AppPreferences.setShowPicGuide(false)
    }

    // 100: location, 101: album
    private fun requestPermissionForCode(requestCode: Int) {
        val scene = "设置-权限管理"
        // Codes other than 100 and 101 match no branch, so no dialog appears and no event is sent.
        when (requestCode) {
            100 -> {
                CommonDialogs.showLocationPermissionDialog(this) {
                    // The code that chose this branch, 100 here, is passed on to openAppSettings.
                    PermissionRequester.openAppSettings(this, requestCode)
                }
                // The event is sent as soon as the dialog is shown, not when the user confirms it.
                sendEvent("viewAppLocation", EventParams().put("src", scene))
            }

            101 -> {
                CommonDialogs.showAlbumPermissionDialog(this) {
                    PermissionRequester.openAppSettings(this, requestCode)
                }
                sendEvent("viewAppPhotos", EventParams().put("src", scene))
            }
        }
    }

    fun requestLocationPermission() {
        requestPermissionForCode(100)
    }

    fun requestAlbumPermission() {
        requestPermissionForCode(101)
    }

    override fun initView() {
        // Clicks on an already-granted row send neither a request nor the click event.
        sivLocation.onClick {
            if (!isLocationGranted) {
                PermissionRequestHelper.requestLocationPermission(this)
                EventTracker.trackEvent(this, "AUTHORIY_LOCATION_CK", null)
            }
        }
        sivAlbum.onClick {
            if (!isAlbumGranted) {
                PermissionRequestHelper.requestStoragePermission(this)
                EventTracker.trackEvent(this, "AUTHORIY_PHOTO_CK", null)
            }
        }
        // Unlike the two permission rows, this row has no granted check and always opens the
        // auto-start settings.
        sivAutoStart.onClick {
            AutoStartManager.openSettings(this, 0)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result goes first to PermissionRequestHelper with the request code, then to
        // PermissionUtil with the permission names; the events below are sent only after both
        // calls.
        PermissionRequestHelper.handlePermissionResult(this, requestCode, grantResults)
        PermissionUtil.onPermissionsResult(this, permissions, grantResults)

        // The location and storage checks are independent, so a single result can log both events.
        // The allow value comes from hasLocationGranted or hasStorageGranted.
        if (PermissionUtil.hasAllLocationPermissions(permissions)) {
            val allowed = PermissionUtil.hasLocationGranted(permissions, grantResults)
            sendEvent("viewSystemLocation", EventParams().put("src", "设置-权限管理").put("allow", allowed))
        }
        if (PermissionUtil.hasAllStoragePermissions(permissions)) {
            val allowed = PermissionUtil.hasStorageGranted(permissions, grantResults)
            sendEvent("viewSystemPhoto", EventParams().put("src", "设置-权限管理").put("allow", allowed))
        }
    }
}
