package app.jalnenia.timeline.applock

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.ui.module.app_lock.AppLockActivity
import app.jalnenia.timeline.ui.module.app_lock.AppLockGuard
import app.jalnenia.timeline.ui.module.app_lock.lock.AppLockStore
import app.jalnenia.timeline.ui.module.app_lock.lock.LockAction
import app.jalnenia.timeline.ui.module.app_lock.lock.LockType
import app.jalnenia.timeline.ui.module.app_lock.settings.AppLockSettingsActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/** Issue #12, jobs 4-5: the PIN lock through its screens and the app's lifecycle tracker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class AppLockJobsTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** The lock screen the host's last start asked for, opened as the system would. */
    private fun lockScreenFrom(host: Activity): ActivityController<AppLockActivity> {
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(AppLockActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(AppLockActivity::class.java, intent).setup().also { idle() }
    }

    /** Types a PIN on the lock screen's pad. */
    private fun type(lock: Activity, pin: String) {
        val pad = lock.findViewById<RecyclerView>(R.id.rvPin)
        val keys = (pad.adapter as BaseQuickAdapter<*, *>).data
        for (digit in pin) {
            pad.measure(0, 0); pad.layout(0, 0, 1080, 1920)
            pad.findViewHolderForAdapterPosition(keys.indexOf(digit))!!.itemView.performClick()
            idle()
        }
    }

    private fun settings() = Robolectric.buildActivity(AppLockSettingsActivity::class.java).setup().also { idle() }

    @Test
    fun setPinLockOnLeaveReturnAndUnlock() {
        val settings = settings()
        settings.get().findViewById<android.view.View>(R.id.tvAppLock).performClick()
        val create = lockScreenFrom(settings.get())
        type(create.get(), "12341235")
        assertFalse(AppLockStore.hasPin())
        type(create.get(), "24682468")
        assertTrue(AppLockStore.verifyPin("2468"))
        assertTrue(create.get().isFinishing)
        assertFalse(AppLockStore.isLocked())
        create.pause().stop().destroy()

        settings.pause().stop()
        settings.restart().start()
        val unlock = lockScreenFrom(settings.get())
        type(unlock.get(), "1111")
        assertTrue(AppLockStore.isLocked())
        assertFalse(unlock.get().isFinishing)
        type(unlock.get(), "2468")
        assertFalse(AppLockStore.isLocked())
        assertTrue(unlock.get().isFinishing)
    }

    @Test
    fun changePinChecksTheOldOneThenLockOff() {
        AppLockStore.savePin(org.robolectric.RuntimeEnvironment.getApplication(), "2468")
        AppLockStore.suspendLock()
        val settings = settings()
        settings.get().findViewById<android.view.View>(R.id.tvModifyAppLockPin).performClick()
        val modify = lockScreenFrom(settings.get())
        type(modify.get(), "111113571357")
        assertTrue(AppLockStore.verifyPin("2468"))
        type(modify.get(), "246813571357")
        assertTrue(AppLockStore.verifyPin("1357"))

        settings.get().findViewById<android.view.View>(R.id.tvAppLock).performClick()
        type(lockScreenFrom(settings.get()).get(), "1357")
        assertFalse(AppLockStore.hasPin())
    }
}
