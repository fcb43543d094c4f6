package app.jalnenia.timeline.network

import android.os.Looper
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.data.db.AppPreferences
import app.jalnenia.timeline.data.db.InitUtil
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.upload.FileType
import app.jalnenia.timeline.upload.UploadRequest
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util.aliOssFilePath
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Issue #4, jobs 14-16: the VIP and quota gate of cloud backup, uploads to OSS, share links. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class CloudJobsTest {
    private val server = TestServer.server
    private val app get() = RuntimeEnvironment.getApplication()
    private val userLoader get() = UserLoader.getInstance(app)

    @Before
    fun signIn() = runBlocking<Unit> {
        InitUtil.init()
        val email = TestServer.newEmail()
        ServiceLocator.statsApi().unbindDevice(email).ok()
        val login = ServiceLocator.statsApi().loginByAccount(email, server.verificationCode(email)).ok()
        AppPreferences.setToken(login.token)
        userLoader.switchUser(login.user, false)
        userLoader.setFlag("sync_picture", true)
        userLoader.setFlag("sync_audio", true)
    }

    private suspend fun becomeVip() {
        ServiceLocator.paymentApi().deleteOrder("TLYEAR2024A").ok()
        userLoader.refreshUserInfo()
    }

    @Test
    fun backupNeedsVipAndRoom() = runBlocking<Unit> {
        assertFalse(userLoader.canSyncPicture)
        assertFalse(ServiceLocator.statsApi().getCloudInfo().ok().canUpload())
        becomeVip()
        assertTrue(userLoader.canSyncPicture)
        assertTrue(userLoader.hasEnoughSpace())
        assertTrue(ServiceLocator.statsApi().getCloudInfo().ok().canUpload())
    }

    @Test
    fun pictureAndAudioGoToOssWithTheServerCallbackAndShare() = runBlocking<Unit> {
        becomeVip()
        val room = ServiceLocator.statsApi().getCloudInfo().ok().remainSize
        val picture = upload("pic-1", "jpg", FileType.IMAGE)
        val audio = upload("rec-1", "m4a", FileType.AUDIO)
        assertEquals(userLoader.cloudStoragePath + "pic-1.jpg", picture)
        assertArrayEquals(ByteArray(2048) { 1 }, server.`object`(picture))
        assertTrue(server.`object`(audio) != null)
        // the server callback counted both objects against the quota
        assertEquals(room - 2 * 2048, ServiceLocator.statsApi().getCloudInfo().ok().remainSize)
        assertTrue(ServiceLocator.statsApi().createShareLink(picture).ok().shareUUID.isNotEmpty())
    }

    private fun upload(id: String, suffix: String, type: FileType): String {
        val file = File(app.cacheDir, "$id.$suffix").apply { writeBytes(ByteArray(2048) { 1 }) }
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
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val uploaded = done!!.files.single()
        assertTrue(uploaded.successfullyUploaded)
        return uploaded.aliOssFilePath
    }
}
