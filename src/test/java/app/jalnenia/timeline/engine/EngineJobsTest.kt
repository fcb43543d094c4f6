package app.jalnenia.timeline.engine

import android.Manifest.permission
import android.app.NotificationManager
import android.location.LocationManager
import android.app.AlarmManager
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.component.service.AnalysisService
import app.jalnenia.timeline.data.db.AppPreferences
import app.jalnenia.timeline.data.db.LocationHelper
import app.jalnenia.timeline.data.fix
import app.jalnenia.timeline.prefs.SharedPreferencesStore
import app.jalnenia.worker.service.WatchDogService
import org.junit.Assert.assertTrue
import app.jalnenia.timeline.data.bean.CommonAddress
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.data.db.CommonAddressModel
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The background engine as the app starts it, driven by the app's clock, fixes and photos. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class, instrumentedPackages = ["com.umeng", "app.throttle"])
class EngineJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val minute = 60_000L
    private val hour = 60 * minute
    // 2021-06-01 08:00 UTC
    private val t0 = 1_622_534_400_000L

    @Before
    fun openStore() = runBlocking<Unit> {
        Realm.init(app)
        ServiceLocator.accountApi.logout()
        shadowOf(app).grantPermissions(permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION)
    }

    private fun records() = runBlocking { ServiceLocator.timelineApi.fetchRecentTimelines().data!! }

    @Test
    fun autoRecordMakesStaysFromFixes() {
        runBlocking { CommonAddressModel().saveCommonAddress(CommonAddress().apply { uuid = "home"; name = "Home"; lat = 31.30; lon = 121.50 }) }
        Engine.start()
        Engine.pass(3 * minute)
        Engine.fix(t0, 31.2304, 121.4737)
        Engine.fix(t0 + 2 * minute, 31.2305, 121.4737)
        assertEquals(t0 + 2 * minute, records().single().endTime)
        Engine.fix(t0 + 4 * minute, 31.30, 121.50)
        val (home, stay) = records()
        assertEquals(t0 + 2 * minute, stay.endTime)
        assertEquals("home", home.commonAddressId)

        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        Engine.pass(4 * minute)
        val told = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, told.count { it.extras.getString("android.text") == app.getString(2131755194) })
    }

    @Test
    fun newPhotosJoinTheirRecordOrMakeOneNamedByThePoiStandIn() {
        runBlocking { LocationHelper.saveNewLocation(fix(t0, 31.2304, 121.4737)) }
        // the second one at the Forbidden City, a place of the POI stand-in
        Engine.gallery(t0 - 24 * hour, Triple(t0 + 10 * minute, 31.2304, 121.4737), Triple(t0 + 5 * hour, 39.916345, 116.397155))
        Engine.start()
        Engine.pass(3 * minute)
        Engine.until { records().any { it.poiName.isNotEmpty() } }
        val (fromPhoto, stay) = records()
        assertEquals(listOf(t0 + 10 * minute), stay.pictures.map { it.creationDate })
        assertEquals(t0 + 5 * hour, fromPhoto.startTime)
        assertEquals("故宫博物院", fromPhoto.poiName)
    }

    @Test
    fun remindersAreScheduledAndTheirAlarmShowsTheNotification() {
        AppPreferences.INSTANCE.installTime = System.currentTimeMillis()
        Engine.start()
        Engine.pass(3 * minute)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        assertEquals(2, alarms.size)
        alarms[0].operation!!.send()
        Engine.pass(500, 50)
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(shown.any { it.extras.getCharSequence("android.text") == app.getString(R.string.one_day_push) })
    }

    @Test
    fun analysisCountsPlacesAndUpdatesTheWatchdogNotification() {
        val now = System.currentTimeMillis()
        runBlocking {
            LocationHelper.saveNewLocation(fix(now - 24 * hour, 31.2304, 121.4737))
            LocationHelper.saveNewLocation(fix(now, 48.8566, 2.3522))
            records().zip(listOf("France" to "Paris", "china" to "上海")).forEach { (record, place) ->
                record.country = place.first
                record.city = place.second
                ServiceLocator.timelineApi.saveTimeline(record)
            }
        }
        Engine.start()
        AnalysisService.start(app)
        val watchdog = shadowOf(Engine.service(WatchDogService::class.java))
        Engine.until { watchdog.lastForegroundNotification != null }
        val prefs = SharedPreferencesStore.getInstance(app)
        assertEquals(listOf(2, 2, 2), listOf("days", "countries", "cities").map { prefs.getInt(it, 0) })
        val notification = watchdog.lastForegroundNotification
        assertTrue(notification.extras.getCharSequence("android.text").toString().startsWith("This month: 2 "))
    }
}
