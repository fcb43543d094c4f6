package app.jalnenia.timeline.records

import app.jalnenia.timeline.main.clickInDialog
import android.os.Looper
import org.robolectric.Shadows.shadowOf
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
    clickInDialog(label)
    settle()
}
