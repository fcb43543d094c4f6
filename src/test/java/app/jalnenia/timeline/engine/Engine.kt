package app.jalnenia.timeline.engine

import android.app.Service
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore.Images.ImageColumns
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import app.jalnenia.timeline.common.PermissionLists
import app.jalnenia.timeline.component.location.AnalyticsSwitch
import app.jalnenia.timeline.component.service.AnalysisService
import app.jalnenia.timeline.data.db.AppPreferences
import app.throttle.IntervalGate
import app.worker.ServiceManager
import app.worker.WorkerRegistry
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowSystem
import java.io.File
import java.time.Duration

/**
 * The system's part: a service the app starts is created once and then handed each start command,
 * as Android does; the app's clock runs on while background work runs in real time.
 */
object Engine {
    private val app get() = RuntimeEnvironment.getApplication()
    private val running = mutableMapOf<String, ServiceController<out Service>>()

    /** What the watchdog process does as it comes up (JalneniaApplication.initByProcessName). */
    fun start() {
        running.clear()
        // what the app's own start asked for (the push service) is not the engine's
        while (shadowOf(app).nextStartedService != null) continue
        freshProcess()
        ServiceManager.initDefaults(ServiceManager.instance, app, null, 2, null)
        // the manager stays started for the process: a later test starts its services again
        ServiceManager.instance.startAll()
        runServices()
    }

    fun <T : Service> service(type: Class<T>): T = type.cast(running.getValue(type.name).get())

    /** The process outlives a test: as in a new one, the workers' gates count from now and nothing is busy. */
    fun freshProcess() {
        val lastRun = IntervalGate::class.java.getDeclaredField("lastRunTime").apply { isAccessible = true }
        WorkerRegistry.instance.workers.forEach {
            lastRun.setLong(it, ShadowSystem.currentTimeMillis())
            it.resume()
        }
        AnalysisService::class.java.getDeclaredField("running").apply { isAccessible = true }.setBoolean(null, false)
        // the location client asks this app's location manager
        AnalyticsSwitch::class.java.getDeclaredField("locationManager").apply { isAccessible = true }.set(AnalyticsSwitch.instance, null)
    }

    fun runServices() {
        running.values.removeIf { shadowOf(it.get()).isStoppedBySelf }
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            val type = Class.forName(intent.component!!.className).asSubclass(Service::class.java)
            running.getOrPut(type.name) { Robolectric.buildService(type, intent).create() }.withIntent(intent).startCommand(0, 1)
        }
    }

    /** [ms] of app time pass in steps; what the services start meanwhile runs. */
    fun pass(ms: Long, step: Long = 1000) = repeat(((ms + step - 1) / step).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
        runServices()
        Thread.sleep(2)
    }

    /** The camera roll holds [photos] (taken, latitude, longitude); the app, installed at [installed], may read it. */
    fun gallery(installed: Long, vararg photos: Triple<Long, Double, Double>) {
        AppPreferences.INSTANCE.installTime = installed
        Robolectric.setupContentProvider(Gallery::class.java, "media")
        shadowOf(app).grantPermissions(*PermissionLists.getStoragePermissions().toTypedArray())
        Gallery.photos = photos.toList()
    }

    /** Runs the app until [done], for at most 20 s of real time. */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) pass(50, 50)
    }

    /** The device's location provider reports a fix taken at [time]. */
    fun fix(time: Long, lat: Double, lon: Double) {
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).also {
            it.time = time
            it.latitude = lat
            it.longitude = lon
        })
        pass(500, 50)
    }
}

/** The camera roll: photos (date taken, latitude, longitude), their files in the app's cache. */
class Gallery : ContentProvider() {
    companion object {
        var photos = listOf<Triple<Long, Double, Double>>()
    }

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) =
        MatrixCursor(projection).apply {
            photos.filter { args == null || it.first > args[0].toLong() }.sortedByDescending { it.first }.forEach { (taken, lat, lon) ->
                val file = File(context!!.cacheDir, "$taken.jpg").apply { if (!exists()) writeBytes(ByteArray(1024) { 7 }) }
                // what the device's media decoder reads from the file
                ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "image/jpeg")
                addRow(projection!!.map {
                    when (it) {
                        ImageColumns.DATE_TAKEN -> taken
                        ImageColumns.LATITUDE -> lat
                        ImageColumns.LONGITUDE -> lon
                        ImageColumns.BUCKET_DISPLAY_NAME -> "Camera"
                        ImageColumns.DATA -> file.path
                        ImageColumns.WIDTH, ImageColumns.HEIGHT -> 100
                        else -> "$taken"
                    }
                })
            }
        }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
