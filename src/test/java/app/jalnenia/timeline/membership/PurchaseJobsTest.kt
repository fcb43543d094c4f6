package app.jalnenia.timeline.membership

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.jalnenia.thirdparty.StringResources
import app.jalnenia.thirdparty.ThirdPartyActivity
import app.jalnenia.thirdparty.pay.wechat.WeChatPayItem
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.account.press
import app.jalnenia.timeline.account.waitUntil
import app.jalnenia.timeline.network.ServerTest
import app.jalnenia.timeline.network.TestServer
import app.jalnenia.timeline.network.runApp
import app.jalnenia.timeline.network.signInWithBackupOn
import app.jalnenia.timeline.ui.module.main.profile.buy.BuyProductActivity
import app.jalnenia.timeline.ui.module.main.profile.settings.SettingsActivity
import app.jalnenia.timeline.user.UserLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Buying VIP and a tip. No WeChat app is here, so no payment is ever confirmed by it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class PurchaseJobsTest : ServerTest() {
    private val server get() = TestServer.server
    private val userLoader get() = UserLoader.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun signIn() = runApp<Unit> {
        userLoader.logout()
        signInWithBackupOn()
    }

    /** Presses [button]: the order is created, the WeChat step runs and finds no WeChat. */
    private fun payThrough(screen: Activity, button: View) {
        button.press()
        waitUntil("order created") { shadowOf(screen).peekNextStartedActivity() != null }
        val intent = shadowOf(screen).nextStartedActivity
        val order = intent.getParcelableExtra<WeChatPayItem>("extra_model")!!.extData
        assertEquals("UNPAID", server.orderState(order))
        assertTrue(Robolectric.buildActivity(ThirdPartyActivity::class.java, intent).setup().get().isFinishing)
        waitUntil("failure reported") { server.orderState(order) == "FAILED" }
    }

    @Test
    fun buyingVipCreatesAnOrderThatStaysUnpaidWithoutWeChat() {
        val screen = Robolectric.buildActivity(BuyProductActivity::class.java).setup().get()
        val year = screen.findViewById<View>(R.id.pvProduct_2)
        waitUntil("products") { year.isSelected }
        assertEquals("年度会员", year.findViewById<TextView>(R.id.tvProductName).text.toString())
        assertEquals(3, screen.findViewById<LinearLayout>(R.id.llRightsContainer).childCount)
        payThrough(screen, screen.findViewById(R.id.btnBuySku))
        assertEquals(screen.getString(StringResources.text_pay_failure), ShadowToast.getTextOfLatestToast())
        waitUntil("buy again") { screen.findViewById<View>(R.id.btnBuySku).isEnabled }
        assertFalse(userLoader.isVip)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aTipCreatesAnOrderThatStaysUnpaid() {
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val tip = screen.findViewById<View>(R.id.sivRewardCoffee)
        assertEquals(View.VISIBLE, tip.visibility)
        payThrough(screen, tip)
        waitUntil("told") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.pay_error) }
    }
}
