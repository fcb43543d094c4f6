/*
 * Lets the user set a new password after a verification code is sent to a mobile number or an
 * email address, both read from the launching intent. The mobile number wins whenever it is
 * non-empty. Every edit to the code, password or confirmation field goes through
 * refreshNextButton, which keeps the next button in step with the inputs. Sending a code and
 * submitting the form both go to FindPasswordPresenter, which answers through the FindPasswordView
 * callbacks further down. The screen is opened for a result through Starter.start and returns
 * RESULT_OK once the reset succeeds.
 */
package app.jalnenia.timeline.ui.module.profile.accountandsafe.findpassword

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.util.KeyboardUtils
import app.jalnenia.timeline.common.util.PasswordUtils
import app.jalnenia.timeline.common.util.ToastUtils
import app.jalnenia.timeline.base.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_find_password.*
import java.util.regex.Pattern

class FindPasswordActivity : BaseActivity(), FindPasswordView {

    override fun getLayoutId(): Int {
        return R.layout.activity_find_password
    }

    /**
     * Both start empty and are filled by readIntent; an empty value means that channel was not
     * given.
     */
    private var email: String = ""
    private var mobile: String = ""

    val presenter: FindPasswordPresenter by lazy {
        FindPasswordPresenter()
    }

    /**
     * This runs when the object is built, before onCreate. It links the lazily created presenter
     * to this view and registers it for lifecycle events.
     */
    init {
        presenter.attachView(this)
        lifecycle.addObserver(presenter)
    }

    /**
     * These keys match the ones written by Starter.start.
     */
    override fun readIntent() {
        email = intent.getStringExtra(EMAIL)
        mobile = intent.getStringExtra(MOBILE)
    }

    override fun initView() {
        toolBar.setNavigationOnClickListener {
            onBackPressed()
        }
        // 描述
        descTextView.text = if (mobile.isNotEmpty()) mobile else email

        // 验证码
        codeEditTextView.setToggleEnable(false)
        codeEditTextView.setMaxLength(6)
        codeEditTextView.setSendEnable(true)
        codeEditTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshNextButton()
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // A request goes out only if checkInput passes and no countdown is running, so repeated
        // taps during a countdown do not ask for another code.
        codeEditTextView.setOnSendClickListener(View.OnClickListener {
            if (checkInput() && codeEditTextView.isCounting.not()) {
                codeEditTextView.startCountdown()
                presenter.getVerificationCode(email, mobile)
                descTextView.run {
                    if (mobile.isNotEmpty()) {
                        text = getString(R.string.profile_account_and_safe_find_password_mobile_tips, mobile)
                    } else {
                        text = getString(R.string.profile_account_and_safe_find_password_email_tips, email)
                    }
                }
            }
        })

        // 修改密码

        // 获取焦点/失去焦点
        passwordEditTextView
            .findViewById<EditText>(R.id.editTextView)
            .onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // On focus the strength tips appear only if the password field already has text.
                val length = passwordEditTextView.text.length
                if (length > 0) {
                    passwordTipsView.visibility = View.VISIBLE
                } else {
                    passwordTipsView.visibility = View.INVISIBLE
                }
            } else {
                passwordTipsView.visibility = View.INVISIBLE
            }
            passwordEditTextView.setLineVisibility(hasFocus)
        }

        // 输入框输入监听
        passwordEditTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // 刷新下一步按钮
                refreshNextButton()

                // 输入框的内容为空时，隐藏tips
                val length = passwordEditTextView.text.length
                // If the field is emptied while focused, the tips are hidden again even though
                // refreshNextButton just showed them.
                if (length <= 0) {
                    passwordTipsView.visibility = View.INVISIBLE
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // 自动过滤非数字字母
                val trim = Pattern.compile("[^a-zA-Z0-9]").matcher(passwordEditTextView.text).replaceAll("").trim()
                // For example, "ab c!1" becomes "abc1". The text is written back only when it
                // changed, because setText fires this watcher again, and the second pass then sees
                // matching text and stops.
                if (passwordEditTextView.text != trim)
                    passwordEditTextView.setText(trim)
            }
        })
        // 切换显示
        passwordEditTextView.setClickToggleListener(View.OnClickListener {
            // One tap toggles visibility on both fields, passing the confirm field's own toggle
            // button so the two stay in the same mode.
            passwordEditTextView.togglePasswordVisible(it)
            confirmEditTextView.togglePasswordVisible(confirmEditTextView.findViewById<ImageButton>(R.id.toggleButton))
        })

        // 确认密码输入框
        confirmEditTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshNextButton()
                // Any edit clears a "passwords differ" error left by submit.
                confirmEditTextView.setErrorText("")// 隐藏未匹配的错误提示
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // 自动过滤非数字字母
                val trim = Pattern.compile("[^a-zA-Z0-9]").matcher(confirmEditTextView.getText()).replaceAll("").trim()
                if (confirmEditTextView.getText() != trim)
                    // Same filter as the password field; the equality check stops setText from
                    // re-entering without end.
                    confirmEditTextView.setText(trim)
            }
        })
        // 下一步
        nextButton.setSafeOnClickListener {
            submit()
        }
    }


    /**
     * The button is enabled only when PasswordUtils gives a level above 0 and the confirm and code
     * fields are non-empty. For example, a level of 0 keeps it disabled even with both other
     * fields filled. The tips show the level only while the inner password EditText has focus.
     */
    fun refreshNextButton() {
        val level = PasswordUtils.getPasswordLevel(passwordEditTextView.text)
        val confOK = confirmEditTextView.text.isNotEmpty()
        val codeOK = codeEditTextView.text.isNotEmpty()
        val enable = level > 0 && confOK && codeOK
        nextButton.isEnabled = enable

        // 切换tips
        if (passwordEditTextView.findViewById<EditText>(R.id.editTextView).isFocused) {
            passwordTipsView.setLevel(level)
            passwordTipsView.visibility = View.VISIBLE
        } else {
            passwordTipsView.visibility = View.GONE
        }
    }


    private fun submit() {
        // The code is sent for verification only when both entries match exactly.
        if (passwordEditTextView.text != confirmEditTextView.text) {// 密码不同：显示未匹配的错误提示
            confirmEditTextView.setErrorText(getString(R.string.password_not_equal))
        } else {
            // The activity is passed as context together with mobile, the new password, the code
            // and email.
            presenter.verificationCode(this, mobile, passwordEditTextView.text, codeEditTextView.text, email)
        }
    }

    /**
     * The 400 ms delay lets the view settle before focus moves to the inner EditText. The cursor
     * is then placed at the end and the keyboard is shown.
     */
    override fun focusPasswordField() {
        passwordEditTextView.postDelayed({
            passwordEditTextView.findViewById<EditText>(R.id.editTextView).requestFocus()
            passwordEditTextView.findViewById<EditText>(R.id.editTextView).setSelection(passwordEditTextView.text.length)
            showKeyboard(passwordEditTextView.findViewById<EditText>(R.id.editTextView))
        }, 400)
    }

    /**
     * The loading state is shown on the next button itself.
     */
    override fun showLoading() {
        nextButton.start()
    }

    override fun hideLoading() {
        nextButton.stop()
    }

    override fun showCodeError() {
        codeEditTextView.setErrorText(getString(R.string.verify_code_error))
    }

    /**
     * On success the caller's onActivityResult receives RESULT_OK before this screen closes.
     */
    override fun onResetSuccess() {
        ToastUtils.showToast(this, R.string.reset_password_success)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The keyboard is hidden first so it does not stay open after the screen closes.
     */
    override fun onBackPressed() {
        KeyboardUtils.hideKeyboard(codeEditTextView)
        super.onBackPressed()
    }

    companion object Starter {
        private const val EMAIL = "EMAIL"
        private const val MOBILE = "MOBILE"

        /**
         * Because requestCode comes after the defaulted parameters, callers that leave out email
         * or mobile must pass it by name.
         */
        fun start(context: Activity, email: String = "", mobile: String = "", requestCode: Int) {
            val intent = Intent(context, FindPasswordActivity::class.java)
            intent.putExtra(EMAIL, email)
            intent.putExtra(MOBILE, mobile)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
