package app.jalnenia.timeline.data

import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.data.bean.Audio
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.network2.ServiceLocator
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class AudioTest {

    @Before
    fun openStore() = runBlocking<Unit> {
        Realm.init(RuntimeEnvironment.getApplication())
        ServiceLocator.accountApi.logout()
    }

    @Test
    fun audioOnARecordIsSavedListedForUploadMarkedUploadedAndDeleted() = runBlocking<Unit> {
        val timeline = Timeline().apply { setUUID(); startTime = 1_622_534_400_000L; endTime = startTime }
        ServiceLocator.timelineApi.saveTimeline(timeline)
        val first = Audio.createAudio("a.mp3").apply { storyUuid = timeline.uuid; setUnUploadOss() }
        val second = Audio.createAudio("b.mp3").apply { storyUuid = timeline.uuid; setUnUploadOss() }
        ServiceLocator.timelineApi.addAudio(timeline.uuid, first)
        ServiceLocator.timelineApi.addAudio(timeline.uuid, second)
        assertEquals(listOf(first.uuid, second.uuid),
            ServiceLocator.timelineApi.fetchTimelineAtTime(timeline.uuid, 0).data!!.audios.map { it.uuid })
        assertEquals(2, ServiceLocator.audioApi.fetchAudioList().data!!.size)

        ServiceLocator.audioApi.uploadAudio(first.uuid, "oss/a.mp3", "audio/mpeg", 512L)
        assertEquals(listOf(second.uuid), ServiceLocator.audioApi.fetchAudioList().data!!.map { it.uuid })

        ServiceLocator.audioApi.deleteAudios(arrayOf(second.uuid))
        assertFalse(ServiceLocator.audioApi.fetchAudioList().isSuccess)
        val stored = ServiceLocator.timelineApi.fetchTimelineAtTime(timeline.uuid, 0).data!!.audios
        assertEquals("oss/a.mp3", stored.first { it.uuid == first.uuid }.ossPath)
        assertTrue(stored.first { it.uuid == second.uuid }.isDeleted)
    }
}
