package app.jalnenia.timeline.settings

import app.jalnenia.timeline.main.clickInDialog
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The activity the screen under test started (ARouter starts it after its own threads ran). */
fun nextStartedActivity(): Intent {
    repeat(250) {
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("no activity was started")
}

/** Presses the button labelled [label] in the dialog shown last. */
fun press(label: String) {
    clickInDialog(label)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}
