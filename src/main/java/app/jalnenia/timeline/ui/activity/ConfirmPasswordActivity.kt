/*
 * Asks the user to re-enter their password before one of two account actions, clearing cloud data
 * or signing out, chosen by an integer extra read in initView. The next button is enabled only
 * when the password field has text and the checkbox is checked. The checkbox and text-watcher
 * callbacks recompute that state through initClickListener. clickNext runs the chosen action in a
 * main-dispatcher coroutine: it shows the button's loading state, calls AccountRepository with the
 * current user's email and the typed password, and acts only on a non-null result. The scope is
 * cancelled in onDestroy, so pending calls stop when the screen is destroyed.
 */
package app.jalnenia.timeline.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import app.jalnenia.timeline.R
import app.jalnenia.timeline.application.JalneniaApplication
import app.jalnenia.timeline.base.BaseActivity
import app.jalnenia.timeline.widget.EditTextView
import app.jalnenia.timeline.widget.LoadingButton

import core.app.common.data.NotificationSettings
import core.app.common.data.UserStore
import core.app.common.repository.AccountRepository
import core.app.common.util.Analytics
import core.app.common.util.NoteNavigator
import core.app.common.util.ToastUtils

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 再次输入密码完成下个操作
 */
class ConfirmPasswordActivity : BaseActivity() {

    /**
     * Set from the intent extra; -1 is the value used when the extra is absent.
     */
    private var actionType = -1

    /**
     * Launched work runs on the main thread, so the findViewById calls inside the coroutines touch
     * views safely; the scope is cancelled in onDestroy.
     */
    private val mainScope = MainScope()

    fun clickNext(v: View) {
        // If actionType equals neither branch value, or checkNetwork returns false, the click does
        // nothing.
        when (actionType) {
            ActionTypes.clearCloudData() -> {
                if (checkNetwork()) {      //删除云端数据
                    mainScope.launch {
                        findViewById<LoadingButton>(R.id.nextButton).showLoading()
                        val email = (application as JalneniaApplication).getUser()?.email
                        // With no user or an empty email, the loading state is cleared and no
                        // server call is made.
                        if (email.isNullOrEmpty()) {
                            findViewById<LoadingButton>(R.id.nextButton).hideLoading()
                            return@launch
                        }
                        val passwordText = findViewById<EditTextView>(R.id.passwordEditTextView).getText()
                        val data = AccountRepository.clearCloudData(email, passwordText)
                        // A null result shows no toast and leaves the screen open; hideLoading
                        // below then lets the user retry.
                        if (data != null) {
                            ToastUtils.show(getString(R.string.data_cleared))
                            Analytics.get(this@ConfirmPasswordActivity).track("DEL_CLOUD_DATA")
                            // After a successful clear, the screen closes and the user returns to
                            // the previous one.
                            this@ConfirmPasswordActivity.onBackPressed()
                        }
                        findViewById<LoadingButton>(R.id.nextButton).hideLoading()
                    }
                }
            }
            ActionTypes.logout() -> {
                if (checkNetwork()) {  //注销账号
                    mainScope.launch {
                        findViewById<LoadingButton>(R.id.nextButton).showLoading()
                        val email = (application as JalneniaApplication).getUser()?.email
                        if (email.isNullOrEmpty()) {
                            findViewById<LoadingButton>(R.id.nextButton).hideLoading()
                            return@launch
                        }
                        val passwordText = findViewById<EditTextView>(R.id.passwordEditTextView).getText()
                        val data = AccountRepository.logout(email, passwordText)
                        if (data != null) {
                            // The uuid is saved before the local user is logged out, the token and
                            // expiry time after, and only once the server call has returned a result.
                            UserStore.saveUuid((application as JalneniaApplication).getUser()?.uuid)
                            JalneniaApplication.getInstance().logoutUser()
                            // The token and expiry time come from the logout response, not from
                            // the signed-out user.
                            NotificationSettings.saveToken(data.token)
                            NotificationSettings.saveExpireTime(data.expireTime)
                            Analytics.get(this@ConfirmPasswordActivity).track("LOGOUT")
                            NoteNavigator.toLogin(this@ConfirmPasswordActivity)
                        }
                        findViewById<LoadingButton>(R.id.nextButton).hideLoading()
                    }
                }
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_confirm_password
    }

    override fun onDestroy() {
        mainScope.cancel()
        super.onDestroy()
    }

    override fun initView() {
        // Reads the action from the launching intent, for example the value of
        // ActionTypes.logout() to select the sign-out branch.
        actionType = intent.getIntExtra(ActionTypes.extraKey(), -1)
    }

    override fun initData() {
        // Checking the box hides popTextView and unchecking shows it; either change re-evaluates
        // whether the button is enabled.
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                initClickListener()
                if (isChecked) {
                    findViewById<TextView>(R.id.popTextView).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.popTextView).visibility = View.VISIBLE
                }
            }
        })
        // Only afterTextChanged matters here, and each edit re-evaluates the button state.
        findViewById<EditTextView>(R.id.passwordEditTextView).addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                initClickListener()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // The toolbar's navigation icon behaves like the back key.
        findViewById<Toolbar>(R.id.toolBar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
    }

    /**
     * For example, text "abc" with the box unchecked disables the button, and checking the box
     * enables it. The state is recomputed only on these events.
     */
    fun initClickListener() {
        findViewById<LoadingButton>(R.id.nextButton).setEnabled(!findViewById<EditTextView>(R.id.passwordEditTextView).getText().isNullOrEmpty()
                && findViewById<CheckBox>(R.id.checkbox).isChecked)
    }

    /**
     * Left empty because the listeners are attached in initData.
     */
    override fun initListeners() {

    }

}
