package app.jalnenia.timeline.records

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.provider.MediaStore
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.data.bean.Note
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.module.main.timeline.edit.PictureAdapter
import app.jalnenia.timeline.ui.module.main.timeline.photo.photoview.PhotoViewActivity
import app.jalnenia.timeline.ui.module.main.timeline.preview.TimelinePreviewNoteActivity
import app.jalnenia.timeline.ui.module.main.timeline.preview.TimelinePreviewPhotoActivity
import app.jalnenia.timeline.ui.widget.MyViewPager
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class PreviewJobsTest {

    @Test
    fun photosArePagedTheNoteOpenedAPhotoViewedAndSavedToTheGallery() = runBlocking<Unit> {
        val app = RuntimeEnvironment.getApplication()
        Realm.init(app)
        ServiceLocator.accountApi.logout()
        val timeline = Timeline().apply { setUUID(); startTime = 1_622_534_400_000L; endTime = startTime + 60_000 }
        ServiceLocator.timelineApi.saveTimeline(timeline)
        ServiceLocator.timelineApi.addNote(timeline.uuid, Note().apply {
            uuid = UUID.randomUUID().toString(); content = "lunch"; time = timeline.startTime; timelineId = timeline.uuid })
        val pictures = (1..3).map { n ->
            val file = File(app.filesDir, "pic$n.png").apply { outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
            Picture().apply { uuid = "pic$n"; path = file.path; storyUuid = timeline.uuid; startTime = timeline.startTime; sortTime = 10L - n }
                .also { ServiceLocator.timelineApi.addPicture(timeline.uuid, it) }
        }

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TimelinePreviewPhotoActivity.start(host, timeline.uuid, timeline.startTime, pictures[0].uuid, arrayOf(timeline.uuid))
        val preview = Robolectric.buildActivity(TimelinePreviewPhotoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        settle { preview.findViewById<TextView>(R.id.tvSubTitle).text.isNotEmpty() }
        preview.findViewById<MyViewPager>(R.id.mvpPhotos).currentItem = 0
        settle()
        assertEquals("1/3", preview.findViewById<TextView>(R.id.tvSubTitle).text.toString())
        preview.findViewById<MyViewPager>(R.id.mvpPhotos).currentItem = 1
        settle()
        assertEquals("2/3", preview.findViewById<TextView>(R.id.tvSubTitle).text.toString())
        assertEquals("lunch", preview.findViewById<TextView>(R.id.tvNote).text.toString())

        preview.findViewById<android.view.View>(R.id.ibDownload).performClick()
        val asked = shadowOf(preview).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        preview.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        settle { shadowOf(app.contentResolver).insertStatements.isNotEmpty() }
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(app.contentResolver).insertStatements.single().uri)

        preview.findViewById<TextView>(R.id.tvNote).performClick()
        val open = shadowOf(preview).nextStartedActivityForResult
        val note = Robolectric.buildActivity(TimelinePreviewNoteActivity::class.java, open.intent).setup().get()
        settle()
        val photos = note.findViewById<RecyclerView>(R.id.rvPhoto).adapter as PictureAdapter
        assertEquals(3, photos.data.size)
        photos.getOnItemClickListener()!!.onItemClick(photos, note.window.decorView, 2)
        val view = shadowOf(note).nextStartedActivityForResult
        assertEquals(PhotoViewActivity::class.java.name, view.intent.component!!.className)
        val viewer = Robolectric.buildActivity(PhotoViewActivity::class.java, view.intent).setup().get()
        assertEquals(2, viewer.findViewById<MyViewPager>(R.id.photoViewPager).currentItem)
        assertTrue(viewer.findViewById<MyViewPager>(R.id.photoViewPager).adapter!!.count == 3)
    }
}
