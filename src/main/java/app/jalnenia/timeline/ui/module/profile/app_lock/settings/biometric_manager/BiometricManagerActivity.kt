/*
 * Shows the app-lock biometric choices as three rows (Face ID, fingerprint and a plain biometric
 * row), each with a check box, and keeps one box checked to mirror BiometricPrefs. On each resume
 * it hides the rows the device does not support, rebuilds the row-to-check-box map and its click
 * listeners, and then reads the prefs to pick the checked row. Tapping an unchecked Face ID or
 * fingerprint row asks that BiometricType to enable itself, while tapping the unchecked plain row
 * turns biometrics off at once.
 */
package app.jalnenia.timeline.ui.module.profile.app_lock.settings.biometric_manager

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.ui.activity.BaseActivity2
import app.jalnenia.timeline.common.analytics.Analytics
import app.jalnenia.timeline.common.biometric.BiometricType
import app.jalnenia.timeline.common.biometric.lock.settings.prefs.BiometricPrefs
import kotlinx.android.synthetic.main.activity_module_profile_app_lock_setting_biometric_manager.*

class BiometricManagerActivity : BaseActivity2() {
    companion object {

        fun start(context: Context) {

            val intent = Intent(context, BiometricManagerActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Checks in order: any enabled type wins, then fingerprint support, then Face ID support.
         * For example, with nothing enabled, no fingerprint sensor and Face ID supported, the Face
         * ID title is returned; with neither supported the result is null, which initViews still
         * sets as the page title.
         */
        fun titleFor(context: Context): String? {
            return when {
                BiometricType.isAnyEnabled(context) -> context.resources.getString(R.string.module_switch_app_lock_setting_biometric_manager_button_disable_title)
                BiometricType.FINGERPRINT.isSupported(context) -> context.resources.getString(R.string.module_switch_app_lock_setting_biometric_manager_button_disable_fingerprint_title)
                BiometricType.FACE_ID.isSupported(context) -> context.resources.getString(R.string.module_switch_app_lock_setting_biometric_manager_button_disable_face_id_title)
                else -> null
            }
        }
    }

    // Checks only the box whose row equals layout and clears the other two, so at most one box is
    // checked; a layout outside the map leaves all three clear.
    private fun updateChecked(layout: LinearLayout) {
        mContainerMapToSwitchCheckBox.forEach {
            it.value.isChecked = (it.key == layout)
        }
    }

    private fun updateVisibility() {
        // takeIf yields VISIBLE only when the type is supported and null otherwise, which the
        // elvis turns into GONE; each divider follows its row.
        val faceIdEnable = View.VISIBLE.takeIf { BiometricType.FACE_ID.isSupported(this) } ?: View.GONE
        llSwitchFaceID.visibility = faceIdEnable
        dividerFaceID.visibility = faceIdEnable

        val fingerprintEnable = View.VISIBLE.takeIf { BiometricType.FINGERPRINT.isSupported(this) } ?: View.GONE
        llSwitchFingerprint.visibility = fingerprintEnable
        dividerFingerprint.visibility = fingerprintEnable
    }

    // A disabled pref checks the llSwitchBiometric row. Otherwise the stored type picks the row,
    // and any other type falls back to llSwitchBiometric.
    private fun updateSelection() {
        val isBiometricEnabled = BiometricPrefs.isBiometricEnabled()
        if (!isBiometricEnabled) {
            updateChecked(llSwitchBiometric)
        } else {
            when (BiometricPrefs.getCurrentType()) {
                BiometricType.FACE_ID -> updateChecked(llSwitchFaceID)
                BiometricType.FINGERPRINT -> updateChecked(llSwitchFingerprint)
                else -> updateChecked(llSwitchBiometric)
            }
        }
    }

    // Each switch row mapped to the check box that shows its state
    private lateinit var mContainerMapToSwitchCheckBox: Map<LinearLayout, CheckBox>
    private fun setupSwitches() {
        mContainerMapToSwitchCheckBox = mapOf(
            llSwitchFaceID to cbSwitchFaceID,
            llSwitchFingerprint to cbSwitchFingerprint,
            llSwitchBiometric to cbSwitchBiometric
        )
        // This listener leaves the check box unchanged, and a tap on an already checked row does
        // nothing.
        llSwitchFaceID.setOnClickListener {
            val isChecked: Boolean = mContainerMapToSwitchCheckBox[it]!!.isChecked
            if (!isChecked) {
                BiometricType.FACE_ID.enable(activityContext())
            }
        }
        llSwitchFingerprint.setOnClickListener {
            val isChecked: Boolean = mContainerMapToSwitchCheckBox[it]!!.isChecked
            if (!isChecked) {
                BiometricType.FINGERPRINT.enable(activityContext())
            }
        }
        // Unlike the other two rows, this one updates its box right away, checking it and clearing
        // the others before writing the disabled pref.
        llSwitchBiometric.setOnClickListener {
            val isChecked: Boolean = mContainerMapToSwitchCheckBox[it]!!.isChecked
            if (!isChecked) {
                Analytics.EventLogger.logEvent(this, "BIOMETRICS_OFF")
                updateChecked(it as LinearLayout)
                BiometricPrefs.disableBiometric()
            }
        }
    }

    override fun initViews() {
        toolBar.setNavigationOnClickListener {
            onBackPressed()
        }
        tvPageTitle.text = titleFor(this)
    }

    // This runs on every return to the screen, so support and prefs changed elsewhere are picked
    // up; setupSwitches must run before updateSelection because it fills the lateinit map.
    override fun onResume() {
        super.onResume()
        updateVisibility()
        setupSwitches()
        updateSelection()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_module_profile_app_lock_setting_biometric_manager
    }
}
