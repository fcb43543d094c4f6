package app.jalnenia.timeline.account

import android.app.Activity
import android.content.Intent
import android.view.View
import app.jalnenia.timeline.network.ok
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.module.main.profile.accountandsafe.findpassword.FindPasswordActivity
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.data.db.InitUtil
import app.jalnenia.timeline.network.ServerTest
import app.jalnenia.timeline.network.TestServer
import app.jalnenia.timeline.network.runApp
import app.jalnenia.timeline.network.routeFromThisApp
import android.os.Looper
import app.jalnenia.timeline.ui.module.loginandregister.login.LoginActivity
import app.jalnenia.timeline.ui.module.main.MainActivity
import app.jalnenia.timeline.ui.module.main.MainTab
import app.jalnenia.timeline.ui.module.main.profile.buy.BuyProductActivity
import app.jalnenia.timeline.ui.widget.TabsView
import app.jalnenia.timeline.user.UserLoader
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import app.jalnenia.timeline.data.db.AppPreferences
import app.jalnenia.timeline.ui.module.loginandregister.register.RegisterActivity
import kotlinx.android.synthetic.main.activity_register.checkboxView
import kotlinx.android.synthetic.main.activity_register.confirmEditTextView
import kotlinx.android.synthetic.main.activity_register.finishButton
import kotlinx.android.synthetic.main.activity_register.nameEditTextView

/** Log in, register, forgotten password, through LoginActivity and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class LoginScreensTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val userLoader get() = UserLoader.getInstance(app)

    @Before
    fun bootstrap() = runApp<Unit> {
        InitUtil.init()
        userLoader.logout()
    }

    private fun login(type: Int) =
        Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java).putExtra("ACCOUNT_TYPE", type)).setup().get()

    /** Enters a known account, which takes the screen to its password step. */
    private fun LoginActivity.toPasswordStep(email: String) {
        emailEditTextView.setText(email)
        nextButton.press()
        waitUntil("password step") { step == 2 }
    }

    @Test
    fun logInWithEmailAndPassword() {
        val email = account(password = "abc12345")
        val screen = login(1)
        screen.toPasswordStep(email)
        screen.passwordEditTextView.setText("wrong123")
        screen.nextButton.press()
        waitUntil("wrong password refused") { screen.passwordEditTextView.error == app.getString(R.string.password_error) }
        screen.passwordEditTextView.setText("abc12345")
        screen.nextButton.press()
        waitUntil("signed in") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(userLoader.isLoggedIn)
        assertEquals(email, userLoader.email)
    }

    @Test
    fun aGuestsVipCardAsksForLoginFirstThenOpensTheVipPage() {
        val email = account(password = "abc12345")
        routeFromThisApp()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        main.findViewById<TabsView>(R.id.tvTabs).getChildAt(MainTab.Profile.ordinal).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.vivVipInfo).press()
        waitUntil("login asked for") { shadowOf(main).peekNextStartedActivity() != null }
        val asked = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, asked.component!!.className)
        assertEquals("/user/buy_vip", asked.getStringExtra("AFTER_ACTION_PATH"))
        val screen = Robolectric.buildActivity(LoginActivity::class.java, asked.putExtra("ACCOUNT_TYPE", 1)).setup().get()
        screen.toPasswordStep(email)
        screen.passwordEditTextView.setText("abc12345")
        screen.nextButton.press()
        waitUntil("the vip page") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(BuyProductActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    /** Steps 0 and 1 of the login screen with an account the server does not know: the code it sent opens registration. */
    private fun codeStep(type: Int, account: String): LoginActivity {
        val screen = login(type)
        screen.emailEditTextView.setText(account)
        screen.nextButton.press()
        waitUntil("code step and the code sent") { screen.step == 1 && TestServer.server.verificationCode(account) != null }
        return screen
    }

    private fun enterCode(screen: LoginActivity, code: String) {
        screen.passwordEditTextView.setText(code)
        screen.nextButton.press()
    }

    @Test
    fun logInWithMobileAndTheCodeTheServerSent() {
        val mobile = TestServer.newMobile()
        val screen = codeStep(0, mobile)
        enterCode(screen, "000000")
        waitUntil("wrong code refused") { screen.passwordEditTextView.error == app.getString(R.string.verify_code_error) }
        enterCode(screen, TestServer.server.verificationCode(mobile))
        waitUntil("registration opened") { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val next = shadowOf(screen).nextStartedActivityForResult
        assertEquals(RegisterActivity::class.java.name, next.intent.component!!.className)
        assertEquals(mobile, next.intent.getStringExtra("email"))
        assertEquals(0, next.intent.getIntExtra("ACCOUNT_TYPE", -1))
        assertTrue(AppPreferences.instance.token.isNotEmpty())
    }

    @Test
    fun registerANewAccountWithACode() {
        val email = TestServer.newEmail()
        val screen = codeStep(1, email)
        enterCode(screen, TestServer.server.verificationCode(email))
        waitUntil("registration opened") { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val started = shadowOf(screen).nextStartedActivityForResult
        val register = Robolectric.buildActivity(RegisterActivity::class.java, started.intent).setup().get()
        register.nameEditTextView.setText("Newcomer")
        register.findViewById<app.jalnenia.timeline.ui.widget.EditTextView>(R.id.passwordEditTextView).setText("abc12345")
        register.confirmEditTextView.setText("abc12345")
        register.checkboxView.isChecked = true
        register.finishButton.press()
        waitUntil("registered") { register.isFinishing }
        shadowOf(screen).receiveResult(started.intent, shadowOf(register).resultCode, null)
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(screen).resultCode)
        assertEquals(email, userLoader.email)
        assertTrue(userLoader.isLoggedIn)
        assertEquals("Newcomer", userLoader.nickname)
    }

    @Test
    fun emptyOrMalformedAccountsAreRefusedWithTheirOwnMessages() {
        val screen = login(0)
        screen.emailEditTextView.setText("")
        assertFalse(screen.nextButton.isEnabled)
        screen.emailEditTextView.setText("12345")
        screen.nextButton.press()
        assertEquals(app.getString(R.string.mobile_number_error), screen.emailEditTextView.error)
        screen.clickLoginType(screen.tvLoginType)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        screen.emailEditTextView.setText("not-an-email")
        screen.nextButton.press()
        assertEquals(app.getString(R.string.email_error), screen.emailEditTextView.error)
        assertEquals(0, screen.step)
    }

    @Test
    fun theSavedAccountsListOffersTheLastAccount() {
        val email = account()
        val screen = login(1)
        screen.toPasswordStep(email)
        screen.passwordEditTextView.setText("abc12345")
        screen.nextButton.press()
        waitUntil("signed in") { screen.isFinishing }
        val again = login(1)
        waitUntil("saved accounts") { again.emailEditTextView.text == email }
    }

    @Test
    fun aForgottenPasswordIsResetWithACodeAndLogsIn() {
        val email = account(password = "forgot123")
        val screen = login(1)
        screen.toPasswordStep(email)
        screen.clickForgotPassword(screen.forgotPasswordTextView)
        val started = shadowOf(screen).nextStartedActivityForResult
        val find = Robolectric.buildActivity(FindPasswordActivity::class.java, started.intent).setup().get()
        find.findViewById<View>(R.id.sendTextView).performClick()
        waitUntil("reset code sent") { TestServer.server.verificationCode(email) != null }
        find.edit(R.id.codeEditTextView).setText("000000")
        find.edit(R.id.passwordEditTextView).setText("remember123")
        find.edit(R.id.confirmEditTextView).setText("remember123")
        find.findViewById<View>(R.id.nextButton).press()
        waitUntil("wrong code refused") { find.edit(R.id.codeEditTextView).error == app.getString(R.string.verify_code_error) }
        find.edit(R.id.codeEditTextView).setText(TestServer.server.verificationCode(email))
        find.findViewById<View>(R.id.nextButton).press()
        waitUntil("password reset") { find.isFinishing }
        shadowOf(screen).receiveResult(started.intent, shadowOf(find).resultCode, null)
        assertTrue(screen.isFinishing)
        assertEquals(email, userLoader.email)
        runApp { ServiceLocator.statsApi().loginByPassword(email, "remember123").ok() }
    }
}
