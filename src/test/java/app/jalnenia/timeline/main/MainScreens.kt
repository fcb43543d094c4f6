package app.jalnenia.timeline.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Runs the main looper, its clock moving, until [done] holds (at most ten seconds). */
fun settle(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
        Thread.sleep(5)
    }
    assertTrue(what, done())
}

fun find(view: View, test: (View) -> Boolean): View? = when {
    test(view) -> view
    view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), test) }.firstOrNull()
    else -> null
}

/** Presses the entry labelled [label] of the dialog on screen. */
fun clickInDialog(label: String) {
    find(ShadowDialog.getLatestDialog().window!!.decorView) { it is TextView && it.text.toString() == label }!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
