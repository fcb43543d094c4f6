package app.jalnenia.timeline.engine

import android.Manifest.permission
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Looper
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.component.service.AnalysisService
import app.jalnenia.timeline.component.receiver.WifiScannerResultReceiver
import app.jalnenia.timeline.component.worker.FetchLocationWorker
import app.jalnenia.timeline.data.db.LocationHelper
import app.jalnenia.timeline.data.fix
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.records.settle
import app.jalnenia.timeline.user.UserLoader
import app.throttle.IntervalGate
import io.realm.Realm
import kotlinx.coroutines.runBlocking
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
import java.time.Duration

/** The rules the engine's jobs rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class, instrumentedPackages = ["com.umeng", "app.throttle"])
class EngineRulesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun openStore() = runBlocking<Unit> {
        Realm.init(app)
        ServiceLocator.accountApi.logout()
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun aGateWaitsOneIntervalThenCatchesUpStepByStepUnlessSuspendedOrCancelled() {
        val gate = object : IntervalGate() {}
        assertFalse(gate.shouldTrigger(app))
        idle(95)
        var runs = 0
        while (gate.shouldTrigger(app)) {
            gate.advance(app)
            runs++
        }
        // 30 s steps: after 95 s three are due
        assertEquals(3, runs)
        idle(30)
        gate.suspend()
        assertFalse(gate.shouldTrigger(app))
        gate.resume()
        gate.cancel()
        assertFalse(gate.shouldTrigger(app))
    }

    private fun scan(vararg bssids: String) {
        val wifi = shadowOf(app.getSystemService(WifiManager::class.java))
        wifi.setConnectionInfo(WifiInfo.Builder().setSsid("home".toByteArray()).build())
        wifi.setScanResults(bssids.map { ScanResult().apply { SSID = "home"; BSSID = it } })
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        idle(1)
    }

    @Test
    fun onTheSameWifiTheStayGoesOnWithoutAFixAndAnotherWifiAsksForOne() {
        UserLoader.getInstance(app).setUserId("wifi-user")
        shadowOf(app).grantPermissions(permission.ACCESS_FINE_LOCATION)
        val now = System.currentTimeMillis()
        runBlocking {
            LocationHelper.saveNewLocation(fix(now - 20 * 60_000L, 31.2304, 121.4737))
            LocationHelper.saveNewLocation(fix(now - 10 * 60_000L, 31.2304, 121.4737))
        }
        WifiScannerResultReceiver.register(app)
        scan("a", "b", "c")
        scan("a", "b", "d")
        val worker = FetchLocationWorker.getInstance(app)
        worker.advance(app)
        settle()
        worker.advance(app)
        settle()
        val stay = runBlocking { ServiceLocator.timelineApi.fetchRecentTimelines().data!!.single() }
        assertTrue(stay.endTime >= now)

        scan("x", "y", "z")
        Thread.sleep(5)
        worker.advance(app)
        settle()
        assertEquals(stay.endTime, runBlocking { ServiceLocator.timelineApi.fetchRecentTimelines().data!!.single() }.endTime)
        UserLoader.getInstance(app).setUserId("")
    }

    @Test
    fun anAnalysisAskedForWhileOneRunsIsDropped() {
        Engine.freshProcess()
        val analysis = Robolectric.buildService(AnalysisService::class.java).create()
        analysis.startCommand(0, 1)
        analysis.startCommand(0, 2)
        // the service's thread takes both before the main thread runs the first calculation
        Thread.sleep(300)
        settle()
        val summaries = generateSequence { shadowOf(app).nextStartedService }.count { it.hasExtra("NOTIFICATION_TITLE") }
        assertEquals(1, summaries)
    }
}
