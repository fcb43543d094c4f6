package app.jalnenia.timeline.settings

import android.Manifest
import android.os.Looper
import android.widget.Button
import android.widget.ProgressBar
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.component.service.ExportService
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.bean.User
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.module.main.profile.sync.export.ExportDataActivity
import app.storage.AppPaths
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.util.UUID
import javax.imageio.ImageIO

/** The export screen starts ExportService, which writes the HTML and its photos. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExportJobTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun exportWritesTheHtmlWithItsPhotosAndTheScreenShowsTheResult() {
        val file = File(app.cacheDir, "walk.png")
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file)
        val picture = Picture().apply { uuid = UUID.randomUUID().toString(); path = file.path; creationDate = 1_622_534_460_000L }
        runBlocking {
            Realm.init(app)
            ServiceLocator.accountApi.logout()
            val timeline = Timeline().apply { setUUID(); startTime = 1_622_534_400_000L; endTime = startTime + 3_600_000L; poiName = "Museum Walk" }
            ServiceLocator.timelineApi.saveTimeline(timeline)
            ServiceLocator.timelineApi.addPicture(timeline.uuid, picture)
        }
        val screen = export()
        assertEquals(100, screen.findViewById<ProgressBar>(R.id.pbProgress).progress)
        assertTrue(File(AppPaths.getDownloadsPath(), "Export/Jalnenia.html").readText().contains("Museum Walk"))
        assertTrue(File(AppPaths.getDownloadsPath(), "Export/photos/${picture.exportName}").length() > 0)
    }

    @Test
    fun anExportWithoutRecordsFinishes() {
        runBlocking {
            Realm.init(app)
            ServiceLocator.accountApi.updateAccount(User().apply { userId = "no-records" })
        }
        export()
        assertTrue(File(AppPaths.getDownloadsPath(), "Export/Jalnenia.html").exists())
    }

    /** Taps Export, runs the service it starts and waits until the button reads that the export finished. */
    private fun export(): ExportDataActivity {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = Robolectric.buildActivity(ExportDataActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        val button = screen.findViewById<Button>(R.id.btnExport)
        button.performClick()
        val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.component!!.className == ExportService::class.java.name }
        Robolectric.buildService(ExportService::class.java, intent).create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 20_000
        // the service's last step is its toast; only after it may another export start
        while (ShadowToast.getTextOfLatestToast() != app.getString(R.string.export_success) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(app.getString(R.string.export_success), button.text.toString())
        assertTrue(button.isEnabled)
        return screen
    }
}
