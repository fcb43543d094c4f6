/*
 * Drives a registration form for an email passed in by the intent: a nickname field, password and
 * confirmation fields stripped to letters and digits, and an agreement checkbox. Every edit to the
 * password or confirmation, and every checkbox change, sends all four values to
 * RegisterPresenter.validateInput. The RegisterView callbacks enable the finish button, set the
 * password tips and show a mismatch error. clickFinish hands the fields and email to
 * presenter.register, and onFinish records analytics, shows a welcome toast and closes with
 * RESULT_OK.
 */
package app.jalnenia.timeline.ui.activity

import android.app.Activity
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.BaseActivity
import app.jalnenia.timeline.mvp.presenter.RegisterPresenter
import kotlinx.android.synthetic.main.activity_register.*
import shared.app.core.mvp.contract.RegisterView
import shared.app.core.util.Analytics
import shared.app.core.util.InputLimitWatcher
import shared.app.core.util.NoteNavigator
import shared.app.core.util.ThemeUtils
import shared.app.core.util.ToastUtils
import java.util.regex.Pattern

class RegisterActivity : BaseActivity(), RegisterView {

    private val EMAIL = "email"
    /**
     * Replaced in initView by the intent extra stored under EMAIL; shown as the title and sent
     * with the registration request.
     */
    private var email = "name@example.com"

    val presenter by lazy { RegisterPresenter() }

    /**
     * Runs during construction, so the lazy presenter is created and attached before any lifecycle
     * callback of this activity.
     */
    init {
        presenter.attachView(this)
        lifecycle.addObserver(presenter)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun initView() {
        email = intent.getStringExtra(EMAIL)
    }

    override fun initListeners() {
    }

    override fun initData() {
        toolBar.setNavigationOnClickListener {
            onBackPressed()
        }
        titleTextView.text = email
        val nameEditText = nameEditTextView.findViewById<EditText>(R.id.editTextView)
        nameEditText.addTextChangedListener(InputLimitWatcher(32, nameEditText))

        // Tips show only while the password field has focus and already holds text; losing focus
        // or an empty field hides them but keeps their space (INVISIBLE).
        passwordEditTextView.findViewById<EditText>(R.id.editTextView).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !passwordEditTextView.getText().isNullOrEmpty()) {
                passwordTipsView.visibility = View.VISIBLE
            } else {
                passwordTipsView.visibility = View.INVISIBLE
            }
        }
        passwordEditTextView.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.validateInput(this@RegisterActivity,
                    nameEditTextView.getText(),
                    passwordEditTextView.getText(),
                    confirmEditTextView.getText(),
                    checkboxView.isChecked)
                // Hides the tips once the password has been cleared, after validation has run.
                if (passwordEditTextView.getText().isNullOrEmpty()) {
                    passwordTipsView.visibility = View.INVISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Keep only letters and digits in the password
                val originText = passwordEditTextView.getText()
                // Example: typing "ab c!" gives "abc"; setText then fires this watcher again, and
                // the second pass finds nothing to strip, so the text is rewritten only once.
                val matcher = Pattern.compile("[^a-zA-Z0-9]").matcher(originText)
                val result = matcher.replaceAll("").trim()
                if (originText != result) {
                    passwordEditTextView.setText(result)
                }
            }
        })
        // One click toggles both fields, passing the confirmation field's own toggleButton so the
        // confirmation switches together with the password.
        passwordEditTextView.setClickToggleListener(View.OnClickListener {
            passwordEditTextView.togglePasswordVisibility(it)
            confirmEditTextView.togglePasswordVisibility(confirmEditTextView.findViewById<ImageButton>(R.id.toggleButton))
        })
        confirmEditTextView.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.validateInput(this@RegisterActivity,
                    nameEditTextView.getText(),
                    passwordEditTextView.getText(),
                    confirmEditTextView.getText(),
                    checkboxView.isChecked)
                // Any error set by showPasswordMismatch is cleared on the next edit of the
                // confirmation.
                confirmEditTextView.setErrorText("")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Keep only letters and digits in the confirmation
                val originText = confirmEditTextView.getText()
                val matcher = Pattern.compile("[^a-zA-Z0-9]").matcher(originText)
                val result = matcher.replaceAll("").trim()
                if (originText != result) {
                    confirmEditTextView.setText(result)
                }
            }
        })
        // Ticking or unticking the agreement re-runs validation, since the checkbox state is one
        // of its inputs.
        checkboxView.setOnCheckedChangeListener { _, _ ->
            presenter.validateInput(this@RegisterActivity,
                nameEditTextView.getText(),
                passwordEditTextView.getText(),
                confirmEditTextView.getText(),
                checkboxView.isChecked)
        }
        // The dark theme uses its own font colors for both the sentence and the bold agreement
        // title; the light branch keeps the default color for the sentence.
        if (ThemeUtils.isDarkTheme(this)) {
            privacyTextView.text = Html.fromHtml("<font color=\"#66FFFFFF\">${getString(R.string.privacy_and_policy)}</font><strong><font color=\"#FFFFFF\">《${getString(R.string.agreement)}》</font></strong>")
        } else {
            privacyTextView.text = Html.fromHtml("${getString(R.string.privacy_and_policy)}<strong><font color=\"#4E4E4E\">《${getString(R.string.agreement)}》</font></strong>")
        }
    }

    /**
     * Enables or disables the finish button and shows the given level in the tips only while the
     * password field has focus; otherwise the tips are GONE, unlike the focus listener, which uses
     * INVISIBLE.
     */
    override fun updateFinishState(enable: Boolean, level: Int) {
        finishButton.isEnabled = enable
        if (passwordEditTextView.findViewById<EditText>(R.id.editTextView).isFocused) {
            passwordTipsView.level = level
            passwordTipsView.visibility = View.VISIBLE
        } else {
            passwordTipsView.visibility = View.GONE
        }
    }

    override fun showPasswordMismatch() {
        confirmEditTextView.setErrorText(getString(R.string.password_not_equal))
    }

    override fun showLoading() {
        finishButton.showLoading()
    }

    override fun hideLoading() {
        finishButton.hideLoading()
    }

    /**
     * Sends the raw field texts and the email to the presenter, then logs the click event whether
     * or not registration later succeeds.
     */
    fun clickFinish(v: View) {
        presenter.register(nameEditTextView.getText(),
            passwordEditTextView.getText(),
            confirmEditTextView.getText(),
            email)
        Analytics.AnalyticsProvider.provide(this).track("CLICK_REGIST")
    }

    fun clickPrivacy(v: View) {
        NoteNavigator.openUrl(this, getString(R.string.privacy_url))
    }

    override fun onFinish() {
        Analytics.AnalyticsProvider.provide(this).track("REGIST_SUCCESS")
        // The extra event is logged only when a nickname was entered.
        if(!nameEditTextView.getText().isNullOrEmpty()){
            Analytics.AnalyticsProvider.provide(this).track("TAKE_NICKNAME_REGISTERED")
        }
        ToastUtils.showToast(getString(R.string.welcome_jalnenia))
        // Returns RESULT_OK to an activity that started this one for a result.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
