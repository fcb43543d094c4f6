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
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import org.junit.After
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import app.jalnenia.timeline.ui.module.loginandregister.login.LoginActivity
import app.jalnenia.timeline.ui.module.main.MainActivity
import app.jalnenia.timeline.ui.module.main.MainTab
import app.jalnenia.timeline.ui.module.main.profile.OpenAppLockGuideToLoginActivity
import app.jalnenia.timeline.ui.widget.TabsView
import java.time.Duration

/** The device's key store, which Robolectric lacks: keys are kept in memory and the Android key spec is not read. */
class FakeAndroidKeyStore : Provider("AndroidKeyStore", "1.0", "the device key store, in memory") {
    init {
        put("KeyStore.AndroidKeyStore", "sun.security.pkcs12.PKCS12KeyStore")
        put("KeyGenerator.AES", AesKeys::class.java.name)
    }

    class AesKeys : KeyGeneratorSpi() {
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        override fun engineGenerateKey(): SecretKey = SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES")
    }
}

/** The PIN and biometric lock through its screens and the app's lifecycle tracker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class AppLockJobsTest {

    /** The lock state is kept in stores that outlive a test. */
    @After
    fun noLock() = AppLockStore.clearPin(org.robolectric.RuntimeEnvironment.getApplication())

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

    @Test
    fun biometricUnlockWhenTheLockTypeIsBiometric() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        Security.addProvider(FakeAndroidKeyStore())
        AppLockStore.savePin(app, "2468")
        AppLockStore.setLockType(LockType.Biometric)
        AppLockStore.resumeLock()
        val settings = settings()
        val unlock = lockScreenFrom(settings.get())
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idle()
        assertFalse(AppLockStore.isLocked())
        assertTrue(unlock.get().isFinishing)
        Security.removeProvider("AndroidKeyStore")
    }

    @Test
    fun signedOutTheLockEntryAsksToLogInThenOpensPinSettings() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TabsView>(R.id.tvTabs).getChildAt(MainTab.Profile.ordinal).performClick()
        idle()
        main.findViewById<android.view.View>(R.id.sivAppLock).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(OpenAppLockGuideToLoginActivity::class.java.name, started.component!!.className)
        val guide = Robolectric.buildActivity(OpenAppLockGuideToLoginActivity::class.java, started).setup().also { idle() }.get()
        guide.findViewById<android.view.View>(R.id.btnLoginOrRegister).performClick()
        var login: android.content.Intent? = null
        repeat(250) {
            if (login == null) { idle(); Thread.sleep(20) }
            login = login ?: generateSequence { shadowOf(guide).nextStartedActivityForResult }.map { it.intent }
                .firstOrNull { it.component!!.className == LoginActivity::class.java.name }
        }
        shadowOf(guide).receiveResult(login!!, Activity.RESULT_OK, null)
        assertTrue(guide.isFinishing)
        val pin = lockScreenFrom(guide).get()
        assertEquals(LockAction.Settings.ordinal, pin.intent.getIntExtra("EXTRA_ACTION", -1))
    }
}
