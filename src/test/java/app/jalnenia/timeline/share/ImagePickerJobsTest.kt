package app.jalnenia.timeline.share

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import app.gallery.ImageItem
import app.jalnenia.image_picker.ui.ImagePickerActivity
import app.jalnenia.timeline.R
import app.jalnenia.timeline.ui.module.main.MainActivity
import app.jalnenia.timeline.ui.module.main.timeline.edit.EditTimelineActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import android.view.View
import app.storage.AppPaths

@RunWith(RobolectricTestRunner::class)
class ImagePickerJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val gallery = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun photo(dir: String, name: String, taken: Long) {
        val file = File(app.cacheDir, "$dir/$name").apply { parentFile!!.mkdirs() }
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        gallery.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name); put(MediaStore.Images.Media.DATA, file.path)
            put(MediaStore.Images.Media.SIZE, file.length()); put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.DATE_TAKEN, taken)
        })
    }

    private fun openPicker(): Pair<MainActivity, ImagePickerActivity> {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("shortcut_type", "shortcut_type_photo")).setup().get()
        idle()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(112, started.requestCode)
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, started.intent).setup().get()
        idle()
        return main to picker
    }

    private fun ImagePickerActivity.tap(list: Int, position: Int) {
        val rv = findViewById<RecyclerView>(list)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 5000)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** The picker's answer handed back to the screen that asked; returns the images the editor is opened with. */
    private fun confirm(main: MainActivity, picker: ImagePickerActivity): List<ImageItem> {
        picker.findViewById<android.view.View>(R.id.btnConfirm).performClick()
        val result = shadowOf(picker)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        shadowOf(main).receiveResult(Intent(app, ImagePickerActivity::class.java), result.resultCode, result.resultIntent)
        idle()
        val editor = shadowOf(main).nextStartedActivity
        assertEquals(EditTimelineActivity::class.java.name, editor.component!!.className)
        @Suppress("UNCHECKED_CAST")
        return editor.getSerializableExtra("IMAGES") as List<ImageItem>
    }

    @Test
    fun twoPhotosPickedFromAFolderReachTheCaller() {
        photo("DCIM", "a.jpg", 3); photo("Trips", "b.jpg", 2); photo("Trips", "c.jpg", 1)
        val (main, picker) = openPicker()
        assertEquals(3, picker.findViewById<RecyclerView>(R.id.rvFolders).adapter!!.itemCount)
        picker.findViewById<android.view.View>(R.id.tvTitle).performClick()
        picker.tap(R.id.rvFolders, 2)
        picker.tap(R.id.rvImages, 2)
        picker.tap(R.id.rvImages, 1)
        assertEquals(listOf("c.jpg", "b.jpg"), confirm(main, picker).map { java.io.File(it.path).name })
    }

    @Test
    fun theCameraPathReturnsTheTakenPhoto() {
        val (main, picker) = openPicker()
        picker.tap(R.id.rvImages, 0)
        val capture = shadowOf(picker).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        File(AppPaths.INSTANCE.picturesPath, output.lastPathSegment!!).outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(gallery.rows.single().getAsString(MediaStore.Images.Media.DATA), confirm(main, picker).single().path)
    }
}
