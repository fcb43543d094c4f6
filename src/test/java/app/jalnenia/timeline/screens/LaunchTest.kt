package app.jalnenia.timeline.screens

import android.os.Looper
import android.view.View
import android.widget.Button
import app.jalnenia.timeline.R
import app.jalnenia.timeline.ui.module.main.MainActivity
import app.jalnenia.timeline.ui.module.main.feeds.FeedsFragment
import app.jalnenia.timeline.ui.module.splash.SplashActivity
import app.jalnenia.timeline.ui.module.splash.SplashGuidePrefs
import app.jalnenia.timeline.ui.module.splash.UserGuideFragment
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.network.ServerTest
import app.jalnenia.timeline.network.userLoaderOfThisApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest : ServerTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

    /** The main looper runs what is due in the next [ms] of app time, while background work runs in real time. */
    private fun idle(ms: Long) = repeat((ms / 50).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }

    @Test
    fun firstLaunchShowsTheGuideWhoseEndOpensTheFeeds() {
        // a first launch is a fresh process on the guest's store: an earlier test's user outlives it
        userLoaderOfThisApp()
        runBlocking { ServiceLocator.accountApi.logout() }
        val splash = launch()
        idle(500)
        assertNull(shadowOf(splash).nextStartedActivity)
        // the splash animation ends and brings in the guide
        idle(5000)
        val guide = splash.supportFragmentManager.fragments.filterIsInstance<UserGuideFragment>().single()
        // the user leaves location and photos off, so no permission is asked for
        guide.requireView().findViewById<View>(R.id.ugovLocation).performClick()
        guide.requireView().findViewById<View>(R.id.ugovPhoto).performClick()
        guide.requireView().findViewById<Button>(R.id.btnAgree).performClick()
        idle(2000)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        assertTrue(!SplashGuidePrefs.INSTANCE.shouldShowUserGuide(app))
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle(500)
        assertTrue(main.supportFragmentManager.fragments.any { it is FeedsFragment && it.isVisible })
    }

    @Test
    fun laterLaunchGoesToTheMainScreenAfterOneSecond() {
        SplashGuidePrefs.INSTANCE.markUserGuideShown(app)
        val splash = launch()
        idle(900)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(200)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
