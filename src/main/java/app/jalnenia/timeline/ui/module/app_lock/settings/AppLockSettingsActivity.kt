/*
 * Shows the app-lock settings: a PIN on/off toggle, a change-PIN entry and a biometric toggle,
 * each opening the lock screen through AppLockGuard with a lock type and action. initView reads
 * AppLockStore and the BiometricAuthenticator to set selection and visibility, and onResume runs
 * it again so the rows reflect changes made on the lock screen. The companion builds the title and
 * biometric label from the reported biometric type.
 */
package app.jalnenia.timeline.ui.module.app_lock.settings

import android.content.Context
import android.content.Intent
import android.view.View
import app.jalnenia.timeline.R
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.util.setOnSafeClickListener as setClickListener
import app.jalnenia.timeline.biometric.BiometricAuthenticator
import app.jalnenia.timeline.biometric.BiometricType
import app.jalnenia.timeline.ui.module.app_lock.AppLockGuard
import app.jalnenia.timeline.ui.module.app_lock.lock.AppLockStore
import app.jalnenia.timeline.ui.module.app_lock.lock.LockAction
import app.jalnenia.timeline.ui.module.app_lock.lock.LockType
import app.ui.toast.ToastUtils
import app.jalnenia.timeline.ui.widget.TitleBar
import kotlinx.android.synthetic.main.activity_app_lock_setting.*

class AppLockSettingsActivity : BaseActivity() {

    // Created on first use with this activity and a null second argument, then shared by the
    // title, the label and the biometric row.
    private val biometricHelper by lazy { BiometricAuthenticator(this, null) }

    override fun getLayoutId(): Int = R.layout.activity_app_lock_setting

    override fun initView() {
        (getCustomView() as TitleBar).setTitle(buildTitle(this@AppLockSettingsActivity, biometricHelper))
        // Selection mirrors whether a PIN is stored and decides whether a tap closes or creates
        // it.
        tvAppLock.setSelected(AppLockStore.hasPin())
        tvAppLock.setClickListener {
            if (AppLockStore.hasPin()) {
                AppLockGuard.showLockScreen(getActivity(), LockType.Pin, LockAction.Close)
            } else {
                AppLockGuard.showLockScreen(getActivity(), LockType.Pin, LockAction.Create)
            }
        }

        tvModifyAppLockPin.setVisibility(if(AppLockStore.hasPin()) View.VISIBLE else View.GONE)
        tvModifyAppLockPin.setClickListener {
            AppLockGuard.showLockScreen(getActivity(), LockType.Pin, LockAction.Modify)
        }

        tvAppLockBiometric.setText(buildBiometricLabel(this@AppLockSettingsActivity, biometricHelper))
        // The biometric row is shown only when a PIN is stored and the device reports biometric
        // support.
        tvAppLockBiometric.setVisibility(if(AppLockStore.hasPin() && biometricHelper.hasBiometric()) View.VISIBLE else View.GONE)
        // Selected only while biometric unlock is the active lock type
        tvAppLockBiometric.post {
            tvAppLockBiometric.setSelected(AppLockStore.hasPin() && biometricHelper.hasBiometric() && biometricHelper.isAvailable() && AppLockStore.getLockType() == LockType.Biometric)
        }
        tvAppLockBiometric.setClickListener {
            // A selected row means biometric lock is active, so a tap turns it off; otherwise it
            // is enabled only when isAvailable is true, else a toast reports no support.
            if (it.isSelected) {
                AppLockGuard.showLockScreen(getActivity(), LockType.Biometric, LockAction.Close)
            } else {
                if (biometricHelper.isAvailable()) {
                    AppLockGuard.showLockScreen(getActivity(), LockType.Biometric, LockAction.Create)
                } else {
                    ToastUtils.showStringRes(getContext(), R.string.biometric_not_support, false)
                }
            }
        }
    }

    companion object COMPANION {
        fun startSettings(context: Context) {
            context.startActivity(Intent(context, AppLockSettingsActivity::class.java))
        }

        fun buildTitle(context: Context, biometricHelper: BiometricAuthenticator): String {
            val sb = StringBuilder()
            sb.append(context.getString(R.string.app_lock_setting))
            val biometricLabel = buildBiometricLabel(context, biometricHelper)
            // Example: a fingerprint device yields the settings title, the center symbol and the
            // fingerprint label; an empty label leaves just the settings title.
            if (biometricLabel.isNotEmpty()) {
                sb.append(context.getString(R.string.center_symbol)).append(biometricLabel)
            }
            return sb.toString()
        }

        fun buildBiometricLabel(context: Context, biometricHelper: BiometricAuthenticator): String {
            if (biometricHelper.getBiometricType() == BiometricType.FINGERPRINT) {
                return context.getString(R.string.text_app_lock_fingerprint)
            } else if (biometricHelper.getBiometricType() == BiometricType.FACE) {
                return context.getString(R.string.text_app_lock_face_id)
            } else if (biometricHelper.getBiometricType() == BiometricType.MULTIPLE) {
                return context.getString(R.string.biometric)
            } else {
                // Any type other than these three gives an empty label, which buildTitle treats as
                // no suffix.
                return ""
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-running setup reapplies listeners, selection and visibility each time the activity
        // returns to the foreground.
        initView()
    }
}
