/*
 * Settings screen with two switches for automatic recording, one for location and one for photos,
 * and a tip shown while either permission set is missing. Each switch starts from its saved
 * AutoRecordSettings value. If nothing has been saved yet, it reflects whether the matching
 * permissions are currently held. A click on a switch that is off starts a permission request
 * through RecordPermissionHelper, then flips the switch and saves the new value. onResume and the
 * public callbacks recompute the tip, and permission results go to RecordPermissionHelper before
 * the system-dialog outcomes are logged.
 */
package app.jalnenia.timeline.ui.module.main.profile.settings.record

import android.content.Context
import android.content.Intent
import android.view.View
import app.jalnenia.timeline.R
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.common.PermissionLists
import app.jalnenia.timeline.util2.AutoStartManager.PermissionRequester
import app.jalnenia.timeline.util2.PermissionUtil
import app.jalnenia.timeline.user.GuideSettings
import app.jalnenia.timeline.util.setOnSafeClickListener as onClick
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.ui.dialog.CommonDialogs
import kotlinx.android.synthetic.main.activity_record_settings.*
import permissions.dispatcher.PermissionUtils

class RecordSettingsActivity : BaseActivity() {

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, RecordSettingsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_record_settings
    }

    override fun initView() {
        // The view event is logged before any switch state is read.
        EventTracker.trackEvent(this, "viewAutomaticRecordSettings", null)
        updateTipsVisibility()
        // A saved choice takes priority over the live permission state. For example, on a first
        // visit with location granted and nothing saved, the switch starts on.
        if (AutoRecordSettings.hasAutoRecordLocationSetting(this)) {
            stiAutoRecord.isSelected = AutoRecordSettings.isAutoRecordLocationEnabled(this)
        } else {
            stiAutoRecord.isSelected = PermissionUtils.hasSelfPermissions(this, *PermissionLists.locationPermissions.toTypedArray())
        }
        if (AutoRecordSettings.hasAutoRecordPhotoSetting(this)) {
            stiAutoRecordPhoto.isSelected = AutoRecordSettings.isAutoRecordPhotoEnabled(this)
        } else {
            stiAutoRecordPhoto.isSelected = PermissionUtils.hasSelfPermissions(this, *PermissionLists.storagePermissions.toTypedArray())
        }
        stiAutoRecord.onClick {
            // The request starts only when the switch goes from off to on; the flip and save below
            // run on every click either way.
            if (!stiAutoRecord.isSelected) {
                RecordPermissionHelper.requestLocationPermission(this)
            }
            this.stiAutoRecord.isSelected = !this.stiAutoRecord.isSelected
            AutoRecordSettings.setAutoRecordLocationEnabled(this, this.stiAutoRecord.isSelected)
            if (!this.stiAutoRecord.isSelected) {
                // Turning the switch off calls enableAutoStart on GuideSettings; turning it on
                // does not.
                GuideSettings.getInstance(this).enableAutoStart()
            }
            // The on/off label is chosen after the flip, so the event reports the new state.
            sendEvent("automaticRecordLocationSwitch", EventParams.of("switch", if (it.isSelected) "开" else "关"))
        }
        stiAutoRecordPhoto.onClick {
            if (!stiAutoRecordPhoto.isSelected) {
                RecordPermissionHelper.requestStoragePermission(this)
                // The last photo time is stamped only when photo recording is being enabled;
                // turning it off leaves the stored time unchanged.
                AutoRecordSettings.setLastPhotoTime(this, System.currentTimeMillis())
            }
            stiAutoRecordPhoto.isSelected = !stiAutoRecordPhoto.isSelected
            AutoRecordSettings.setAutoRecordPhotoEnabled(this, stiAutoRecordPhoto.isSelected)
            if (!stiAutoRecordPhoto.isSelected) {
                GuideSettings.getInstance(this).enableAutoStart()
            }
            sendEvent("automaticRecordPhotoSwitch", EventParams.of("switch", if (it.isSelected) "开" else "关"))
        }
    }

    /**
     * Refreshes the tip first, then shows the location explanation dialog with code 100.
     */
    fun onLocationRecordRequest() {
        updateTipsVisibility()
        requestPermissionForCode(100)
    }

    fun onPhotoRecordRequest() {
        updateTipsVisibility()
        requestPermissionForCode(101)
    }

    /**
     * Only the tip is recomputed here; the switch states are left as they are.
     */
    fun onLocationPermissionResult() {
        updateTipsVisibility()
    }

    fun onPhotoPermissionResult() {
        updateTipsVisibility()
    }

    // 100: location, 101: album
    private fun requestPermissionForCode(requestCode: Int) {
        // Codes other than 100 and 101 show nothing. No event is sent when either dialog appears.
        when (requestCode) {
            100 -> {
                CommonDialogs.showLocationPermissionDialog(this) {
                    PermissionRequester.openAppSettings(this, requestCode)
                }
            }

            101 -> {
                CommonDialogs.showAlbumPermissionDialog(this) {
                    PermissionRequester.openAppSettings(this, requestCode)
                }
            }
        }
    }

    private fun updateTipsVisibility() {
        val hasLocationPermission = PermissionUtils.hasSelfPermissions(this, *PermissionLists.locationPermissions.toTypedArray())
        // The tip hides only when both permission sets are fully held. For example, with location
        // granted but storage missing, the tip stays visible.
        tvTips.visibility = if (hasLocationPermission && PermissionUtils.hasSelfPermissions(this, *PermissionLists.storagePermissions.toTypedArray())) View.GONE else View.VISIBLE
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only RecordPermissionHelper receives the result. The events below carry this screen's
        // own scene label.
        RecordPermissionHelper.handlePermissionResult(this, requestCode, grantResults)

        if (PermissionUtil.hasAllLocationPermissions(permissions)) {
            val allowed = PermissionUtil.hasLocationGranted(permissions, grantResults)
            sendEvent("viewSystemLocation", EventParams().put("src", "自动记录设置").put("allow", allowed))
        }
        if (PermissionUtil.hasAllStoragePermissions(permissions)) {
            val allowed = PermissionUtil.hasStorageGranted(permissions, grantResults)
            sendEvent("viewSystemPhoto", EventParams().put("src", "自动记录设置").put("allow", allowed))
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume because permissions can change while the screen is in the
        // background; the switches are not re-read here.
        updateTipsVisibility()
    }
}
