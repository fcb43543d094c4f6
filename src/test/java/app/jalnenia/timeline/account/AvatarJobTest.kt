package app.jalnenia.timeline.account

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.PermissionLists
import app.jalnenia.timeline.common.RouterLinks
import app.jalnenia.timeline.network.ServerTest
import app.jalnenia.timeline.network.TestServer
import app.jalnenia.timeline.network.ok
import app.jalnenia.timeline.network.runApp
import app.jalnenia.timeline.network.signInWithBackupOn
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.settings.nextStartedActivity
import app.jalnenia.timeline.settings.press
import app.jalnenia.timeline.ui.module.main.profile.accountandsafe.cleardata.ClearDataType
import app.jalnenia.timeline.ui.module.main.profile.accountandsafe.cleardata.ConfirmPasswordActivity
import app.jalnenia.timeline.ui.module.main.profile.editavatar.AvatarActivity
import app.jalnenia.timeline.ui.module.main.profile.editavatar.CropImageActivity
import app.jalnenia.timeline.ui.widget.TitleBar
import app.jalnenia.timeline.user.UserLoader
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** A new account (password pw123456) signed in, VIP by an order the test's own server call pays (user uploads need VIP on the server). */
fun signedInVip(nickname: String = "Tester") = runApp<Unit> {
    val userLoader = UserLoader.getInstance(RuntimeEnvironment.getApplication())
    userLoader.logout()
    signInWithBackupOn()
    ServiceLocator.statsApi().setUserInfo(nickname = nickname, password = "pw123456").ok()
    TestServer.server.markPaid(ServiceLocator.paymentApi().createOrder("weChatPayService", "vip_month", "vip").ok().orderId)
    userLoader.refreshUserInfo()
}

/** A 1600x1200 picture, as the gallery hands it over. */
private fun portrait(): Uri {
    val picture = File(RuntimeEnvironment.getApplication().cacheDir, "portrait.png")
    picture.outputStream().use { Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(picture)
}

/** The crop screen, its picture loaded. */
private fun cropScreen(intent: Intent): CropImageActivity {
    val crop = Robolectric.buildActivity(CropImageActivity::class.java, intent).setup().get()
    waitUntil("picture loaded") { crop.findViewById<ImageView>(R.id.imageView).drawable != null }
    return crop
}

/** Opens the avatar screen by its route, picks a picture, crops and saves it; returns the cropped file. */
fun changeAvatarThroughTheScreens(): File {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(*PermissionLists.storagePermissions.toTypedArray())
    ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.editAvatarUri).navigation(app)
    val screen = Robolectric.buildActivity(AvatarActivity::class.java, nextStartedActivity()).setup().get()
    (screen.customView as TitleBar).endAction1View.press()
    press(app.getString(R.string.choose_from_album))
    shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(portrait()))
    val cropIntent = shadowOf(screen).nextStartedActivityForResult.intent
    val crop = cropScreen(cropIntent)
    val found = ArrayList<View>()
    crop.window.decorView.findViewsWithText(found, app.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT)
    found.single().press()
    waitUntil("cropped") { crop.isFinishing }
    val cropped = shadowOf(crop).resultIntent
    shadowOf(screen).receiveResult(cropIntent, Activity.RESULT_OK, cropped)
    waitUntil("saved") { screen.isFinishing }
    return File(cropped.getStringExtra("CROP_IMAGE_FILE_PATH")!!)
}

/** The avatar and clearing cloud data: a picture is cropped, uploaded and carried by the user info; clearing removes it; the crop screen's drag rule. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AvatarJobTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val userLoader get() = UserLoader.getInstance(app)

    @Test
    fun aPickedPictureIsCroppedTo1024SquareAndUploadedAsTheUsersAvatar() {
        signedInVip()
        val cropped = changeAvatarThroughTheScreens()
        val bitmap = BitmapFactory.decodeFile(cropped.path)
        assertEquals(1024 to 1024, bitmap.width to bitmap.height)
        val avatar = userLoader.avatar
        assertEquals(avatar, runApp { ServiceLocator.statsApi().loginAsGuest().ok().user.avatar })
        assertArrayEquals(cropped.readBytes(), TestServer.server.`object`(avatar))
    }

    @Test
    fun clearCloudDataAfterConfirmingThePassword() {
        signedInVip()
        changeAvatarThroughTheScreens()
        val avatar = userLoader.avatar
        // no built screen starts the clear mode (AccountSafeActivity starts the delete mode): started as its extras are written
        val intent = Intent(app, ConfirmPasswordActivity::class.java)
            .putExtra(ClearDataType.INSTANCE.extraKey, ClearDataType.INSTANCE.typeFirst)
        val screen = Robolectric.buildActivity(ConfirmPasswordActivity::class.java, intent).setup().get()
        screen.edit(R.id.passwordEditTextView).setText("pw123456")
        screen.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        screen.findViewById<View>(R.id.nextButton).press()
        waitUntil("cleared") { screen.isFinishing }
        assertNull(TestServer.server.`object`(avatar))
        assertTrue(userLoader.isLoggedIn)
    }

    @Test
    fun aDragMovesThePictureOnlyWhenItStartsOnThePicture() {
        val crop = cropScreen(Intent(app, CropImageActivity::class.java).setData(portrait()))
        val imageView = crop.findViewById<ImageView>(R.id.imageView)
        fun dragMoves(y: Float): Boolean {
            val before = Matrix(crop.getImageMatrix())
            for ((action, dy) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_UP to 40f)) {
                imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, imageView.width / 2f, y + dy, 0))
            }
            return crop.getImageMatrix() != before
        }
        // the picture is as wide as the screen and centred: its top edge lies below the view's
        assertFalse(dragMoves(2f))
        assertTrue(dragMoves(imageView.height / 2f))
    }
}
