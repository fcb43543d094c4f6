package app.jalnenia.timeline.network

import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.data.bean.LoginResult
import app.jalnenia.timeline.data.db.AppPreferences
import app.jalnenia.timeline.data.db.InitUtil
import app.jalnenia.timeline.network.endpoint.ApiEndpoint
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.user.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Bootstrap and the account, through ServiceLocator, UserLoader and InitUtil. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class AccountJobsTest : ServerTest() {
    private val server get() = TestServer.server
    private val api get() = ServiceLocator.statsApi()
    private val userLoader get() = UserLoader.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun bootstrap() = runApp<Unit> {
        InitUtil.init()
    }

    private suspend fun register(email: String, password: String): LoginResult {
        api.unbindDevice(email).ok()
        val login = api.loginByAccount(email, server.verificationCode(email)).ok()
        AppPreferences.setToken(login.token)
        api.setUserInfo(nickname = "Tester", password = password).ok()
        return login
    }

    @Test
    fun bootstrapStoresTokenGatewayShareTextsDeleteReasonsAndTip() = runApp<Unit> {
        assertTrue(AppPreferences.instance.token.isNotEmpty())
        assertEquals(server.restUrl(), ApiEndpoint.getBaseUrl())
        assertTrue(AppPreferences.getShareConfigJson("picture").contains("My Timeline"))
        assertTrue(AppPreferences.instance.deleteReasonJson.contains("Wrong place"))
        assertEquals("tip_coffee", UserSession.getInstance(RuntimeEnvironment.getApplication()).rewardCoffeeSkuId)
    }

    @Test
    fun registerWithEmailOrMobileAndItsCode() = runApp<Unit> {
        val email = TestServer.newEmail()
        api.unbindDevice(email).ok()
        assertEquals(1, api.loginByAccount(email, server.verificationCode(email)).ok().isNewUser)
        val mobile = TestServer.newMobile()
        api.changeEmail(mobile, "+86").ok()
        val byMobile = api.loginByQq(mobile, server.verificationCode(mobile), "+86").ok()
        assertEquals(mobile, byMobile.user.mobile)
    }

    @Test
    fun logInByPasswordOrCodeThenLogOut() = runApp<Unit> {
        val email = TestServer.newEmail()
        register(email, "first-pw")
        val byPassword = api.loginByPassword(email, "first-pw").ok()
        api.unbindDevice(email).ok()
        assertEquals(byPassword.user.userId, api.loginByAccount(email, server.verificationCode(email)).ok().user.userId)

        AppPreferences.setToken(byPassword.token)
        userLoader.switchUser(byPassword.user, false)
        assertEquals(byPassword.user.userId, userLoader.uuid)
        assertEquals(email, userLoader.email)
        assertTrue(userLoader.isLoggedIn)
        userLoader.logout()
        assertFalse(userLoader.isLoggedIn)
        assertNotEquals(byPassword.token, AppPreferences.instance.token)
    }

    @Test
    fun reloadUserInfoBringsVipQuotaAndSwitches() = runApp<Unit> {
        val login = register(TestServer.newEmail(), "pw")
        userLoader.switchUser(login.user, false)
        assertFalse(userLoader.isVip)
        ServiceLocator.paymentApi().deleteOrder("TLMONTH2024A").ok()
        api.updateUserFlags("{\"sync_picture\":1}").ok()
        userLoader.refreshUserInfo()
        assertTrue(userLoader.isVip)
        assertEquals("10240.00MB", userLoader.availableSpaceText)
        assertTrue(userLoader.isSyncPicture)
    }

    @Test
    fun bindEmailAndPhone() = runApp<Unit> {
        register(TestServer.newEmail(), "pw")
        val mobile = TestServer.newMobile()
        assertTrue(api.checkNicknameAvailable(mobile, "+86").ok().isUnExistUser())
        api.sendPhoneVerificationCode(mobile, "+86").ok()
        api.updateProfile(mobile, "+86", server.verificationCode(mobile)).ok()
        val other = TestServer.newEmail()
        api.requestPasswordReset(other).ok()
        api.saveSettings(other, server.verificationCode(other)).ok()
        val user = api.loginAsGuest().ok().user
        assertEquals(mobile, user.mobile)
        assertEquals(other, user.email)
    }

    @Test
    fun changePassword() = runApp<Unit> {
        val email = TestServer.newEmail()
        register(email, "old-pw")
        api.bindPhone(email, "old-pw", "new-pw").ok()
        assertFalse(api.loginByPassword(email, "old-pw").isSuccess)
        api.loginByPassword(email, "new-pw").ok()
    }

    @Test
    fun resetForgottenPasswordWithCode() = runApp<Unit> {
        val email = TestServer.newEmail()
        register(email, "forgotten")
        api.sendVerificationCode(email).ok()
        api.loginByWeChat(email, "remembered", server.verificationCode(email)).ok()
        api.loginByPassword(email, "remembered").ok()
    }

    @Test
    fun clearCloudDataThenDeleteTheAccount() = runApp<Unit> {
        val email = TestServer.newEmail()
        register(email, "pw")
        api.deleteCloudData(email, "pw").ok()
        assertEquals("0.00", api.loginAsGuest().ok().user.vipInfo.usedSpace)
        api.refreshToken(email, "pw").ok()
        assertFalse(api.loginByPassword(email, "pw").isSuccess)
    }
}
