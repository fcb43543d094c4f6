package app.jalnenia.timeline.network

import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.component.net.client.error.ServiceErrorCodeActionsProvider
import app.jalnenia.timeline.data.db.AppPreferences
import app.jalnenia.timeline.data.db.InitUtil
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.user.UserLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The error policy: the ten-thousands digit of a code shows its message, the thousands digit
 * picks to login (1), fetch a new token (2) or stop (3); 100006 logs out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class ErrorRulesTest : ServerTest() {
    private val server get() = TestServer.server
    private val app get() = RuntimeEnvironment.getApplication()
    private val api get() = ServiceLocator.statsApi()

    @Before
    fun bootstrap() = runApp<Unit> {
        InitUtil.init()
    }

    private suspend fun signIn(email: String = TestServer.newEmail()) =
        logInNewAccount(email).also { UserLoader.getInstance(app).switchUser(it.user, false) }

    @Test
    fun wrongPasswordIsRefusedAndItsMessageShown() = runApp<Unit> {
        val email = TestServer.newEmail()
        signIn(email)
        api.setUserInfo(password = "right").ok()
        val result = api.loginByPassword(email, "wrong")
        assertFalse(result.isSuccess)
        assertEquals(result.message, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wrongOrUsedCodeIsRefused() = runApp<Unit> {
        val email = TestServer.newEmail()
        api.unbindDevice(email).ok()
        val code = server.verificationCode(email)
        assertFalse(api.loginByAccount(email, if (code == "000000") "111111" else "000000").isSuccess)
        api.loginByAccount(email, code).ok()
        assertFalse(api.loginByAccount(email, code).isSuccess)
    }

    @Test
    fun anExpiredTokenIsReplacedByANewOne() = runApp<Unit> {
        val old = AppPreferences.instance.token
        server.expireToken(old)
        assertFalse(ServiceLocator.accountApi().checkUpgrade().isSuccess)
        assertNotEquals(old, AppPreferences.instance.token)
        ServiceLocator.accountApi().checkUpgrade().ok()
    }

    @Test
    fun toLoginAndUserDeletedLogOut() = runApp<Unit> {
        signIn()
        withContext(Dispatchers.Main) { ServiceErrorCodeActionsProvider.exec(app, 11001, "please log in") }
        assertEquals("please log in", ShadowToast.getTextOfLatestToast())
        assertFalse(UserLoader.getInstance(app).isLoggedIn)

        signIn()
        withContext(Dispatchers.Main) { ServiceErrorCodeActionsProvider.exec(app, 100006, "gone") }
        assertFalse(UserLoader.getInstance(app).isLoggedIn)
    }

    @Test
    fun stopShowsNothingAndKeepsTheSession() = runApp<Unit> {
        val login = signIn()
        ShadowToast.reset()
        withContext(Dispatchers.Main) { ServiceErrorCodeActionsProvider.exec(app, 3001, "stop") }
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(login.user.userId, UserLoader.getInstance(app).uuid)
        assertTrue(AppPreferences.instance.token.isNotEmpty())
    }
}
