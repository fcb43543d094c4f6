package app.jalnenia.timeline.engine

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Environment
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.component.service.UpdateService
import app.jalnenia.timeline.data.bean.Audio
import app.jalnenia.timeline.data.db.AppPreferences
import app.jalnenia.timeline.network.ServerTest
import app.jalnenia.timeline.network.TestServer
import app.jalnenia.timeline.network.ok
import app.jalnenia.timeline.network.runApp
import app.jalnenia.timeline.network.signInWithBackupOn
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.user.UserLoader
import app.storage.AppPaths
import com.igexin.sdk.PushManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.net.URI

/** The engine's jobs that reach the server: backup, the app update and push. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class, instrumentedPackages = ["com.umeng", "app.throttle"])
class EngineServerJobsTest : ServerTest() {
    private val server get() = TestServer.server
    private val app get() = RuntimeEnvironment.getApplication()
    private val userLoader get() = UserLoader.getInstance(app)
    private val minute = 60_000L

    @Before
    fun signIn() = runApp { signInWithBackupOn() }

    /** The next test signs in anew, as after a sign-out (which lets go of this user's OSS keys). */
    @After
    fun signOut() = runApp { userLoader.logout() }

    private fun becomeVip() = runApp {
        server.markPaid(ServiceLocator.paymentApi().createOrder("weChatPayService", "vip_year", "vip").ok().orderId)
        userLoader.refreshUserInfo()
    }

    @Test
    fun backupUploadsNewPhotosAndAudioOnlyForAVip() {
        val now = System.currentTimeMillis()
        // taken after the sign-in, from which the import starts
        Engine.gallery(now - 60 * minute, Triple(now + 1, 31.2304, 121.4737))
        val audio = Audio.createAudio("memo.m4a").apply { setUnUploadOss() }
        val memo = File(AppPaths.getAudioFilePath(audio.path)).apply { parentFile!!.mkdirs() }
        memo.writeBytes(ByteArray(2048) { 3 })
        ShadowMediaMetadataRetriever.addMetadata(memo.path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/mp4")
        Engine.start()
        Engine.pass(3 * minute)
        Engine.until { runApp { ServiceLocator.pictureApi.countPicturesTotal().data } == 1 }
        runApp { ServiceLocator.timelineApi.addAudio(ServiceLocator.timelineApi.fetchRecentTimelines().ok().single().uuid, audio) }
        Engine.pass(3 * minute)
        // not a VIP: nothing leaves the device
        assertEquals(1, runApp { ServiceLocator.pictureApi.fetchPicturesPage().ok().size })
        assertEquals(1, runApp { ServiceLocator.audioApi.fetchAudioList().ok().size })

        becomeVip()
        Engine.pass(3 * minute)
        Engine.until { runApp { ServiceLocator.pictureApi.countPictures().data } == 1 && !runApp { ServiceLocator.audioApi.fetchAudioList().isSuccess } }
        assertEquals(1, runApp { ServiceLocator.pictureApi.countPictures().data })
        assertArrayEquals(ByteArray(2048) { 3 }, server.`object`(userLoader.cloudStoragePath + audio.uuid + ".m4a"))
    }

    @Test
    fun updateDownloadsTheNewVersionAndOpensTheInstaller() {
        val upgrade = runApp { ServiceLocator.accountApi().checkUpgrade().ok() }
        Engine.start()
        // what MainActivity.startDownload hands the service
        app.startService(Intent(app, UpdateService::class.java).putExtra("url", upgrade.url).putExtra("version", upgrade.v))
        Engine.until { shadowOf(app).peekNextStartedActivity() != null }
        val installer = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        val apk = File(Environment.getExternalStorageDirectory(), "Jalnenia/download/Jalnenia${upgrade.v}.apk").readBytes()
        assertArrayEquals(stubserver.StubServer.apk(URI(upgrade.url).path), apk)
    }

    @Test
    fun pushReportsTheClientIdAndTagsTheUser() {
        Engine.start()
        PushManager.getInstance().initialize(app)
        Engine.runServices()
        val clientId = PushManager.getInstance().getClientid(app)
        Engine.until { server.pushId(AppPreferences.INSTANCE.token) == clientId }
        assertEquals(clientId, server.pushId(AppPreferences.INSTANCE.token))
        assertEquals("login", app.getSharedPreferences("getui_standin", 0).getString("tags", ""))
    }

    @Test
    fun backupSkipsPhotosPastTheSpaceLeft() {
        val now = System.currentTimeMillis()
        // three photos of 1 KB each
        Engine.gallery(now - 60 * minute, *(1..3).map { Triple(now + it, 31.2304, 121.4737) }.toTypedArray())
        becomeVip()
        server.useSpace(AppPreferences.INSTANCE.token, 1500)
        Engine.start()
        Engine.pass(3 * minute)
        Engine.until { runApp { ServiceLocator.pictureApi.countPictures().data } == 1 }
        Engine.pass(2 * minute + 1000)
        assertEquals(1, runApp { ServiceLocator.pictureApi.countPictures().data })
        assertEquals(2, runApp { ServiceLocator.pictureApi.fetchPicturesPage().ok().size })
    }
}
