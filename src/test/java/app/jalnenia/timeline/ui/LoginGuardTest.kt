package app.jalnenia.timeline.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.RuntimeEnvironment
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util2.LoginGuard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginGuardTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun network(type: Int, state: NetworkInfo.State) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val detailed = if (state == NetworkInfo.State.CONNECTED) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detailed, type, 0, true, state))
    }

    @Test
    fun offlineStopsTheCallAndTellsTheUserOnlyWhenAsked() {
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED)
        assertFalse(LoginGuard.check(context))
        assertNull(ShadowToast.getTextOfLatestToast())
        assertFalse(LoginGuard.check(context, true))
        assertEquals(context.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aConnectedNetworkPassesAndOnlyCellularCountsAsMobile() {
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED)
        assertTrue(LoginGuard.check(context, true))
        assertFalse(LoginGuard.isMobileNetwork(context))
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED)
        assertTrue(LoginGuard.isMobileNetwork(context))
    }
}
