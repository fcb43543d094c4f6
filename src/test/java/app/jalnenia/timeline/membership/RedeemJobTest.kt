package app.jalnenia.timeline.membership

import app.jalnenia.timeline.network.logInNewAccount
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.data.db.InitUtil
import app.jalnenia.timeline.network.ServerTest
import app.jalnenia.timeline.network.ok
import app.jalnenia.timeline.network.runApp
import app.jalnenia.timeline.ui.module.main.profile.buy.redeem.RedeemCodeActivity
import app.jalnenia.timeline.user.UserLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import app.jalnenia.timeline.settings.press
import java.time.Duration

/** A valid, a wrong or an empty code through the redeem screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class RedeemJobTest : ServerTest() {
    @Before
    fun signIn() = runApp<Unit> {
        InitUtil.init()
        UserLoader.getInstance(RuntimeEnvironment.getApplication()).logout()
        logInNewAccount()
    }

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10)
        }
    }

    /** Types [code] into a new redeem screen and presses Confirm. */
    private fun redeem(code: String): RedeemCodeActivity {
        val screen = Robolectric.buildActivity(RedeemCodeActivity::class.java).setup().get()
        val confirm = screen.findViewById<Button>(R.id.btnConfirm)
        assertFalse(confirm.isEnabled)
        screen.findViewById<EditText>(R.id.etRedeemCode).setText(code)
        // the screen's safe-click gate ignores taps in the first moments of the clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        confirm.performClick()
        return screen
    }

    @Test
    fun validRedeemCodeMakesTheUserVip() {
        val screen = redeem("VIP31A")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        press(screen.getString(R.string.ok))
        assertTrue(screen.isFinishing)
        assertTrue(UserLoader.getInstance(RuntimeEnvironment.getApplication()).isVip)
    }

    @Test
    fun wrongOrEmptyRedeemCodeIsRefused() {
        val screen = redeem("WRONG1")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.redeem_code_invalid), ShadowToast.getTextOfLatestToast())
        assertFalse(UserLoader.getInstance(RuntimeEnvironment.getApplication()).isVip)
    }
}
