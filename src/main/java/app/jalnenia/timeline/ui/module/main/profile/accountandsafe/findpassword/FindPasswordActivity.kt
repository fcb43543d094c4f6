/*
 * Runs a password-reset screen. The launcher passes an email and a mobile number as extras,
 * `handleIntent` copies them into fields, and `initView` wires three inputs so that each edit
 * re-runs `updateNextButtonState`. Tapping send starts a countdown and asks the presenter for a
 * code. Tapping next checks that both passwords match, then hands mobile, password, code and email
 * to the presenter. The presenter answers through `showLoading`/`hideLoading`, `showResetError` or
 * `showResetSuccess`, and success sets `RESULT_OK` and finishes.
 */
package app.jalnenia.timeline.ui.module.main.profile.accountandsafe.findpassword

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton

import app.jalnenia.timeline.R
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.util2.KeyboardUtils
import app.jalnenia.timeline.util2.LoginGuard
import app.jalnenia.timeline.util2.ValidationUtils
import app.ui.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_find_password.*

import java.util.regex.Pattern

class FindPasswordActivity : BaseActivity(), FindPasswordView {

    companion object Launcher {

        /**
         * The caller gets `RESULT_OK` in its `onActivityResult` after a successful reset. The
         * "EMAIL" and "MOBILE" keys must match the ones read in `handleIntent`, and both extras
         * default to empty strings.
         */
        fun start(context: Activity, email: String = "", mobile: String = "", requestCode: Int) {
            val intent = Intent(context, FindPasswordActivity::class.java)
            intent.putExtra("EMAIL", email)
            intent.putExtra("MOBILE", mobile)
            context.startActivityForResult(intent, requestCode)
        }
    }

    private val delayMillis = 1000
    private var email = ""
    private var mobile = ""

    /**
     * Lazy, so `init` and every later `getPresenter` call share one presenter instance.
     */
    private val presenterLazy by lazy { FindPasswordPresenter() }

    override fun getLayoutId(): Int = R.layout.activity_find_password

    /**
     * Runs during construction, so the view is attached and lifecycle events reach the presenter
     * before any view callback can fire.
     */
    init {
        getPresenter().attachView(this)
        lifecycle.addObserver(getPresenter())
    }

    fun getPresenter(): FindPasswordPresenter = presenterLazy

    override fun initData() {
        // Posted with a 400 ms delay so focus, caret placement and the soft keyboard are applied
        // after the layout is ready. The caret goes to the end of any existing text.
        passwordEditTextView.postDelayed({
            passwordEditTextView.findViewById<EditText>(R.id.editTextView).requestFocus()
            passwordEditTextView.findViewById<EditText>(R.id.editTextView).setSelection(passwordEditTextView.text.length)
            KeyboardUtils.showSoftInput(passwordEditTextView.findViewById<EditText>(R.id.editTextView))
        }, 400)
    }

    override fun handleIntent(intent: Intent) {
        intent.getStringExtra("EMAIL").let { email = it }
        intent.getStringExtra("MOBILE").let { mobile = it }
    }

    override fun showResetSuccess() {
        ToastUtils.showStringRes(this, R.string.password_reset_success, false)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showResetError() {
        codeEditTextView.setErrorText(getString(R.string.verify_code_error))
    }

    override fun showLoading() {
        nextButton.showLoading()
    }

    override fun hideLoading() {
        nextButton.hideLoading()
    }

    override fun initView() {
        // Shows the mobile number when it is non-empty, otherwise the email. For example, mobile
        // "" with an email set shows the email.
        descTextView.text = mobile.ifEmpty { email }

        codeEditTextView.apply {
            setToggleEnable(false)
            // The verification code is capped at 6 characters.
            setMaxLength(6)
            setSendEnable(true)
            addTextWatcher(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    updateNextButtonState()
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            })
            setOnSendClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Requests go out only if the guard check passes and no countdown is running,
                    // so repeated taps during a countdown send nothing. The description then names
                    // the mobile number if one was given, otherwise the email.
                    if (LoginGuard.guardChecker.checkGuard(this@FindPasswordActivity, true)) {
                        if (!codeEditTextView.isCounting()) {
                            codeEditTextView.startCount()
                            getPresenter().getVerificationCode(email, mobile)

                            if (mobile.isNotEmpty()) {
                                descTextView.text = getString(R.string.phone_send_finish, mobile)
                            } else {
                                descTextView.text = getString(R.string.email_send_finish, email)
                            }
                        }
                    }
                }
            })
        }

        passwordEditTextView.apply {
            findViewById<EditText>(R.id.editTextView).onFocusChangeListener =
                View.OnFocusChangeListener { _, isFocus ->
                    if (isFocus) {
                        // The strength tips show only while the field is focused and holds text.
                        // Losing focus always hides them.
                        if (!text.isNullOrEmpty()) {
                            passwordTipsView.visibility = View.VISIBLE
                        } else {
                            passwordTipsView.visibility = View.INVISIBLE
                        }
                    } else {
                        passwordTipsView.visibility = View.INVISIBLE
                    }
                    passwordEditTextView.setLineVisibility(isFocus)
                }
            addTextWatcher(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    updateNextButtonState()

                    if (passwordEditTextView.text.isNullOrEmpty()) {
                        passwordTipsView.visibility = View.INVISIBLE
                    }
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Keep only letters and digits in the password
                    val temp = passwordEditTextView.text
                    // Removes every character outside ASCII letters and digits, then trims, so "ab
                    // c1!" becomes "abc1". `setText` is called only when the text changed. On the
                    // nested callback nothing is left to strip, so the edit does not loop.
                    val pattern = Pattern.compile("[^a-zA-Z0-9]")
                    val matcher = pattern.matcher(temp)
                    val result = matcher.replaceAll("").trim()
                    if (temp != result) {
                        passwordEditTextView.setText(result)
                    }
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            })
            setClickToggleListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    passwordEditTextView.onToggleClick(v)
                    // One toggle flips visibility on both password fields so they stay in step.
                    confirmEditTextView.onToggleClick(confirmEditTextView.findViewById<ImageButton>(R.id.toggleButton))
                }
            })
        }

        confirmEditTextView.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updateNextButtonState()
                // Any edit to the confirmation clears the earlier mismatch error.
                confirmEditTextView.setErrorText("")
            }

            // Applies the same letters-and-digits filter as the password field.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val temp = confirmEditTextView.text
                val pattern = Pattern.compile("[^a-zA-Z0-9]")
                val matcher = pattern.matcher(temp)
                val result = matcher.replaceAll("").trim()
                if (temp != result) {
                    confirmEditTextView.setText(result)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        nextButton.setSafeOnClickListener {
            submit()
        }
    }

    private fun submit() {
        // Kotlin `!=` compares string contents. On a mismatch the error is shown and the presenter
        // is not called.
        if (passwordEditTextView.text != confirmEditTextView.text) {
            confirmEditTextView.setErrorText(getString(R.string.password_not_equal))
            return
        }
        getPresenter().verificationCode(this, mobile, passwordEditTextView.text, codeEditTextView.text, email)
    }

    /**
     * The button is enabled only when the password scores above 0 and both the confirmation and
     * the code are non-empty. A password scoring 0 keeps it disabled even with every field filled.
     * The tips level is updated only while the password input has focus; otherwise the tips are
     * set to `GONE`.
     */
    fun updateNextButtonState() {
        val passwordScore = ValidationUtils.getPasswordStrength(passwordEditTextView.text)
        var enable = false
        if (passwordScore > 0) {
            if (!confirmEditTextView.text.isNullOrEmpty()) {
                if (!codeEditTextView.text.isNullOrEmpty()) {
                    enable = true
                }
            }
        }
        nextButton.isEnabled = enable
        if (passwordEditTextView.findViewById<EditText>(R.id.editTextView).isFocused) {
            passwordTipsView.setLevel(passwordScore)
            passwordTipsView.visibility = View.VISIBLE
        } else {
            passwordTipsView.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // Hides the keyboard opened for code entry before the default back handling closes the
        // screen.
        KeyboardUtils.hideSoftInput(codeEditTextView)
        super.onBackPressed()
    }
}
