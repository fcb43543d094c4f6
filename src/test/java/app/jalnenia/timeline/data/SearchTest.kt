package app.jalnenia.timeline.data

import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.data.bean.Audio
import app.jalnenia.timeline.data.bean.LatlonPoint
import app.jalnenia.timeline.data.bean.Note
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.util2.LatlonUtils
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class SearchTest {

    @Before
    fun openStore() = runBlocking<Unit> {
        Realm.init(RuntimeEnvironment.getApplication())
        ServiceLocator.accountApi.logout()
    }

    private suspend fun record(hour: Int, place: String = "", lat: Double = 0.0, lon: Double = 0.0): Timeline {
        val timeline = Timeline().apply {
            setUUID()
            startTime = 1_622_534_400_000L + hour * 3_600_000L
            endTime = startTime + 1_800_000L
            poiName = place
            this.lat = lat
            this.lon = lon
        }
        ServiceLocator.timelineApi.saveTimeline(timeline)
        return timeline
    }

    private suspend fun note(timeline: Timeline, text: String) = ServiceLocator.timelineApi.addNote(timeline.uuid, Note().apply {
        uuid = UUID.randomUUID().toString()
        content = text
        timelineId = timeline.uuid
    })

    @Test
    fun searchesFindNotesPlacesAndRecordsWithNotesPicturesLabelsOrAudio() = runBlocking<Unit> {
        val park = record(1, "Central Park", 40.78, -73.96)
        note(park, "Sunny #walk#")
        val photo = record(2, "Museum", 40.77, -73.96)
        ServiceLocator.timelineApi.addPicture(photo.uuid, Picture().apply { uuid = UUID.randomUUID().toString(); path = "/a.jpg" })
        val talk = record(3, "Cafe", 48.85, 2.35)
        ServiceLocator.timelineApi.addAudio(talk.uuid, Audio.createAudio("talk.mp3"))
        val gone = record(4, "Sunny Park")
        note(gone, "sunny")
        gone.deleteReason = "timeline_rm_r_3"
        ServiceLocator.timelineApi.updateTimeline(gone)

        val api = ServiceLocator.timelineQueryApi
        assertEquals(listOf(park.uuid), api.fetchTimelinesPaged("SUNNY", true).data!!.list.map { it.uuid })
        assertEquals(emptyList<String>(), api.fetchTimelinesPaged("rain", true).data!!.list.map { it.uuid })
        assertEquals(listOf(park.uuid), api.fetchTimelinesByDate("PARK", "").data!!.list.map { it.uuid })
        assertEquals(listOf(park.uuid), api.fetchAllTimelines().data!!.list.map { it.uuid })
        assertEquals(listOf(park.uuid), api.fetchTimelineList().data!!.list.map { it.uuid })
        assertEquals(listOf(photo.uuid), api.fetchTimelineSummary().data!!.list.map { it.uuid })
        assertEquals(listOf(talk.uuid), api.fetchTimelines().data!!.list.map { it.uuid })
        val nearPark = LatlonUtils.getRange(LatlonPoint(40.78, -73.96, 2000.0))
        assertEquals(setOf(park.uuid, photo.uuid), api.fetchTimelinesInRange(nearPark).data!!.list.map { it.uuid }.toSet())
    }
}
