/*
 * Lets the user confirm, with their password and a checkbox, either deleting their cloud data or
 * signing out, depending on the type passed in the launching intent. bindListeners ties the
 * checkbox and the password field to updateNextButtonState and sends next-button clicks to
 * clickNext. clickNext looks up the current user, chooses an email or a mobile request by whether
 * the stored email passes StringUtils.isEmail, and runs it in a coroutine on scope. onDestroy
 * cancels that scope, so pending work ends with the activity.
 */
package app.jalnenia.timeline.ui.module.profile.accountandsafe.cleardata

import android.text.Editable
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.text.StringUtils
import app.jalnenia.timeline.common.ui.ToastUtils
import app.jalnenia.timeline.tracking.core.Analytics
import app.jalnenia.timeline.storage.prefs.AppSettings
import app.jalnenia.timeline.storage.repository.provider.RepositoryProvider
import app.jalnenia.timeline.base.ui.activity.BaseActivity
import app.jalnenia.timeline.ui.module.guide.SplashActivity
import app.jalnenia.timeline.ui.widget.EditTextView
import app.jalnenia.timeline.ui.widget.LoadingButton

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Clear data or logout confirmation activity requiring password validation.
 */
class ConfirmPasswordActivity : BaseActivity() {
    
    /**
     * Stays -1 when the intent has no extra under ClearDataType.extraKey(). clickNext acts only
     * when this equals deleteType() or logoutType().
     */
    private var clearType: Int = -1
    
    /**
     * MainScope dispatches on the main thread, so the view calls inside the launched coroutines
     * run on the UI thread.
     */
    private val scope = MainScope()
    
    override fun getLayoutId(): Int = 2131492903
    
    override fun readIntentExtras() {
        clearType = intent.getIntExtra(ClearDataType.extraKey(), -1)
    }
    
    override fun initViews() {
        // no-op
    }
    
    override fun onDestroy() {
        // Cancels any coroutine started by clickNext, so one still waiting on a request stops when
        // the activity goes away.
        scope.cancel()
        super.onDestroy()
    }
    
    override fun bindListeners() {
        // Re-checks the button on every toggle. popTextView is hidden while the box is checked and
        // shown while it is unchecked.
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, isChecked ->
            updateNextButtonState()
            if (isChecked) {
                findViewById<TextView>(R.id.popTextView).visibility = android.view.View.GONE
            } else {
                findViewById<TextView>(R.id.popTextView).visibility = android.view.View.VISIBLE
            }
        }
        
        // Only afterTextChanged matters. Each edit re-checks the button, so deleting the last
        // character disables it again.
        findViewById<EditTextView>(R.id.passwordEditTextView).addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateNextButtonState()
            }
        })
        
        findViewById<Toolbar>(R.id.toolBar).setNavigationOnClickListener {
            onBackPressed()
        }
        
        findViewById<LoadingButton>(R.id.nextButton).setSafeOnClickListener {
            clickNext()
        }
    }
    
    /**
     * Example: the text "abc" with the box unchecked gives false. Checking the box then gives
     * true.
     */
    fun updateNextButtonState() {
        val btn = findViewById<LoadingButton>(R.id.nextButton)
        val cb = findViewById<CheckBox>(R.id.checkbox)
        // Enabled only when a password is entered and the confirmation box is checked
        btn.isEnabled = !findViewById<EditTextView>(R.id.passwordEditTextView).text.isNullOrEmpty() && cb.isChecked
    }
    
    /**
     * 点击下一步按钮
     */
    private fun clickNext() {
        // Both branches follow the same steps. Each checks isInputValid, starts loading, and
        // fetches the current user. With no user, it stops loading and returns.
        when (clearType) {
            ClearDataType.deleteType() -> {
                if (isInputValid()) {
                    scope.launch {
                        findViewById<LoadingButton>(R.id.nextButton).startLoading()
                        val user = accountPresenter().getCurrentUser()
                        if (user == null) {
                            findViewById<LoadingButton>(R.id.nextButton).stopLoading()
                            return@launch
                        }
                        
                        val email = user.email
                        val mobile = user.mobile
                        val countryCode = user.areaCode
                        val pwd = findViewById<EditTextView>(R.id.passwordEditTextView).text
                        
                        // If the stored email fails StringUtils.isEmail, the mobile number and
                        // area code identify the account instead.
                        val result = if (!StringUtils.isEmail(email)) {
                            RepositoryProvider.accountRepository().clearDataByMobile(mobile, countryCode, pwd)
                        } else {
                            RepositoryProvider.accountRepository().clearDataByEmail(email, pwd)
                        }
                        
                        // On failure there is no toast or navigation. Loading only stops and the
                        // typed password stays, so the user can press next again.
                        if (result.isSuccess()) {
                            ToastUtils.showToast(this@ConfirmPasswordActivity, 2131820667)
                            Analytics.logEvent(this@ConfirmPasswordActivity, "DEL_CLOUD_DATA")
                            onBackPressed()
                        }
                        findViewById<LoadingButton>(R.id.nextButton).stopLoading()
                    }
                }
            }
            
            ClearDataType.logoutType() -> {
                if (isInputValid()) {
                    scope.launch {
                        findViewById<LoadingButton>(R.id.nextButton).startLoading()
                        val user = accountPresenter().getCurrentUser()
                        if (user == null) {
                            findViewById<LoadingButton>(R.id.nextButton).stopLoading()
                            return@launch
                        }
                        
                        val email = user.email
                        val mobile = user.mobile
                        val countryCode = user.areaCode
                        val pwd = findViewById<EditTextView>(R.id.passwordEditTextView).text
                        
                        // The logout path verifies the password by logging in again. A successful
                        // result both confirms it and supplies a fresh token.
                        val result = if (!StringUtils.isEmail(email)) {
                            RepositoryProvider.accountRepository().loginByMobile(mobile, countryCode, pwd)
                        } else {
                            RepositoryProvider.accountRepository().loginByEmail(email, pwd)
                        }
                        
                        if (result.isSuccess()) {
                            // Relies on a successful result always carrying data. A null here
                            // would throw inside the coroutine.
                            val token = result.data()!!
                            val userId = user.userId
                            
                            // The userId was read before the clear, and the fresh token is written
                            // only after clearLocalData and the server logout.
                            JalneniaApplication.getInstance().clearLocalData()
                            RepositoryProvider.appApi().logout(userId)
                            
                            AppSettings.saveToken(token.token)
                            AppSettings.saveTokenExpireTime(token.expireTime)
                            Analytics.logEvent(this@ConfirmPasswordActivity, "LOGOUT")
                            // After a successful logout the app goes back to SplashActivity, not
                            // to the previous screen.
                            SplashActivity.start(this@ConfirmPasswordActivity)
                        }
                        findViewById<LoadingButton>(R.id.nextButton).stopLoading()
                    }
                }
            }
        }
    }
}
