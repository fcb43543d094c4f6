package app.jalnenia.timeline.records

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Lets the main looper run what the screens post while their IO work ends, until [done] or 10 s. */
fun settle(done: () -> Boolean = { false }) {
    val end = System.currentTimeMillis() + 10_000
    var quiet = 0
    while (System.currentTimeMillis() < end && !done() && quiet < 60) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
        quiet++
    }
}

/** Presses the button labelled [label] of the dialog shown last. */
fun clickDialog(label: String) {
    fun find(view: View): TextView? = when {
        view is TextView && view.text.toString() == label -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
    find((ShadowDialog.getLatestDialog() as MaterialDialog).view)!!.performClick()
    settle()
}
