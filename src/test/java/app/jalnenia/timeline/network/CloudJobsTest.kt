package app.jalnenia.timeline.network

import android.media.MediaMetadataRetriever
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.upload.FileType
import app.jalnenia.timeline.upload.UploadRequest
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util.aliOssFilePath
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.network.ServerResponse
import net.gotev.uploadservice.observer.request.RequestObserverDelegate
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/** The VIP and quota gate of cloud backup, uploads to OSS, share links. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class CloudJobsTest : ServerTest() {
    private val server get() = TestServer.server
    private val app get() = RuntimeEnvironment.getApplication()
    private val userLoader get() = UserLoader.getInstance(app)

    @Before
    fun signIn() = runApp { signInWithBackupOn() }

    private suspend fun becomeVip() {
        server.markPaid(ServiceLocator.paymentApi().createOrder("weChatPayService", "vip_year", "vip").ok().orderId)
        userLoader.refreshUserInfo()
    }

    @Test
    fun backupNeedsVipAndRoom() = runApp<Unit> {
        assertFalse(userLoader.canSyncPicture)
        assertFalse(userLoader.hasEnoughSpace())
        assertFalse(ServiceLocator.statsApi().getCloudInfo().ok().canUpload())
        becomeVip()
        assertTrue(userLoader.canSyncPicture)
        assertTrue(userLoader.hasEnoughSpace())
        assertTrue(ServiceLocator.statsApi().getCloudInfo().ok().canUpload())
    }

    @Test
    fun pictureAndAudioGoToOssWithTheServerCallbackAndShare() = runApp<Unit> {
        becomeVip()
        val room = ServiceLocator.statsApi().getCloudInfo().ok().remainSize
        val picture = upload("pic-1", "jpg", "image/jpeg", FileType.IMAGE)
        val audio = upload("rec-1", "m4a", "audio/mp4", FileType.AUDIO)
        assertEquals(userLoader.cloudStoragePath + "pic-1.jpg", picture)
        assertArrayEquals(ByteArray(2048) { 1 }, server.`object`(picture))
        assertTrue(server.`object`(audio) != null)
        // the server callback counted both objects against the quota
        assertEquals(room - 2 * 2048, ServiceLocator.statsApi().getCloudInfo().ok().remainSize)
        assertTrue(ServiceLocator.statsApi().createShareLink(picture).ok().shareUUID.isNotEmpty())
    }

    private fun upload(id: String, suffix: String, mimeType: String, type: FileType): String {
        val file = File(app.cacheDir, "$id.$suffix").apply { writeBytes(ByteArray(2048) { 1 }) }
        // what the device's media decoder would read from the file
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, mimeType)
        var done: UploadInfo? = null
        val request = UploadRequest(app).addFile(file.path, id, type)
        request.register(app, object : RequestObserverDelegate {
            override fun onProgress(context: android.content.Context, uploadInfo: UploadInfo) {}
            override fun onSuccess(context: android.content.Context, uploadInfo: UploadInfo, serverResponse: ServerResponse) {}
            override fun onError(context: android.content.Context, uploadInfo: UploadInfo, exception: Throwable) {}
            override fun onCompleted(context: android.content.Context, uploadInfo: UploadInfo) { done = uploadInfo }
            override fun onCompletedWhileNotObserving() {}
        })
        request.startUpload()
        val until = System.currentTimeMillis() + 20_000
        while (done == null && System.currentTimeMillis() < until) {
            Thread.sleep(20)
        }
        val uploaded = done!!.files.single()
        assertTrue(uploaded.successfullyUploaded)
        return uploaded.aliOssFilePath
    }
}
