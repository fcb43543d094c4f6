package app.jalnenia.timeline.router

import android.Manifest
import android.content.Intent
import android.os.Looper
import app.jalnenia.timeline.ui.background_activity.OpenGpsActivity
import app.jalnenia.timeline.ui.background_activity.RequestPermissionActivity
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoutesTest {
    private val app = RuntimeEnvironment.getApplication()

    // ARouter runs its interceptors on its own threads, then starts the activity on the main thread
    private fun nextStartedActivity(): Intent {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no activity was started")
    }

    @Test
    fun aRouteStartsTheActivityOfItsPath() {
        ARouter.getInstance().build("/settings/open_gpss").navigation(app)
        assertEquals(OpenGpsActivity::class.java.name, nextStartedActivity().component!!.className)
    }

    @Test
    fun thePermissionScreenAsksForThePermissionsItIsRoutedWith() {
        ARouter.getInstance().build("/settings/request_permission")
            .withObject("permissionList", listOf(Manifest.permission.CAMERA))
            .navigation(app)
        val activity = Robolectric.buildActivity(RequestPermissionActivity::class.java, nextStartedActivity()).create().get()
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }
}
