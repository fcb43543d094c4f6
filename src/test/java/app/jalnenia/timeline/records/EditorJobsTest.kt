package app.jalnenia.timeline.records

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.media.MediaPlayer
import app.jalnenia.timeline.ui.module.main.timeline.edit.widget.AudioRecorderView
import app.storage.AppPaths
import org.robolectric.shadows.ShadowMediaPlayer
import app.jalnenia.timeline.data.bean.Label
import app.jalnenia.timeline.ui.widget.roundbgtext.HashTagHelper
import app.jalnenia.timeline.ui.module.main.timeline.photo.photoview.PhotoViewActivity
import app.jalnenia.timeline.ui.widget.TitleBar
import android.Manifest
import android.content.Intent
import android.provider.MediaStore
import app.gallery.ImageItem
import app.jalnenia.image_picker.ui.ImagePickerActivity
import java.io.File
import android.view.View
import org.joda.time.DateTime
import org.robolectric.shadows.ShadowDialog
import android.widget.EditText
import android.widget.TextView
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.module.main.timeline.edit.EditTimelineActivity
import app.jalnenia.timeline.ui.module.main.timeline.edit.PictureAdapter
import androidx.recyclerview.widget.RecyclerView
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

@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class EditorJobsTest {

    private val timeline = Timeline().apply {
        setUUID()
        startTime = 1_622_534_400_000L
        endTime = startTime + 3_600_000L
        lat = 31.2304
        lon = 121.4737
    }

    @Before
    fun openStore() = runBlocking<Unit> {
        Realm.init(RuntimeEnvironment.getApplication())
        ServiceLocator.accountApi.logout()
        ServiceLocator.timelineApi.saveTimeline(timeline)
    }

    private fun idle() = settle()

    private fun openEditor(): EditTimelineActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        EditTimelineActivity.startForResult(host, timeline.uuid, timeline.startTime, 1)
        val editor = Robolectric.buildActivity(EditTimelineActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()
        return editor
    }

    private fun noteOf(editor: Activity) =
        (editor.findViewById<RecyclerView>(R.id.rvPhoto).adapter as PictureAdapter).headerLayout!!.getChildAt(0) as EditText

    private suspend fun stored() = ServiceLocator.timelineApi.fetchTimelineAtTime(timeline.uuid, timeline.startTime).data!!

    @Test
    fun aNoteWithLabelsIsSavedOnTheRecordAndTheLabelsCounted() = runBlocking<Unit> {
        val editor = openEditor()
        noteOf(editor).setText("walk in the #park# with #tea#")
        idle()
        editor.findViewById<TextView>(R.id.tvSave).performClick()
        settle { editor.isFinishing }
        assertTrue(editor.isFinishing)
        assertEquals("walk in the #park# with #tea#", stored().getNotes(false))
        val park = ServiceLocator.labelApi.fetchLabel("park").data!!
        assertEquals(1, ServiceLocator.labelApi.countLabels(park.uuid).data)
    }

    @Test
    fun theRecordsTimeIsChangedThenTheRecordDeleted() = runBlocking<Unit> {
        val editor = openEditor()
        assertEquals(DateTime(timeline.startTime).toString("yyyy-MM-dd HH:mm"), editor.findViewById<TextView>(R.id.tvTime).text.toString())
        editor.findViewById<TextView>(R.id.tvTime).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2021, 5, 2) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(9, 30) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val time = DateTime(2021, 6, 2, 9, 30).millis
        assertEquals("2021-06-02 09:30", editor.findViewById<TextView>(R.id.tvTime).text.toString())
        assertEquals(time, ServiceLocator.timelineApi.fetchTimelineAtTime(timeline.uuid, time).data!!.startTime)

        val delete = arrayListOf<View>().also { editor.window.decorView.findViewsWithText(it, editor.getString(R.string.delete), View.FIND_VIEWS_WITH_TEXT) }
        delete.first().performClick()
        idle()
        clickDialog(editor.getString(R.string.delete_without_reason))
        assertTrue(editor.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertTrue(ServiceLocator.timelineApi.fetchRecentTimelines().data.orEmpty().none { it.uuid == timeline.uuid })
    }

    @Test
    fun saveFollowsEachKeyAndANewRecordLeftBlankLeavesNoDraft() = runBlocking<Unit> {
        val records = ServiceLocator.timelineApi.fetchRecentTimelines().data.orEmpty().map { it.uuid }
        // the Feeds panel's "record" opens the editor so
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        EditTimelineActivity.startForResult(host, 110, EditTimelineActivity.Source.UNKNOWN, null, EditTimelineActivity.CreateUse.ADD_NOTE)
        val editor = Robolectric.buildActivity(EditTimelineActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()
        val save = editor.findViewById<TextView>(R.id.tvSave)
        noteOf(editor).setText("x")
        assertTrue(save.isEnabled)
        idle()
        noteOf(editor).setText("")
        assertFalse(save.isEnabled)
        editor.onBackPressed()
        settle { editor.isFinishing }
        assertTrue(editor.isFinishing)
        assertEquals(records, ServiceLocator.timelineApi.fetchRecentTimelines().data.orEmpty().map { it.uuid })
    }

    @Test
    fun photosFromThePickerAndTheCameraAreAddedOneRemovedAndSaved() = runBlocking<Unit> {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val editor = openEditor()
        val footer = (editor.findViewById<RecyclerView>(R.id.rvPhoto).adapter as PictureAdapter).footerLayout!!.getChildAt(0)
        val picked = arrayListOf(1, 2).map { n ->
            ImageItem().apply { id = "p$n"; path = File(app.filesDir, "p$n.jpg").apply { writeBytes(ByteArray(10)) }.path; mimeType = "image/jpeg"; size = 10; dateTaken = n.toLong() }
        }
        footer.performClick()
        clickDialog(editor.getString(R.string.choose_from_album))
        val pick = shadowOf(editor).nextStartedActivityForResult
        assertEquals(ImagePickerActivity::class.java.name, pick.intent.component!!.className)
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra(ImagePickerActivity.getResultKey(), ArrayList(picked)))
        idle()

        footer.performClick()
        clickDialog(editor.getString(R.string.take_photo))
        val camera = shadowOf(editor).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        (EditTimelineActivity::class.java.getDeclaredField("cameraFile").apply { isAccessible = true }.get(editor) as File).writeBytes(ByteArray(20))
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(3, stored().pictures.size)

        val adapter = editor.findViewById<RecyclerView>(R.id.rvPhoto).adapter as PictureAdapter
        assertEquals(3, adapter.data.size)
        adapter.getOnItemClickListener()!!.onItemClick(adapter, footer, 0)
        val view = shadowOf(editor).nextStartedActivityForResult
        val viewer = Robolectric.buildActivity(PhotoViewActivity::class.java, view.intent).setup().get()
        (viewer.customView as TitleBar).endAction1View.performClick()
        idle()
        shadowOf(editor).receiveResult(view.intent, shadowOf(viewer).resultCode, null)
        idle()
        assertEquals(2, adapter.data.size)
        editor.findViewById<TextView>(R.id.tvSave).performClick()
        idle()
        assertEquals(2, stored().pictures.size)
    }

    @Test
    fun aVoiceNoteIsRecordedPlayedBackAndDeleted() = runBlocking<Unit> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val editor = openEditor()
        val recorder = editor.findViewById<AudioRecorderView>(R.id.audioRecorderView)
        editor.findViewById<View>(R.id.ivRecord).performClick()
        settle { recorder.isRecording() && recorder.getAudio() != null }
        Thread.sleep(300)
        editor.findViewById<View>(R.id.ivRecord).performClick()
        settle { !recorder.isRecording() }
        editor.findViewById<TextView>(R.id.tvSave).performClick()
        settle { editor.isFinishing }
        val audio = stored().audio!!
        assertTrue(File(AppPaths.getAudioFilePath(audio.path)).length() > 0)

        val again = openEditor()
        val view = again.findViewById<AudioRecorderView>(R.id.audioRecorderView)
        view.clickPlayButton()
        val player = AudioRecorderView::class.java.getDeclaredField("player").apply { isAccessible = true }.get(view)!!
        assertTrue((player.javaClass.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(player) as MediaPlayer).isPlaying)
        again.findViewById<View>(R.id.ivClose).performClick()
        again.findViewById<TextView>(R.id.tvSave).performClick()
        settle { again.isFinishing }
        assertEquals(null, stored().audio)
    }

    @Test
    fun labelRules() = runBlocking<Unit> {
        // #tags# are closed on both sides and start and end with no space; a pipe is no tag mark
        val matcher = HashTagHelper.matchLabels("walk #park# and #tea time# # no# ## #a# x|y#")
        assertEquals(listOf("#park#", "#tea time#", "#a#"), generateSequence { if (matcher.find()) matcher.group() else null }.toList())

        // the tag being typed after other words is offered from the stored labels
        ServiceLocator.labelApi.updateLabels(listOf(Label().apply { uuid = "l1"; label = "park" }))
        val editor = openEditor()
        noteOf(editor).apply { setText("walk #p"); setSelection(7); text.insert(7, "a") }
        settle { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.isShowing)
    }
}
