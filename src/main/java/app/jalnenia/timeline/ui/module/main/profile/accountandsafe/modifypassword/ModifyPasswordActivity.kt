/*
 * Screen for changing a password by entering the old and the new one. initData asks the presenter
 * for the account's password status, and the presenter answers through showCountdown with the
 * account and its type. The type routes both buttons: 2 uses the email calls, 1 uses the phone
 * calls with "+86", and any other value makes them do nothing. Done is enabled only while both
 * fields pass ValidationUtils.isValidPassword. The new-password field is filtered to ASCII letters
 * and digits. Forgot-password opens FindPasswordActivity for request code 102, and an OK result
 * for that code closes this screen as well.
 */
package app.jalnenia.timeline.ui.module.main.profile.accountandsafe.modifypassword

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import app.jalnenia.timeline.R
import app.jalnenia.timeline.user.DefaultTextWatcher
import app.jalnenia.timeline.util2.KeyboardUtils
import app.jalnenia.timeline.util2.ValidationUtils
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.ui.module.main.profile.accountandsafe.findpassword.FindPasswordActivity
import kotlinx.android.synthetic.main.activity_modify_password.*
import kotlinx.android.synthetic.main.view_edit_text.view.*
import app.ui.toast.ToastUtils
import java.util.regex.Pattern

/**
 * 
 * 修改密码
 *
 */
class ModifyPasswordActivity : BaseActivity(), ModifyPasswordView {
    override fun getLayoutId(): Int = R.layout.activity_modify_password

    /**
     * Stays 0 until showCountdown runs; while it is 0, Done and forgot-password clicks do nothing.
     */
    private var accountType = 0
    /**
     * Assigned only in showCountdown, together with accountType. Both click handlers read it only
     * when the type is 1 or 2, so it is not read before assignment.
     */
    private lateinit var mCurrentAccount: String

    private val presenter by lazy { ModifyPasswordPresenter(this) }

    /**
     * Property initializers and init blocks run in textual order, so this block must stay below
     * the presenter declaration. Reading the presenter here creates it during construction, so the
     * view is attached before initData runs.
     */
    init {
        presenter.attachView(this)
    }

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(
                Intent(context, ModifyPasswordActivity::class.java)
            )
        }
    }

    /**
     * The reply arrives through showCountdown, which supplies the account and type that the
     * buttons depend on.
     */
    override fun initData() {
        presenter.checkPasswordStatus(this)
    }

    private fun finishWithToast() {
        ToastUtils.showStringRes(this, R.string.account_safe_reset_pwd_succ_input_new_pwd, false)
        finish()
    }

    override fun showModifySuccess() {
        lbDone.showLoading()
    }

    override fun showModifyError() {
        lbDone.hideLoading()
        finish()
    }

    override fun showSubmitLoading() {
        lbDone.hideLoading()
        etvOldPassword.requestFocus()
        etvOldPassword.setErrorText(getString(R.string.password_error))
    }

    override fun hideSubmitLoading() = finishWithToast()

    override fun showCountdown(account: String, accountType: Int) {
        this.accountType = accountType
        tvUserAccount.text = account
        mCurrentAccount = account
    }

    override fun initView() {
        etvOldPassword.addTextWatcher(object : DefaultTextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updateDoneButton()
            }
        })
        KeyboardUtils.showSoftInput(etvOldPassword)
        etvNewPassword.addTextWatcher(object : DefaultTextWatcher {

            override fun afterTextChanged(editable: Editable?) {
                // Strength is recomputed from the full text after every edit, and then the Done
                // state is refreshed.
                ptvTips.setLevel(ValidationUtils.getPasswordStrength(editable.toString()))
                updateDoneButton()
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                // keep only letters and digits
                val textStr = etvNewPassword.text
                val re = Pattern.compile("[^a-zA-Z0-9]")
                val m = re.matcher(textStr)
                val str = m.replaceAll("").trim()
                // Input such as "ab c1!" becomes "abc1". setText is called only when something was
                // removed, because calling it unconditionally would fire this watcher again on
                // every pass.
                if (textStr != str) {
                    etvNewPassword.setText(str)
                }
            }
        })
        // The strength tips are visible only while the new-password field has focus.
        etvNewPassword.editTextView.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                v?.let {
                    etvNewPassword.setLineVisibility(hasFocus)
                    if (hasFocus) {
                        ptvTips.visibility = View.VISIBLE
                    } else {
                        ptvTips.visibility = View.GONE
                    }
                }
            }
        lbDone.setSafeOnClickListener {
            // Dropping focus hides the strength tips before the request is sent.
            etvNewPassword.clearFocus()
            if (2 == accountType) {
                presenter.modifyPasswordWithEmail(
                    mCurrentAccount,
                    etvOldPassword.text,
                    etvNewPassword.text
                )
            } else if (1 == accountType) {
                presenter.modifyPasswordWithPhoneNumber(
                    mCurrentAccount,
                    "+86",
                    etvOldPassword.text,
                    etvNewPassword.text
                )
            }
        }
        tvForgotPassword.setOnClickListener {
            // 进入忘记密码页面
            if (2 == accountType) {
                // For email accounts, the account is passed positionally, while for phone accounts
                // it goes in the named mobile argument.
                FindPasswordActivity.start(
                    this,
                    mCurrentAccount,
                    requestCode = 102
                )
            } else if (1 == accountType) {
                FindPasswordActivity.start(
                    this,
                    mobile = mCurrentAccount,
                    requestCode = 102
                )
            }
        }
    }

    private fun updateDoneButton() {
        // Both fields must be valid; if either one is invalid, Done stays disabled.
        lbDone.isEnabled = (
            ValidationUtils.isValidPassword(etvOldPassword.text)
                && ValidationUtils.isValidPassword(etvNewPassword.text)
            )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the forgot-password result with code 102 closes this screen; a cancelled recovery
        // leaves it open.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            finish()
        }
    }
}
