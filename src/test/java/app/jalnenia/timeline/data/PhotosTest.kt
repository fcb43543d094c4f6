package app.jalnenia.timeline.data

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore.Images.ImageColumns
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.db.LocationHelper
import app.jalnenia.timeline.data.db.PictureHelper
import app.jalnenia.timeline.network2.ServiceLocator
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class PhotosTest {

    private val hour = 3_600_000L
    private val t0 = 1_622_534_400_000L

    /** The camera roll: rows of (date taken, latitude, longitude). */
    class CameraRoll : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
            val cursor = MatrixCursor(projection)
            photos.filter { args == null || it.first > args[0].toLong() }.sortedByDescending { it.first }.forEachIndexed { i, (taken, lat, lon) ->
                cursor.addRow(projection!!.map { column ->
                    when (column) {
                        ImageColumns.DATE_TAKEN -> taken
                        ImageColumns.LATITUDE -> lat
                        ImageColumns.LONGITUDE -> lon
                        ImageColumns.BUCKET_DISPLAY_NAME -> "Camera"
                        ImageColumns.DATA -> "/sdcard/DCIM/Camera/$i.jpg"
                        ImageColumns.WIDTH, ImageColumns.HEIGHT -> 100
                        else -> "$i"
                    }
                })
            }
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        var photos = listOf<Triple<Long, Double, Double>>()
    }

    @Before
    fun openStore() = runBlocking<Unit> {
        Realm.init(RuntimeEnvironment.getApplication())
        ServiceLocator.accountApi.logout()
        Robolectric.setupContentProvider(CameraRoll::class.java, "media")
    }

    @Test
    fun cameraPhotosJoinTheRecordOfTheirTimeOrStartOneAndAreCountedAndMarkedUploaded() = runBlocking<Unit> {
        LocationHelper.saveNewLocation(fix(t0, 31.2304, 121.4737))
        LocationHelper.saveNewLocation(fix(t0 + hour, 31.2304, 121.4737))
        photos = listOf(Triple(t0 + hour / 2, 31.2304, 121.4737), Triple(t0 + 5 * hour, 31.3, 121.5), Triple(t0 + 6 * hour, 0.0, 0.0))

        PictureHelper.convertPictureToTimeline(RuntimeEnvironment.getApplication())

        val records = ServiceLocator.timelineApi.fetchRecentTimelines().data!!
        assertEquals(2, records.size)
        val (fromPhoto, stay) = records
        assertEquals(Timeline.CreateFrom.PICTURE.value, fromPhoto.isFromPicture)
        assertEquals(t0 + 5 * hour, fromPhoto.startTime)
        assertEquals(listOf(t0 + 5 * hour), fromPhoto.pictures.map { it.creationDate })
        assertEquals(listOf(t0 + hour / 2), stay.pictures.map { it.creationDate })

        assertEquals(2, ServiceLocator.pictureApi.countPicturesTotal().data)
        val toUpload = ServiceLocator.pictureApi.fetchPicturesPage().data!!
        assertEquals(2, toUpload.size)
        ServiceLocator.pictureApi.uploadPictureFile(toUpload[0].uuid, "oss/photo.jpg", "image/jpeg", 2048L)
        assertEquals(1, ServiceLocator.pictureApi.countPictures().data)
        assertEquals(listOf(toUpload[1].uuid), ServiceLocator.pictureApi.fetchPicturesPage().data!!.map { it.uuid })
    }
}
