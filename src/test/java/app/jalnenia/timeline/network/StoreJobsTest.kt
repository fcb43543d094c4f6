package app.jalnenia.timeline.network

import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.data.db.InitUtil
import app.jalnenia.timeline.network2.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Version, products, orders and redeem codes. A purchase check stays in force. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class StoreJobsTest : ServerTest() {
    private val server get() = TestServer.server
    private val pay get() = ServiceLocator.paymentApi()

    @Before
    fun signIn() = runApp<Unit> {
        InitUtil.init()
        logInNewAccount()
    }

    private suspend fun vipState() = ServiceLocator.statsApi().loginAsGuest().ok().user.isVip()

    @Test
    fun versionCheck() = runApp<Unit> {
        assertEquals("3.2.0", ServiceLocator.accountApi().checkUpgrade().ok().v)
    }

    @Test
    fun productList() = runApp<Unit> {
        assertEquals(listOf("vip_month", "vip_year"), pay.fetchProducts().ok().skuList.map { it.skuId })
    }

    @Test
    fun orderStaysUnpaidUntilPaidAndReportsItsResult() = runApp<Unit> {
        val cancelled = pay.createOrder("weChatPayService", "vip_month", "vip").ok().orderId
        assertEquals("UNPAID", server.orderState(cancelled))
        pay.cancelOrder(cancelled).ok()
        assertEquals("CANCELLED", server.orderState(cancelled))
        val failed = pay.createOrder("weChatPayService", "vip_month", "vip").ok().orderId
        pay.refundOrder(failed).ok()
        assertEquals("FAILED", server.orderState(failed))
        val paid = pay.createOrder("weChatPayService", "vip_year", "vip").ok().orderId
        pay.payOrder(paid).ok()
        assertFalse(vipState() == 1)
        server.markPaid(paid)
        assertEquals(1, vipState())
    }

    @Test
    fun redeemCodeOnce() = runApp<Unit> {
        pay.deleteOrder("TLMONTH2024B").ok()
        assertEquals(1, vipState())
        assertFalse(pay.deleteOrder("TLMONTH2024B").isSuccess)
    }
}
