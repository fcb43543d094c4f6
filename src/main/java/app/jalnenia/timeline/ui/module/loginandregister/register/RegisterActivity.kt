/*
 * Drives the registration screen. The intent supplies the email shown as the title and an account
 * type. The nickname, password, confirmation and privacy checkbox then feed the presenter. Every
 * edit to either password field, and every change to the checkbox, calls validateInput, which
 * answers through showCountdown to enable the finish button and set the strength tips. Tapping
 * finish calls register. The presenter then calls back showSendState, showLoading and hideLoading,
 * and on success onFinish, which logs events, sets RESULT_OK and closes the screen.
 */
package app.jalnenia.timeline.ui.module.loginandregister.register

import android.content.Intent
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import app.jalnenia.timeline.R
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.common.RouterLinks
import app.jalnenia.timeline.user.GuideSettings
import app.jalnenia.timeline.util2.GbkLengthWatcher
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import com.alibaba.android.arouter.launcher.ARouter
import app.ui.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_register.*
import kotlinx.android.synthetic.main.view_edit_text.view.*
import java.util.regex.Pattern

class RegisterActivity : BaseActivity(), RegisterView {

    /**
     * Replaced in handleIntent by the "email" extra and shown as the title in initView.
     */
    private var email = "name@example.com"

    val mPresenter by lazy { RegisterPresenter() }

    /**
     * Read from the ACCOUNT_TYPE extra and 0 if it is absent; onFinish labels the success event 邮箱
     * for 1 and 手机 for 0, and sends no success event for any other value.
     */
    private var accountType = 0

    /**
     * Runs at construction, before any lifecycle callback, so the presenter has its view before
     * initView's listeners can call it, and it hears ON_DESTROY to cancel its coroutines.
     */
    init {
        mPresenter.attachView(this)
        lifecycle.addObserver(mPresenter)
    }

    override fun getLayoutId(): Int = R.layout.activity_register

    override fun handleIntent(intent: Intent) {
        email = intent.getStringExtra("email")
        accountType = intent.getIntExtra("ACCOUNT_TYPE", 0)
    }

    override fun initView() {
        titleTextView.text = email

        // 设置昵称输入框的字符过滤器
        nameEditTextView.editTextView.addTextChangedListener(GbkLengthWatcher(32, nameEditTextView.editTextView))
        nameEditTextView.setText(GuideSettings.getInstance(this).nickname)

        // 设置密码强度实时监听
        passwordEditTextView.editTextView.onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    // Tips show only while the password field is focused and non-empty; leaving
                    // the field hides them but keeps their space, since INVISIBLE is used.
                    if (hasFocus && !passwordEditTextView.text.isNullOrEmpty()) {
                        passwordTipsView.visibility = View.VISIBLE
                    } else {
                        passwordTipsView.visibility = View.INVISIBLE
                    }
                }

            }

        passwordEditTextView.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mPresenter.validateInput(
                    this@RegisterActivity,
                    nameEditTextView.text,
                    passwordEditTextView.text,
                    confirmEditTextView.text,
                    checkboxView.isChecked
                )
                // validateInput may have shown the tips through showCountdown, so an emptied field
                // hides them again.
                if (passwordEditTextView.text.isNullOrEmpty()) {
                    passwordTipsView.visibility = View.INVISIBLE
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val text = passwordEditTextView.text
                val compile = Pattern.compile("[^a-zA-Z0-9]")
                val matcher = compile.matcher(text)
                // Strips every character other than ASCII letters and digits, so "ab c!1" becomes
                // "abc1".
                val replaceAll = matcher.replaceAll("").trim()
                if (text != replaceAll) {
                    // setText fires this watcher again; the second pass finds nothing to strip, so
                    // text equals replaceAll and the re-entry stops after one round.
                    passwordEditTextView.setText(replaceAll)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })

        passwordEditTextView.setClickToggleListener { v ->
            passwordEditTextView.onToggleClick(v)
            // Toggling the password field also runs the confirm field's toggle with its own
            // button, so both fields change together.
            confirmEditTextView.onToggleClick(confirmEditTextView.toggleButton)
        }

        // 设置确认密码实时监听
        confirmEditTextView.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mPresenter.validateInput(
                    this@RegisterActivity,
                    nameEditTextView.text,
                    passwordEditTextView.text,
                    confirmEditTextView.text,
                    checkboxView.isChecked
                )
                // 输入时清空错误提示
                confirmEditTextView.setErrorText("")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val text = confirmEditTextView.text
                val compile = Pattern.compile("[^a-zA-Z0-9]")
                val matcher = compile.matcher(text)
                val replaceAll = matcher.replaceAll("").trim()
                // Same filter as the password field, with the same single re-entry after setText.
                if (text != replaceAll) {
                    confirmEditTextView.setText(replaceAll)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })

        // 设置隐私复选框实时监听
        checkboxView.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Unticking the box re-runs validation, so the finish button is disabled at once.
                mPresenter.validateInput(
                    this@RegisterActivity,
                    nameEditTextView.text,
                    passwordEditTextView.text,
                    confirmEditTextView.text,
                    checkboxView.isChecked
                )
            }
        })

        privacyTextView.text = Html.fromHtml("${getString(R.string.register_agree_privacy)}" +
                "<strong>《${getString(R.string.app_name)}》</strong>")

        // Submission relies on showCountdown having enabled the button; register itself checks
        // only that the two passwords match.
        finishButton.setSafeOnClickListener {
            submitRegistration()
        }
    }

    override fun showLoading() {
        finishButton.showLoading()
    }

    override fun hideLoading() {
        finishButton.hideLoading()
    }

    override fun showSendState(consistent: Boolean) {
        sendEvent("registerSetPassword",
            EventParams().put("consistent", consistent))
        // A mismatch is shown on the confirm field and stays until its next edit clears it in
        // afterTextChanged.
        if (!consistent) {
            confirmEditTextView.setErrorText(getString(R.string.password_not_equal))
        }
    }

    override fun onFinish() {
        EventTracker.INSTANCE.logEvent(this, "REGIST_SUCCESS", null)
        // The nickname event is added on top of the plain success event only when a nickname was
        // entered.
        if (!nameEditTextView.text.isNullOrEmpty()) {
            EventTracker.INSTANCE.logEvent(this, "TAKE_NICKNAME_REGISTERED", null)
        }
        ToastUtils.showStringRes(this, R.string.successfully, false)
        // The caller receives RESULT_OK before finish closes the screen.
        setResult(RESULT_OK)
        if (accountType == 1) {
            sendEvent("registSuccess",
                EventParams().put("registWith", "邮箱"))
        } else if (accountType == 0) {
            sendEvent("registSuccess",
                EventParams().put("registWith", "手机"))
        }
        finish()
    }

    override fun showCountdown(enable: Boolean, level: Int) {
        // enable comes from the presenter and is true only when strength is above 0, the box is
        // ticked and the confirmation is non-empty.
        finishButton.isEnabled = enable
        if (passwordEditTextView.editTextView.isFocused && !passwordEditTextView.text.isNullOrEmpty()) {
            passwordTipsView.setLevel(level)
            passwordTipsView.visibility = View.VISIBLE
        } else {
            // Unlike the focus listener, this path uses GONE, so the tips release their space.
            passwordTipsView.visibility = View.GONE
        }
    }

    private fun submitRegistration() {
        // The click event is logged right after handing off, whatever the outcome of the match
        // check or the request.
        mPresenter.register(
            this@RegisterActivity,
            nameEditTextView.text,
            passwordEditTextView.text,
            confirmEditTextView.text
        )
        EventTracker.INSTANCE.logEvent(this, "CLICK_REGIST", null)
    }

    /**
     * 点击进入隐私政策和用户协议页面
     */
    fun clickPrivacy(v: View) {
        // Opens the user agreement page that RouterLinks resolves, through the router, with this
        // activity as context.
        ARouter.getInstance().build(RouterLinks.WebLinks.INSTANCE.getUserAgreementUri(this))
            .navigation(this)
    }

    companion object
}
