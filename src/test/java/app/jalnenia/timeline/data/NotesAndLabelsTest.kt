package app.jalnenia.timeline.data

import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.data.bean.Label
import app.jalnenia.timeline.data.bean.LabelRelationship
import app.jalnenia.timeline.data.bean.Note
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.network2.ServiceLocator
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class NotesAndLabelsTest {

    private val timeline = Timeline().apply {
        setUUID()
        startTime = 1_622_534_400_000L
        endTime = startTime + 3_600_000L
    }

    @Before
    fun openStore() = runBlocking<Unit> {
        Realm.init(RuntimeEnvironment.getApplication())
        ServiceLocator.accountApi.logout()
        ServiceLocator.timelineApi.saveTimeline(timeline)
    }

    private suspend fun note(text: String): Note {
        val note = Note().apply {
            uuid = UUID.randomUUID().toString()
            content = text
            time = timeline.startTime
            timelineId = timeline.uuid
        }
        ServiceLocator.noteApi.saveNote(note)
        ServiceLocator.timelineApi.addNote(timeline.uuid, note)
        return note
    }

    private suspend fun label(name: String, vararg notes: Note): Label {
        val label = Label().apply { uuid = UUID.randomUUID().toString(); this.label = name }
        ServiceLocator.labelApi.updateLabels(listOf(label))
        ServiceLocator.labelApi.saveRelationships(notes.map { n ->
            LabelRelationship().apply { uuid = UUID.randomUUID().toString(); labelId = label.uuid; noteId = n.uuid }
        })
        return label
    }

    private suspend fun contents() = ServiceLocator.timelineApi.fetchTimelineAtTime(timeline.uuid, 0).data!!
        .notes.map { it.content }.sorted()

    @Test
    fun notesWithLabelsAreSavedUpdatedRenamedMergedAndRecoloured() = runBlocking<Unit> {
        val walk = note("walk #park#")
        val again = note("#park# again")
        val lawn = note("lawn #garden#")
        val park = label("park", walk, again)
        val garden = label("garden", lawn)
        walk.content = "long walk #park#"
        ServiceLocator.noteApi.saveNote(walk)
        assertEquals(listOf("#park# again", "lawn #garden#", "long walk #park#"), contents())
        assertEquals(2, ServiceLocator.labelApi.countLabels(park.uuid).data)

        // rename: no label has the new name, so the notes and the label change
        assertFalse(ServiceLocator.labelApi.fetchLabel("yard").isSuccess)
        val gardenNotes = ServiceLocator.labelApi.fetchRelationshipsByLabel(garden.uuid).data!!.map { it.noteId }
        ServiceLocator.noteApi.deleteNotes(gardenNotes.toTypedArray(), "#garden#", "#yard#")
        garden.label = "yard"
        ServiceLocator.labelApi.saveLabel(garden)
        assertEquals(garden.uuid, ServiceLocator.labelApi.fetchLabel("yard").data!!.uuid)

        // merge: "park" takes the name of the existing "yard"
        val moved = ServiceLocator.labelApi.fetchRelationshipsByLabels(park.uuid, garden.uuid).data!!.map { it.noteId }
        ServiceLocator.noteApi.deleteNotes(moved.toTypedArray(), "#park#", "#yard#")
        assertEquals(listOf("#yard# again", "lawn #yard#", "long walk #yard#"), contents())
        assertEquals(3, ServiceLocator.labelApi.countLabels(garden.uuid).data)
        assertEquals(0, ServiceLocator.labelApi.countLabels(park.uuid).data)

        garden.color = "#FF8800"
        ServiceLocator.labelApi.saveLabel(garden)
        assertEquals("#FF8800", ServiceLocator.labelApi.fetchLabelById(garden.uuid).data!!.color)
    }

    @Test
    fun labelCountsLeaveOutDeletedNotesAndDeletedLinks() = runBlocking<Unit> {
        val a = note("#tea#")
        val b = note("#tea# time")
        val c = note("more #tea#")
        val tea = label("tea", a, b, c)
        ServiceLocator.noteApi.removeNotes(arrayOf(a.uuid))
        ServiceLocator.labelApi.deleteLabel(b.uuid)
        assertEquals(1, ServiceLocator.labelApi.countLabels(tea.uuid).data)
        assertEquals(listOf(c.uuid), ServiceLocator.labelApi.fetchRelationshipsByUser(c.uuid).data!!.map { it.noteId })
    }
}
