/*
 * Confirms the user's password before clearing data, either deleting cloud data or revoking
 * authorization and wiping the local account. The launching intent sets which of the two actions
 * clickNext performs. The next button is enabled only after a password is typed and the checkbox
 * is ticked. Tapping it starts a coroutine on the activity's main scope, which calls the stats API
 * and then either returns to the previous screen or resets the session and restarts from the
 * splash screen.
 */
package app.jalnenia.timeline.ui.module.main.profile.accountandsafe.cleardata

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.jalnenia.timeline.R
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.util2.LoginGuard
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.user.UserSession
import app.jalnenia.timeline.util.isNotEmpty
import app.jalnenia.timeline.data.db.AppPreferences
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.ui.module.splash.SplashActivity
import app.ui.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_confirm_password.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ConfirmPasswordActivity : BaseActivity() {

    /**
     * Stays -1 when the intent carries no type, and then clickNext matches neither branch and does
     * nothing.
     */
    private var clearType = -1;

    /**
     * Coroutines launched here run on the main thread, so they can touch views directly; onDestroy
     * cancels them.
     */
    private val uiScope = MainScope()

    companion object {
        // Always passes typeSecond, so activities opened through this helper take the
        // revoke-and-clear path.
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, ConfirmPasswordActivity::class.java)
            intent.putExtra(ClearDataType.INSTANCE.extraKey, ClearDataType.INSTANCE.typeSecond)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Both branches follow the same sequence: login check, spinner on, credential call, success
     * handling, spinner off.
     */
    private fun clickNext() {
        val userLoader = UserLoader.getInstance(this@ConfirmPasswordActivity)
        if(clearType == ClearDataType.INSTANCE.typeFirst){
            // 清空云端数据
            if (LoginGuard.check(this, true)) {
                uiScope.launch {
                    nextButton.showLoading()
                    // Checked again inside the coroutine, and the spinner is hidden before the
                    // early return so the button does not stay in loading state.
                    if (!userLoader.isLoggedIn) {
                        nextButton.hideLoading()
                        return@launch
                    }
                    val email = userLoader.email
                    val mobile = userLoader.mobile
                    val areaCode = userLoader.areaCode
                    val password = passwordEditTextView.text
                    // Accounts without an e-mail are verified by mobile number
                    val result = if (!isNotEmpty(email)) {
                        ServiceLocator.statsApi.uploadFile(mobile, areaCode,password)
                    } else {
                        ServiceLocator.statsApi.deleteCloudData(email, password)
                    }
                    // A failed result shows nothing here; the code only hides the spinner and the
                    // user stays on this screen.
                    if (result.isSuccess) {
                        ToastUtils.showStringRes(this@ConfirmPasswordActivity, R.string.submit_success, false)
                        EventTracker.trackEvent(this@ConfirmPasswordActivity, "DEL_CLOUD_DATA", null)
                        EventTracker.INSTANCE.logEvent(this@ConfirmPasswordActivity, "delCloudData", null)
                        onBackPressed()
                    }
                    // Runs after both success and failure, so the loading state is always cleared
                    // once the call returns.
                    nextButton.hideLoading()
                }
            }
        }else if(clearType == ClearDataType.INSTANCE.typeSecond){
            // 撤销授权，并清空所有数据
            if (LoginGuard.check(this, true)) {
                uiScope.launch {
                    nextButton.showLoading()
                    if (!userLoader.isLoggedIn) {
                        nextButton.hideLoading()
                        return@launch
                    }
                    val email = userLoader.email
                    val mobile = userLoader.mobile
                    val areaCode = userLoader.areaCode
                    val password = passwordEditTextView.text
                    // Accounts without an e-mail are verified by mobile number
                    val result = if (!isNotEmpty(email)) {
                        ServiceLocator.statsApi.refreshTokenWithSecret(mobile, areaCode,password)
                    } else {
                        ServiceLocator.statsApi.refreshToken(email, password)
                    }
                    // On success the server returns a new token, which is used in place of the one
                    // that belongs to the signed-out user.
                    if (result.isSuccess) {
                        // Assumes that a successful result always carries data; a null here would
                        // throw.
                        val token = result.data!!
                        // The uuid is read before logout() so that removeUser gets the value from
                        // before sign-out.
                        val uuid = userLoader.uuid
                        userLoader.logout()
                        UserSession.getInstance(this@ConfirmPasswordActivity).removeUser(uuid)
                        // Saves the new token and expiry only after the old user has been removed,
                        // so the stored preferences hold the new credentials.
                        AppPreferences.setToken(token.token)
                        AppPreferences.setExpireTime(token.expireTime)
                        EventTracker.trackEvent(this@ConfirmPasswordActivity, "LOGOUT", null)
                        EventTracker.INSTANCE.logEvent(this@ConfirmPasswordActivity, "logOutAndDelData", null)
                        // Restarts the app flow from the splash screen instead of returning to the
                        // previous screen.
                        SplashActivity.start(this@ConfirmPasswordActivity)
                    }
                    nextButton.hideLoading()
                }
            }
        }

    }

    override fun handleIntent(intent: Intent) {
        // The key comes from ClearDataType, and -1 is used as the "unset" value that clickNext
        // ignores.
        clearType = intent.getIntExtra(ClearDataType.INSTANCE.extraKey, -1)
    }

    override fun onDestroy() {
        // Cancelling before super stops pending coroutines from touching views of a destroyed
        // activity.
        uiScope.cancel()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_confirm_password
    }

    override fun initView() {
        checkbox.setOnCheckedChangeListener { compoundButton, _ ->
            updateNextButton()
            // The prompt text is visible only while the checkbox is unticked.
            popTextView.visibility = if (compoundButton.isChecked) View.GONE else View.VISIBLE
        }
        passwordEditTextView.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateNextButton()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        nextButton.setSafeOnClickListener {
            clickNext()
        }
    }

    fun updateNextButton() {
        // For example, the password "abc" with the box unticked gives !(false || true), so the
        // button stays disabled; ticking the box enables it.
        nextButton.isEnabled = !(passwordEditTextView.text.isNullOrEmpty() || !checkbox.isChecked)
    }
}
