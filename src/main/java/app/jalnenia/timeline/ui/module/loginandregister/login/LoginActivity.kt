/*
 * Runs a sign-in screen that moves through three steps on the same two input fields: entering a
 * phone number or email (step 0), entering a verification code (step 1) and entering a password
 * (step 2). The screen forwards each user action to LoginPresenter, and the presenter reports back
 * through the LoginView callbacks. Those callbacks either show field errors, move to another step
 * or open the registration screen. The step field decides how the text watchers, the next button
 * and the back key behave. accountType (0 phone, 1 email) decides how the first field is set up
 * and which cached text and login history it shows. When registration or password recovery
 * finishes, onPinReset sets the result and closes the screen.
 */
package app.jalnenia.timeline.ui.module.loginandregister.login

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.jalnenia.timeline.R
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventReporter
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.util.dpToPx
import app.jalnenia.timeline.util.isNotEmpty
import app.jalnenia.timeline.util.setOnSafeClickListener as onClick
import app.jalnenia.timeline.util2.KeyboardUtils
import app.jalnenia.timeline.util2.LoginGuard
import app.jalnenia.timeline.util2.NavigationHelper
import app.jalnenia.timeline.data.bean.User
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.ui.module.main.profile.accountandsafe.findpassword.FindPasswordActivity
import androidx.transition.TransitionManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.layout_edit_text_view.view.*

@Route(path = "/user/login",extras = 1)
class LoginActivity : BaseActivity(), LoginView {

    // ARouter fills this field in handleIntent, which is why it is a non-private @JvmField. In
    // refreshInputs, 0 configures phone input and 1 configures email input.
    @Autowired(name = "ACCOUNT_TYPE")
    @JvmField
    var accountType = 0
    // Although declared lazy, the presenter is created during construction, because the init block
    // touches it at once.
    val presenter: LoginPresenter by lazy { LoginPresenter() }
    // Only setStep writes 0, 1 or 2 here, and onPinReset writes 0 directly. Any other value makes
    // submit and onBackPressed do nothing.
    var step: Int = 0 //当前步骤,1输入验证码步骤, 2密码步骤
        private set
    val adapter: UserAdapter by lazy {
        UserAdapter()
    }

    @Autowired(name = "LOGIN_REFER")
    @JvmField
    var loginRefer: String? = null

    @Autowired(name = "AFTER_ACTION_PATH")
    @JvmField
    var afterActionPath: String? = null

    // Attaches this view and registers the presenter as a lifecycle observer while the activity is
    // being built, so the presenter is wired before onCreate runs.
    init {
        presenter.attachView(this)
        lifecycle.addObserver(presenter)
    }

    override fun getLayoutId() = R.layout.activity_login


    override fun handleIntent(intent: Intent) {
        ARouter.getInstance().inject(this)
    }

    override fun initView() {
        // Acts only in step 0, because in later steps this field is disabled and only its error
        // state matters.
        emailEditTextView.addTextWatcher(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (step == 0) {
                    nextButton.isEnabled = s.toString().length > 0
                    emailEditTextView.setErrorText("")
                    if (arrowExpanded) clickArrow(arrowImageView)
                    if (accountType == 0) {
                        // Each account type keeps its own cached text, so switching type in
                        // clickLoginType restores what was typed for that type.
                        phoneText = s.toString()
                    } else if (accountType== 1) {
                        emailText = s.toString()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // The same field holds the code in step 1 and the password in step 2, so this watcher acts
        // in both of those steps but never in step 0.
        passwordEditTextView.addTextWatcher(object :TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (step != 0) {
                    nextButton.isEnabled = s.toString().length > 0
                    passwordEditTextView.setErrorText("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // A code request is sent only when LoginGuard.check passes and no countdown is running, so
        // taps during the timer send nothing.
        passwordEditTextView.setOnSendClickListener(View.OnClickListener {
            if (LoginGuard.check(this, true)) {
                if (!passwordEditTextView.isCounting()) {
                    passwordEditTextView.startCount()
                    presenter.getVerificationCode(emailEditTextView.text,accountType)
                    postEvent("RESEND_CODE_REGISTERED", null)
                }
            }
        })

        emailRecyclerView.layoutManager = LinearLayoutManager(this)
        emailRecyclerView.adapter = adapter
        // Copies the mobile number or the email, depending on accountType. That setText fires the
        // step-0 watcher, which caches the text and collapses the list.
        adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val user = adapter.getItemOrNull(position)
            if (user != null) {
                emailEditTextView.setText(if (accountType == 0) user.mobile else user.email)
                if (arrowExpanded) clickArrow(arrowImageView)
            }
        })

        // Sets up the step-0 fields and, through refreshInputs, asks the presenter for login
        // history.
        setStep(0)

        nextButton.setSafeOnClickListener {
            submit()
        }

        // The cancel button is added to the title bar only when loginRefer equals this exact
        // literal. Tapping it returns RESULT_FIRST_USER and closes the screen.
        if (loginRefer == "新手引导"){
            customView?.run {
                val titleView = this as app.jalnenia.timeline.ui.widget.TitleBar
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 30.dpToPx())
                params.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                params.rightMargin = resources.getDimension(R.dimen.dp_16).toInt()
                val textView = TextView(context)
                textView.text = getString(R.string.cancel)
                textView.textSize = 14f
                textView.setTextColor(ContextCompat.getColor(this@LoginActivity,R.color.primary))
                textView.gravity = Gravity.CENTER
                titleView.addView(textView, params)

                textView.onClick {
                    setResult(Activity.RESULT_FIRST_USER)
                    finish()
                }
            }
        }
    }

    /**
     * 根据不同的步骤，处理button点击事件
     */
    private fun submit() {
        // Each step sends the current field text to a different presenter call. The presenter's
        // replies through the LoginView callbacks move the screen on to the next step.
        when (step) {
            0 -> {
                presenter.checkAndSubmit(this, accountType, emailEditTextView.text)
                postEvent("CLICK_EMAIL_NEXT", null)
            }
            1 -> { //验证更新验证码
                presenter.verificationCode(this, emailEditTextView.text, passwordEditTextView.text, accountType)
                postEvent("VERIFY_CODE_NEXT", null)
            }
            2 -> {
                presenter.login(this, emailEditTextView.text, passwordEditTextView.text, accountType)
                KeyboardUtils.hideSoftInput(passwordEditTextView.editTextView)
                postEvent("CLICK_LOGIN", null)
            }
        }
    }

    private var phoneText = ""
    private var emailText = ""

    // Sets the tip, area-code switch, input type, length limit and hint for the current account
    // type, then puts back the cached text for that type.
    private fun refreshInputs() {
        when(accountType) {
            0 -> {
                tvLoginType.text = getString(R.string.login_mobile)
                emailEditTextView.setTips(getString(R.string.phone_number))
                emailEditTextView.setAreaCodeEnable(true)
                emailEditTextView.setInputType(InputType.TYPE_CLASS_NUMBER)
                emailEditTextView.setMaxLength(11)
                emailEditTextView.setHint(getString(R.string.enter_phone_number))
                descTextView.text = getString(R.string.desc_login_with_mobile)
                // At step 0 this setText re-runs the email watcher, which writes the same text
                // back into phoneText. It also updates the next button's enabled state.
                emailEditTextView.setText(phoneText)
            }
            1 -> {
                tvLoginType.text = getString(R.string.login_email)
                emailEditTextView.setTips(getString(R.string.email))
                emailEditTextView.setAreaCodeEnable(false)
                emailEditTextView.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                emailEditTextView.setMaxLength(-1)
                emailEditTextView.setHint(getString(R.string.example_email))
                descTextView.text = getString(R.string.desc_login_with_email)
                emailEditTextView.setText(emailText)
            }
        }
        // The answer arrives in showUsers, which may replace the text restored above with the
        // first history entry.
        presenter.getHistoryLogin(this,accountType)
    }

    fun setStep(step: Int) {
        // Assigned before any view changes, so the watchers fired by clearText or setText see the
        // new step. For example, clearText in step 0 is ignored by the password watcher.
        this.step = step
        when (step) {
            0 -> {
                tvLoginType.visibility = View.VISIBLE
                titleTextView.text = getString(R.string.login_pack_login)
                emailEditTextView.isEnabled = true
                emailEditTextView.setErrorEnable(true)
                passwordEditTextView.visibility = View.GONE
                passwordEditTextView.clearText()
                nextButton.setText(getString(R.string.next))
                passwordEditTextView.resetCount()
                passwordEditTextView.setErrorText("")
                nextButton.isEnabled = !emailEditTextView.text.isNullOrEmpty()
                forgotPasswordTextView.visibility = View.GONE
                TransitionManager.beginDelayedTransition(parentLayout)
                refreshInputs()
                // Focus, caret-at-end and keyboard are delayed by 400 ms rather than applied at
                // once.
                emailEditTextView.postDelayed({
                    emailEditTextView.editTextView.requestFocus()
                    emailEditTextView.editTextView.setSelection(emailEditTextView.text.length)
                    KeyboardUtils.showSoftInput(emailEditTextView.editTextView)
                },400)
            }
            1 -> { //检查验证码
                tvLoginType.visibility = View.GONE
                if (accountType == 0)
                    descTextView.text = getString(R.string.desc_send_sms)
                else
                    descTextView.text = getString(R.string.email_verification_desc)

                emailEditTextView.isEnabled = false
                emailEditTextView.setErrorEnable(false)
                passwordEditTextView.visibility = View.VISIBLE
                passwordEditTextView.clearText()

                passwordEditTextView.setTips(getString(R.string.verification_code))
                passwordEditTextView.setHint(getString(R.string.enter_verification_code))
                passwordEditTextView.setInputType(InputType.TYPE_CLASS_NUMBER)
                passwordEditTextView.setToggleEnable(false)
                passwordEditTextView.setMaxLength(6)
                // The countdown starts on entering step 1, so the send button is held back by
                // isCounting until the countdown ends.
                passwordEditTextView.startCount()
                passwordEditTextView.setSendEnable(true)

                nextButton.setText(getString(R.string.next))
                forgotPasswordTextView.visibility = View.GONE
                // clearText above emptied the field, so in practice the button starts disabled
                // until a code is typed.
                nextButton.isEnabled = !passwordEditTextView.text.isNullOrEmpty()
                // The history list is collapsed and the arrow hidden. Going back to step 0 reloads
                // history, and showUsers then decides the arrow's visibility again.
                if (arrowExpanded) clickArrow(arrowImageView)
                arrowImageView.visibility = View.GONE
                TransitionManager.beginDelayedTransition(parentLayout)

                passwordEditTextView.postDelayed({
                    passwordEditTextView.editTextView.requestFocus()
                    passwordEditTextView.editTextView.setSelection(passwordEditTextView.text.length)
                    KeyboardUtils.showSoftInput(passwordEditTextView.editTextView)
                },400)
            }
            2 -> {//输入登录密码页面
                tvLoginType.visibility = View.GONE
                emailEditTextView.isEnabled = false
                emailEditTextView.setErrorEnable(false)
                passwordEditTextView.visibility = View.VISIBLE
                passwordEditTextView.clearText()

                passwordEditTextView.setTips(getString(R.string.password))
                passwordEditTextView.setHint(getString(R.string.enter_password))
                passwordEditTextView.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                passwordEditTextView.setToggleEnable(true)
                passwordEditTextView.setMaxLength(-1)
                // Stops the code countdown and disables sending, because step 2 uses the field for
                // a password.
                passwordEditTextView.resetCount()
                passwordEditTextView.setSendEnable(false)

                nextButton.setText(getString(R.string.login))
                forgotPasswordTextView.visibility = View.VISIBLE
                nextButton.isEnabled = !passwordEditTextView.text.isNullOrEmpty()
                if (arrowExpanded) clickArrow(arrowImageView)
                arrowImageView.visibility = View.GONE
                TransitionManager.beginDelayedTransition(parentLayout)

                passwordEditTextView.postDelayed({
                    passwordEditTextView.editTextView.requestFocus()
                    passwordEditTextView.editTextView.setSelection(passwordEditTextView.text.length)
                    KeyboardUtils.showSoftInput(passwordEditTextView.editTextView)
                },400)
            }
        }
    }

    // Fills the field with the first entry. The dropdown list is offered only when there are at
    // least two entries. For example, three users give users[0] in the field plus a three-row
    // list, while one user gives just the field text.
    override fun showUsers(users: List<User>?) {
        if (users.isNullOrEmpty()) {
            arrowImageView.visibility = View.GONE
            adapter.setList(ArrayList())
        } else {
            emailEditTextView.setText(if (accountType == 0) users[0].mobile else users[0].email)
            if (users.size > 1) {
                adapter.setAccountType(accountType)
                adapter.setList(users.toMutableList())
                arrowImageView.visibility = View.VISIBLE
            } else {
                arrowImageView.visibility = View.GONE
                adapter.setList(ArrayList())
            }
        }
    }

    // Despite its name, this callback only puts an email error on the first field.
    override fun onRequestSucceeded() {
        emailEditTextView.setErrorText(getString(R.string.email_error))
    }

    // Despite its name, this callback only shows a verification-code error on the second field.
    override fun onRequestStart() {
        passwordEditTextView.setErrorText(getString(R.string.verify_code_error))
    }


    // Opens registration with request code 101, whose RESULT_OK is handled in onActivityResult as
    // a successful registration.
    override fun onRequestEnd() {
        NavigationHelper.INSTANCE.openRegister(this, emailEditTextView.text, accountType, 101)
    }

    // Despite its name, this callback only shows a mobile-number error on the first field.
    override fun onNetworkError() {
        emailEditTextView.setErrorText(getString(R.string.mobile_number_error))
    }

    // On success it moves to the password step and then overrides the title and description.
    // setStep(2) sets neither of these, so the text chosen here stays. On failure it moves to the
    // code step.
    override fun showResult(success: Boolean, email: String?) {
        if (success) {
            setStep(2)
            titleTextView.text = getString(R.string.desc_email_verification_success)
            descTextView.text = email ?: ""
        } else {
            setStep(1)
        }
    }

    override fun showLoading() {
        nextButton.showLoading()
    }

    override fun hideLoading() {
        nextButton.hideLoading()
    }

    override fun showPasswordError() {
        passwordEditTextView.setErrorText(getString(R.string.password_error))
    }

    // step is set to 0 directly, without the UI reset in setStep, so the onBackPressed call at the
    // end finishes the activity rather than returning to step 0. When afterActionPath is
    // non-empty, the result becomes RESULT_CANCELED and that route opens with this intent's
    // extras.
    override fun onPinReset(register: Boolean) {
        step = 0
        if (register)
            setResult(Activity.RESULT_FIRST_USER)
        else
            setResult(Activity.RESULT_OK)

        if (isNotEmpty(afterActionPath)) {
            setResult(Activity.RESULT_CANCELED)
            ARouter.getInstance().build(afterActionPath).with(intent.extras).navigation()
        }
        onBackPressed()
    }

    // Only RESULT_OK is handled. Code 102 (password recovery) counts as a plain login, and 101
    // (registration) counts as a registration. Other request codes are ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                102 -> {
                    onPinReset(false)
                }
                101 -> {//注册成功
                    onPinReset(true)
                }
            }
        }
    }

    // In steps 1 and 2, back returns to step 0 instead of leaving. Only step 0 hides the keyboard
    // and falls through to the default back behaviour.
    override fun onBackPressed() {
        when (step) {
            0 -> {
                KeyboardUtils.hideSoftInput(emailEditTextView.editTextView)
                super.onBackPressed()
            }
            1 -> {
                setStep(0)
            }
            2 -> {
                setStep(0)
            }
        }
    }

    var arrowExpanded = false
        private set
    // Each call flips the flag, shows or hides the history list, and rotates the arrow over 300
    // ms, from 0 to 180 degrees when opening and from 180 to 0 when closing. The v parameter is
    // not read.
    fun clickArrow(v: View) {
        arrowExpanded = !arrowExpanded
        if (arrowExpanded) {
            emailLayout.visibility = View.VISIBLE
            ValueAnimator.ofFloat(0F, 180F).apply {
                duration = 300
                addUpdateListener {
                    val fl = it.animatedValue as Float
                    arrowImageView.rotation = fl
                }
            }.start()
        } else {
            emailLayout.visibility = View.GONE
            ValueAnimator.ofFloat(180F, 0F).apply {
                duration = 300
                addUpdateListener {
                    val fl = it.animatedValue as Float
                    arrowImageView.rotation = fl
                }
            }.start()
        }

        TransitionManager.beginDelayedTransition(parentLayout)
    }

    // The current text goes into the email argument or the phone argument depending on
    // accountType. Request code 102 makes a successful recovery finish the login through
    // onActivityResult.
    fun clickForgotPassword(v: View) {
        when(accountType ) {
            0 -> {
                FindPasswordActivity.start(this, "", emailEditTextView.text, 102)
            }
            1 -> {
                FindPasswordActivity.start(this,emailEditTextView.text,"",102)
            }
        }
        postEvent("FORGOT_PASSWORD", null)
    }

    // Swaps between 0 and 1, then refreshInputs restores that type's cached text and reloads its
    // history. Any other accountType is left unchanged.
    fun clickLoginType(v: View) {
        when (accountType) {
            0 -> {
                accountType = 1
            }
            1 -> {
                accountType = 0
            }
        }
        refreshInputs()
    }

    // The page-view event is sent only when a refer value was supplied, and that value becomes the
    // src parameter.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (loginRefer != null) {
            EventTracker.trackEvent(this,"viewRegistPage",EventParams().put("src",loginRefer!!))
        }
    }
}
