package app.jalnenia.timeline.router

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import app.jalnenia.timeline.ui.background_activity.AutoStartActivity
import app.jalnenia.timeline.ui.background_activity.ImportHistoryPictureActivity
import app.jalnenia.timeline.ui.background_activity.OpenGpsActivity
import app.jalnenia.timeline.ui.background_activity.RequestPermissionActivity
import app.jalnenia.timeline.ui.module.main.profile.settings.record.AutoRecordSettings
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    @Test
    fun thePermissionScreenReturnsResult459WithTheGrantedFlags() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ARouter.getInstance().build("/settings/request_permission").withObject("permissionList", listOf(Manifest.permission.CAMERA)).navigation(app)
        val intent = nextStartedActivity()
        val activity = Robolectric.buildActivity(RequestPermissionActivity::class.java, intent).create().get()

        assertEquals(459, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals(643, result.getIntExtra("REQUEST_PERMISSION_CATEGORY", 0))
        assertTrue(result.getBooleanExtra("REQUEST_PERMISSION_RESULT", false))
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), result.getStringArrayExtra("REQUEST_PERMISSION_RESULT_PERMISSIONS"))
        assertArrayEquals(intArrayOf(PackageManager.PERMISSION_GRANTED), result.getIntArrayExtra("REQUEST_PERMISSION_RESULT_GRANT"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theGpsScreenOpensTheLocationSettingsAndReportsWhetherLocationIsOnWhenBack() {
        ARouter.getInstance().build("/settings/open_gpss").navigation(app)
        val intent = nextStartedActivity()
        val controller = Robolectric.buildActivity(OpenGpsActivity::class.java, intent).setup()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        controller.pause().stop().restart()

        assertEquals(513, shadowOf(controller.get()).resultCode)
        assertTrue(shadowOf(controller.get()).resultIntent.getBooleanExtra("IS_OPEN_GPS", false))
    }

    @Test
    fun theAutoStartScreenOpensTheAppSettingsUnderRequest324AndCloses() {
        ARouter.getInstance().build("/settings/auto_start").navigation(app)
        val activity = Robolectric.buildActivity(AutoStartActivity::class.java, nextStartedActivity()).create().get()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.action)
        assertEquals(324, started.requestCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theHistoryPictureScreenImportsFromTheStartAndReturns624() {
        AutoRecordSettings.setLastPhotoTime(app, 1_600_000_000_000L)
        ARouter.getInstance().build("/import/history_picture").navigation(app)
        val activity = Robolectric.buildActivity(ImportHistoryPictureActivity::class.java, nextStartedActivity()).create().get()
        assertEquals(0L, AutoRecordSettings.getLastPhotoTime(app))
        assertEquals(624, shadowOf(activity).resultCode)
    }
}
