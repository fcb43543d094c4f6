package app.jalnenia.timeline.launcher

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.jalnenia.timeline.network.TestServer
import app.jalnenia.timeline.ui.module.splash.SplashGuidePrefs
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * Starts the app's LAUNCHER activity (from AndroidManifest.xml) under Robolectric, with the stand-in
 * server of stubs/server running, as a phone would start it; follows the screens it opens for a few
 * seconds, prints the one on top and saves a screenshot. `-Dlaunch.later=true` asks for a later launch
 * (the user guide was seen before); without it this is a first launch.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @Test
    fun launch() {
        TestServer.start()
        val app = RuntimeEnvironment.getApplication()
        if (System.getProperty("launch.later") == "true") SplashGuidePrefs.INSTANCE.markUserGuideShown(app)
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in AndroidManifest.xml")
        var activity: Activity? = null
        while (intent != null) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            println("Started ${cls.name}")
            repeat(60) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(5)
            }
            intent = shadowOf(activity).nextStartedActivity
        }
        val root = activity!!.window.decorView
        println("On screen: ${activity.javaClass.name} (${root.width}x${root.height} px)")
        dump(root, "  ")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("launch.screenshot", "target/screenshots/launch.png")).absoluteFile
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $png")
        TestServer.stop()
    }

    private fun dump(v: View, indent: String) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id != View.NO_ID && v.id != 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        if (id != null || text.isNotEmpty()) println("$indent${v.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), if (id != null || text.isNotEmpty()) "$indent  " else indent)
    }
}

/** `mvn -q test-compile exec:exec@launch` runs this. */
fun main() {
    val result = JUnitCore.runClasses(LaunchApp::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
