/*
 * Runs a sign-in screen with three steps: step 0 asks for an email, step 1 for a six-digit
 * verification code and step 2 for a password. User input goes to a lazily created presenter,
 * which is attached and registered as a lifecycle observer while the activity is being
 * constructed. View callbacks such as showPasswordStep, showEmailHistory and resetStep move the
 * screen between steps or show errors. The step field controls both text watchers, the action of
 * the next button and back navigation. A dropdown of saved emails, opened and closed by
 * clickArrow, fills the email field from login history.
 */
package app.jalnenia.timeline.ui.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.BaseActivity
import app.jalnenia.timeline.bean.DBInfo
import app.jalnenia.timeline.mvp.presenter.LoginPresenter
import app.jalnenia.timeline.mvp.view.LoginView
import app.jalnenia.timeline.ui.adapter.EmailAdapter
import app.jalnenia.timeline.utils.Analytics
import app.jalnenia.timeline.utils.NoteNavigator
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.view_edit_text.view.*

class LoginActivity : BaseActivity(), LoginView {

    // Lazy, so the adapter is first built when initData attaches it to the recycler view.
    val emailAdapter by lazy { EmailAdapter() }
    // Holds 0 for email, 1 for verification code and 2 for password; it changes only through
    // updateStep and resetStep.
    var step = 0
        private set
    override fun initView() {
    }

    override fun initListeners() {
    }

    override fun initData() {

        toolBar.setNavigationOnClickListener {
            onBackPressed()
        }

        emailEditTextView.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Email edits count only on the email step. Each edit clears the error and closes
                // an open dropdown.
                if (step == 0) {
                    nextButton.isEnabled = s.toString().isNotEmpty()
                    emailEditTextView.setErrorText("")
                    if (emailListExpanded) {
                        clickArrow(arrowImageView)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        })
        passwordEditTextView.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The second field serves both the code step and the password step, so this
                // watcher runs whenever step is not 0.
                if (step != 0) {
                    nextButton.isEnabled = s.toString().isNotEmpty()
                    passwordEditTextView.setErrorText("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        })

        // A resend restarts the countdown and asks the presenter for a fresh code for the email
        // shown. If checkNetwork returns false, nothing happens.
        passwordEditTextView.setOnSendClickListener {
            if (checkNetwork()) {
                passwordEditTextView.startCount() //重新开始计数

                presenter.getVerificationCode(emailEditTextView.getText())
                Analytics.AnalyticsProvider.get(this).track("RESEND_CODE_REGISTERED")
            }
        }

        emailRecyclerView.layoutManager = LinearLayoutManager(this)
        emailRecyclerView.adapter = emailAdapter
        // A picked entry copies its email into the field and closes the list. A null item is
        // ignored.
        emailAdapter.setOnItemClickListener { adapter, view, position ->
            val email = emailAdapter.getItem(position)
            email?.let { info ->
                emailEditTextView.setText(info.email)
                if (emailListExpanded) {
                    clickArrow(arrowImageView)
                }
            }
        }

        // Entering step 0 also asks the presenter for login history, which comes back through
        // showEmailHistory.
        updateStep(0)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    var emailListExpanded: Boolean = false
        private set

    val presenter by lazy { LoginPresenter() }

    // Runs during construction, before any lifecycle callback, so the presenter is attached and
    // observing before initData uses it.
    init {
        presenter.attachView(this)
        lifecycle.addObserver(presenter)
    }

    // This value is passed to the settings screen. onActivityResult does not compare it, so any
    // RESULT_OK result resets the flow.
    private val requestCode = 1000


    // The same two fields feed a different presenter call at each step. At step 1 the second field
    // holds the code, and at step 2 it holds the password.
    fun clickNext(v: View) {
        when (step) {
            0 -> {
                presenter.checkEmail(emailEditTextView.getText())
                Analytics.AnalyticsProvider.get(this).track("CLICK_EMAIL_NEXT")
            }
            1 -> {
                presenter.verificationCode(emailEditTextView.getText(), passwordEditTextView.getText())
                Analytics.AnalyticsProvider.get(this).track("VERIFY_CODE_NEXT")
            }
            2 -> {

                presenter.login(emailEditTextView.getText(), passwordEditTextView.getText())
                passwordEditTextView.editTextView.hideKeyboard(this)
                Analytics.AnalyticsProvider.get(this).track("CLICK_LOGIN")
            }
        }

    }

    // Reconfigures the shared second field for the new step and clears it, so text never carries
    // over from one step to the next. The enabled state of the button is then recomputed from what
    // the fields now contain.
    fun updateStep(newStep: Int) {
        step = newStep
        when (newStep) {
            0 -> {
                // History is reloaded every time the flow returns here. The arrow is not shown
                // again here; only showEmailHistory makes it visible.
                presenter.getHistoryLogin()
                descTextView.text = getString(R.string.login_welcome_desc1)
                emailEditTextView.isEnabled = true
                emailEditTextView.setErrorEnable(true)
                passwordEditTextView.visibility = View.GONE
                passwordEditTextView.clearText()
                nextButton.text = getString(R.string.next)
                passwordEditTextView.resetCount()

                passwordEditTextView.setErrorText("")
                nextButton.isEnabled = !emailEditTextView.getText().isNullOrEmpty()
                TransitionManager.beginDelayedTransition(parentLayout)
            }
            1 -> {
                descTextView.text = getString(R.string.email_send_tips)
                emailEditTextView.isEnabled = false
                emailEditTextView.setErrorEnable(false)
                passwordEditTextView.visibility = View.VISIBLE
                passwordEditTextView.clearText()
                passwordEditTextView.setTips(getString(R.string.verification_code))
                passwordEditTextView.setHint(getString(R.string.enter_verification_code))
                passwordEditTextView.setInputType(InputType.TYPE_CLASS_NUMBER)
                passwordEditTextView.setToggleEnable(false)
                // A maximum of 6 fits the code. Step 2 passes -1 to remove the limit for
                // passwords.
                passwordEditTextView.setMaxLength(6)
                passwordEditTextView.startCount()
                passwordEditTextView.setSendEnable(true)
                nextButton.text = getString(R.string.next)
                nextButton.isEnabled = !passwordEditTextView.getText().isNullOrEmpty()

                if (emailListExpanded) {
                    clickArrow(arrowImageView)
                }
                // The list is closed first and the arrow hidden, so the dropdown cannot reopen
                // while the email field is locked.
                arrowImageView.visibility = View.GONE
                TransitionManager.beginDelayedTransition(parentLayout)
            }

            2 -> {
                descTextView.text = getString(R.string.login_welcome_desc2)
                emailEditTextView.isEnabled = false
                emailEditTextView.setErrorEnable(false)
                passwordEditTextView.visibility = View.VISIBLE
                passwordEditTextView.clearText()
                passwordEditTextView.setTips(getString(R.string.password))
                passwordEditTextView.setHint(getString(R.string.enter_password))
                passwordEditTextView.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                passwordEditTextView.setToggleEnable(true)
                passwordEditTextView.setMaxLength(-1)

                passwordEditTextView.resetCount()
                passwordEditTextView.setSendEnable(false)

                nextButton.text = getString(R.string.login)
                nextButton.isEnabled = !passwordEditTextView.getText().isNullOrEmpty()
                if (emailListExpanded) {
                    clickArrow(arrowImageView)
                }
                arrowImageView.visibility = View.GONE
                TransitionManager.beginDelayedTransition(parentLayout)
            }

        }
    }

    override fun showLoading() {
        nextButton.showLoading()

    }

    override fun navigateToSettings() {
        // Opens settings with the current email. The result comes back through onActivityResult
        // under requestCode.
        NoteNavigator.settingsNavigator.openForResult(this,emailEditTextView.getText(),requestCode)
    }

    override fun hideLoading() {
        nextButton.hideLoading()
    }

    override fun showEmailError() {
        emailEditTextView.setErrorText(getString(R.string.email_error))
    }

    // The first entry fills the field. The adapter and arrow are set only for two or more entries:
    // with three, the field gets the first and the dropdown lists all three.
    override fun showEmailHistory(list: List<DBInfo>) {
        emailEditTextView.setText(list[0].email)
        if (list.size > 1) {
            emailAdapter.setNewData(list.toMutableList())
            arrowImageView.visibility = View.VISIBLE
        }
    }

    override fun showVerifyCodeError() {
        passwordEditTextView.setErrorText(getString(R.string.verify_code_error))
    }

    /**
     * Shows or hides the saved email list and rotates the arrow
     */
    fun clickArrow(v: View) {
        // The flag is flipped before the branch, so the branch describes the new state. Opening
        // turns the arrow from 0 to 180 degrees over 300 ms, and closing turns it back.
        emailListExpanded = !emailListExpanded
        if (emailListExpanded) {
            emailLayout.visibility = View.VISIBLE
            ValueAnimator.ofFloat(0f, 180f).apply {
                duration = 300
                addUpdateListener {
                    val animatedValue = it.animatedValue as Float
                    //rotate arrow
                    arrowImageView.rotation = animatedValue

                }
            }.start()
        } else {
            emailLayout.visibility = View.GONE
            ValueAnimator.ofFloat(180f, 0f).apply {
                duration = 300
                addUpdateListener {
                    val animatedValue = it.animatedValue as Float
                    //rotate arrow
                    arrowImageView.rotation = animatedValue
                }
            }.start()
        }
        TransitionManager.beginDelayedTransition(parentLayout)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode==Activity.RESULT_OK){
            resetStep()
        }
    }
    // Setting step to 0 before onBackPressed makes the back handler call super and leave the
    // activity, instead of returning to the email step.
    override fun resetStep() {
        step=0
        onBackPressed()
    }

    // From the code or password step, back returns to the email step. Only step 0 hands back to
    // the default behavior.
    override fun onBackPressed() {
        when (step) {
            0 -> super.onBackPressed()

            1 -> {
                updateStep(0)
            }
            2 -> {
                updateStep(0)
            }
        }

    }

    override fun showPasswordError() {
        passwordEditTextView.setErrorText(getString(R.string.password_error))
    }

    // The answer from the presenter picks the step: 2 when a password is expected, otherwise 1 for
    // the emailed code.
    override fun showPasswordStep(isPassword: Boolean) {
        if (isPassword) {
            updateStep(2)
        } else {
            updateStep(1)
        }
    }
}
