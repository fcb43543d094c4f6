package app.jalnenia.timeline.account

import android.view.View
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.data.db.AppPreferences
import app.jalnenia.timeline.data.db.InitUtil
import app.jalnenia.timeline.network.ServerTest
import app.jalnenia.timeline.network.TestServer
import app.jalnenia.timeline.network.ok
import app.jalnenia.timeline.network.runApp
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.module.main.profile.accountandsafe.AccountSafeActivity
import app.jalnenia.timeline.ui.module.main.profile.accountandsafe.bind.BindActivity
import app.jalnenia.timeline.ui.module.main.profile.accountandsafe.modifypassword.ModifyPasswordActivity
import app.jalnenia.timeline.ui.module.main.profile.accountandsafe.cleardata.ConfirmPasswordActivity
import app.jalnenia.timeline.ui.module.splash.SplashActivity
import app.jalnenia.timeline.user.UserLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The account and safety screens of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class AccountSafeScreensTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val userLoader get() = UserLoader.getInstance(app)
    private val api get() = ServiceLocator.statsApi()

    @Before
    fun bootstrap() = runApp<Unit> {
        InitUtil.init()
        userLoader.logout()
    }

    /** A new account, signed in as the login screen leaves it. */
    private fun signedIn(password: String = "abc12345"): String {
        val email = account(password = password)
        runApp {
            val login = api.loginByPassword(email, password).ok()
            AppPreferences.setToken(login.token)
            userLoader.switchUser(login.user, false)
        }
        return email
    }

    private fun accountSafe() = Robolectric.buildActivity(AccountSafeActivity::class.java).setup().get()

    /** Presses a row of the account screen and opens the screen it starts. */
    private fun <T : android.app.Activity> open(row: Int, cls: Class<T>): T {
        val host = accountSafe()
        host.findViewById<View>(row).press()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun changePasswordChecksTheOldOne() {
        val email = signedIn("old12345")
        val screen = open(R.id.sivChangePassword, ModifyPasswordActivity::class.java)
        screen.edit(R.id.etvOldPassword).setText("wrong123")
        screen.edit(R.id.etvNewPassword).setText("new12345")
        screen.findViewById<View>(R.id.lbDone).press()
        waitUntil("old password refused") { screen.edit(R.id.etvOldPassword).error == app.getString(R.string.password_error) }
        screen.edit(R.id.etvOldPassword).setText("old12345")
        screen.findViewById<View>(R.id.lbDone).press()
        waitUntil("changed") { screen.isFinishing }
        assertEquals(app.getString(R.string.account_safe_reset_pwd_succ_input_new_pwd), ShadowToast.getTextOfLatestToast())
        runApp { api.loginByPassword(email, "new12345").ok() }
    }

    private fun bind(row: Int, account: String) {
        val screen = open(row, BindActivity::class.java)
        screen.edit(R.id.etvAccount).setText(account)
        screen.edit(R.id.etvCode).findViewById<View>(R.id.sendTextView).performClick()
        waitUntil("code sent") { TestServer.server.verificationCode(account) != null }
        screen.edit(R.id.etvCode).setText(TestServer.server.verificationCode(account))
        screen.findViewById<View>(R.id.btnFinish).press()
        waitUntil("bound") { screen.isFinishing }
    }

    @Test
    fun bindAnEmailAndAPhoneNumber() {
        signedIn()
        val mobile = TestServer.newMobile()
        val email = TestServer.newEmail()
        bind(R.id.sivMobile, mobile)
        bind(R.id.sivEmail, email)
        val user = runApp { api.loginAsGuest().ok().user }
        assertEquals(mobile, user.mobile)
        assertEquals(email, user.email)
        assertEquals(mobile, userLoader.mobile)
        assertEquals(email, userLoader.email)
    }

    @Test
    fun deleteTheAccountAfterConfirmingThePassword() {
        val email = signedIn("pw123456")
        val host = accountSafe()
        ConfirmPasswordActivity.start(host, 108)
        val screen = Robolectric.buildActivity(ConfirmPasswordActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        screen.edit(R.id.passwordEditTextView).setText("pw123456")
        screen.findViewById<android.widget.CheckBox>(R.id.checkbox).isChecked = true
        screen.findViewById<View>(R.id.nextButton).press()
        waitUntil("back to the splash") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(SplashActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertFalse(userLoader.isLoggedIn)
        assertFalse(runApp { api.loginByPassword(email, "pw123456") }.isSuccess)
    }
}
