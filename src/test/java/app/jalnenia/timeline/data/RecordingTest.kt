package app.jalnenia.timeline.data

import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.data.bean.LocationBean
import app.jalnenia.timeline.data.db.LocationHelper
import app.jalnenia.timeline.network2.ServiceLocator
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.joda.time.DateTime
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.UUID

/** A location fix as the location client hands it in; the recording and photo tests feed these. */
internal fun fix(time: Long, lat: Double, lon: Double) = LocationBean().apply {
    uuid = UUID.randomUUID().toString()
    this.time = time
    this.lat = lat
    this.lon = lon
}

@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class RecordingTest {

    private val hour = 3_600_000L
    private val day = 24 * hour
    // 2021-06-01 08:00 UTC
    private val t0 = 1_622_534_400_000L

    @Before
    fun openStore() = runBlocking<Unit> {
        Realm.init(RuntimeEnvironment.getApplication())
        ServiceLocator.accountApi.logout()
    }

    @Test
    fun fixesBecomeRecordsListedByDayAndRangeAndSoftDeleted() = runBlocking<Unit> {
        LocationHelper.saveNewLocation(fix(t0, 31.2304, 121.4737))
        LocationHelper.saveNewLocation(fix(t0 + hour, 31.2305, 121.4738))
        LocationHelper.saveNewLocation(fix(t0 + 2 * hour, 31.2404, 121.4737))

        val recent = ServiceLocator.timelineApi.fetchRecentTimelines().data!!
        assertEquals(2, recent.size)
        val (moved, stay) = recent
        assertEquals(t0, stay.startTime)
        assertEquals(t0 + hour, stay.endTime)
        assertEquals(t0 + 2 * hour, moved.startTime)
        assertEquals(2, LocationHelper.getLatlonPoints(stay.uuid).size)

        val dayPage = ServiceLocator.timelineApi.fetchTimelineSpan(t0 - hour, t0 + day).data!!
        assertEquals(2, dayPage.list.size)
        assertEquals(DateTime(t0 - hour).minusMonths(1).millis.toString(), dayPage.lastTime)
        assertTrue(dayPage.isEnd)
        assertFalse(ServiceLocator.timelineApi.fetchTimelineSpan(t0 + hour, t0 + day).data!!.isEnd)
        assertTrue(ServiceLocator.timelineApi.fetchTimelineSpan(t0 + day, t0 + 2 * day).data!!.list.isEmpty())
        val range = ServiceLocator.timelineApi.fetchTimelinesBetween(t0 + 30 * 60_000L, t0 + 90 * 60_000L).data!!
        assertEquals(listOf(stay.uuid), range.map { it.uuid })
        assertEquals(t0 + 30 * 60_000L, range[0].startTime)

        stay.deleteReason = "timeline_rm_r_1"
        ServiceLocator.timelineApi.updateTimeline(stay)
        assertEquals(listOf(moved.uuid), ServiceLocator.timelineApi.fetchRecentTimelines().data!!.map { it.uuid })
        val deleted = ServiceLocator.timelineApi.fetchTimelineAtTime(stay.uuid, 0).data!!
        assertTrue(deleted.isDelete())
        assertEquals("timeline_rm_r_1", deleted.deleteReason)
        assertFalse(ServiceLocator.timelineApi.fetchTimelineAtTime("none", 0).isSuccess)
    }

    @Test
    fun aFixWithinTheStayExtendsItAndOneFarAwayStartsANewRecord() = runBlocking<Unit> {
        LocationHelper.saveNewLocation(fix(t0, 31.2304, 121.4737))
        // about 80 m away: within the 100 m radius of the stay
        LocationHelper.saveNewLocation(fix(t0 + hour, 31.2311, 121.4737))
        assertEquals(1, ServiceLocator.timelineApi.fetchRecentTimelines().data!!.size)
        // about 150 m away: outside it
        LocationHelper.saveNewLocation(fix(t0 + 2 * hour, 31.2318, 121.4737))
        val records = ServiceLocator.timelineApi.fetchRecentTimelines().data!!
        assertEquals(2, records.size)
        assertEquals(t0 + hour, records[1].endTime)
        assertTrue(LocationHelper.getUnassignedLocations().isEmpty())
    }

    @Test
    fun aRecordIsPlacedAtItsPoiGivenAsLongitudeCommaLatitude() = runBlocking<Unit> {
        LocationHelper.saveNewLocation(fix(t0, 31.2304, 121.4737))
        val record = ServiceLocator.timelineApi.fetchRecentTimelines().data!!.single()
        record.poiLocation = "121.48,31.24"
        assertEquals(31.24, record.poiLatLng.lat, 0.0)
        assertEquals(121.48, record.poiLatLng.lon, 0.0)
    }

    @Test
    fun locationsBetweenTwoTimes() = runBlocking<Unit> {
        for (i in 0..4) LocationHelper.saveNewLocation(fix(t0 + i * hour, 31.2304, 121.4737))
        val locations = ServiceLocator.locationApi.fetchLocations(t0 + hour, t0 + 3 * hour).data!!
        assertEquals(listOf(t0 + hour, t0 + 2 * hour, t0 + 3 * hour), locations.map { it.time })
    }
}
