package app.jalnenia.timeline.main

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.data.bean.Note
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.db.CommonAddressDeleter
import app.jalnenia.timeline.network.userLoaderOfThisApp
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.prefs.SharedPreferencesStore
import app.jalnenia.timeline.ui.module.main.MainActivity
import app.jalnenia.timeline.ui.module.main.MainTab
import app.jalnenia.timeline.ui.module.main.analysis.AnalysisFragment
import app.jalnenia.timeline.ui.module.main.analysis.selectdate.SelectDateActivity
import app.jalnenia.timeline.ui.module.main.feeds.FeedsFragment
import app.jalnenia.timeline.ui.module.main.profile.ProfileFragment
import app.jalnenia.timeline.ui.module.main.timeline.edit.EditTimelineActivity
import app.jalnenia.timeline.ui.widget.TabsView
import app.jalnenia.timeline.util2.ShortcutHelper
import app.jalnenia.timeline.data.bean.User
import app.jalnenia.timeline.ui.module.splash.SplashActivity
import app.jalnenia.timeline.ui.module.splash.SplashGuidePrefs
import app.jalnenia.timeline.user.UserLoader
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import app.jalnenia.timeline.data.db.AppPreferences
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class MainJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun openStore() = runBlocking<Unit> {
        Realm.init(app)
        ServiceLocator.accountApi.logout()
    }


    /** The guide's end marks it shown for the process's stores: a later first launch must find it unseen. */
    @After
    fun firstLaunchAgain() {
        AppPreferences.INSTANCE.setShowWelcome(true)
        SharedPreferencesStore.PreferencesProvider.getGuidePreferences(app).putBoolean("NEED_SHOW_USER_GUIDE", true)
    }

    private fun record(start: Long, text: String, lat: Double = 0.0, poi: String = ""): Timeline = runBlocking {
        val t = Timeline().apply {
            setUUID(); startTime = start; endTime = start + 3_600_000L
            if (lat != 0.0) { this.lat = lat; lon = 116.39; poiId = poi; poiName = poi }
        }
        ServiceLocator.timelineApi.saveTimeline(t)
        val note = Note().apply { uuid = UUID.randomUUID().toString(); content = text; time = start; timelineId = t.uuid }
        ServiceLocator.noteApi.saveNote(note)
        ServiceLocator.timelineApi.addNote(t.uuid, note)
        t
    }

    private fun launch(intent: Intent = Intent(app, MainActivity::class.java)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
            .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun startMain(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity = launch(intent).get()

    private fun feeds(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<FeedsFragment>().single()



    private fun recordRow(main: MainActivity, text: String): View {
        val list = main.findViewById<RecyclerView>(R.id.rvList)
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { row -> find(row) { it is TextView && it.text.toString().contains(text) } != null }
    }

    @Test
    fun feedsShowRecordsWithDayHeadersAndDeleteFromMenuOrSelection() {
        val now = DateTime.now()
        val today = now.withMillisOfDay(0).millis
        val a = record(today + 3_600_000L, "morning walk")
        record(today + 7_200_000L, "lunch")
        record(today + if (now.dayOfMonth == 1) 90_000_000L else -80_000_000L, "other day's tea")
        val trip = record(now.minusMonths(2).withMillisOfDay(0).millis, "old trip")
        val screen = launch()
        val main = screen.get()
        val feeds = feeds(main)
        settle("feeds loaded") { feeds.feedsAdapter.data.count { !it.isHeader } == 3 }
        assertEquals(2, feeds.feedsAdapter.data.count { it.isHeader })

        screen.newIntent(Intent(app, MainActivity::class.java).putExtra("TIME_STAMP", trip.startTime))
        settle("jumped") { feeds.feedsAdapter.data.any { it.data?.uuid == trip.uuid } }
        settle("calendar month") { feeds.requireView().findViewById<TextView>(R.id.tvDate).text.contains(app.resources.getStringArray(R.array.months)[now.minusMonths(2).monthOfYear - 1]) }

        recordRow(main, "morning walk").performLongClick()
        clickInDialog(app.getString(R.string.delete))
        clickInDialog(app.getString(R.string.delete_without_reason))
        settle("deleted") { runBlocking { CommonAddressDeleter.getTimeline(a.uuid) }!!.isDelete == 1 }

        settle("reloaded") { feeds.feedsAdapter.data.count { !it.isHeader } == 3 }
        recordRow(main, "lunch").performLongClick()
        clickInDialog(app.getString(R.string.feed_multi_select))
        recordRow(main, "other day's tea").performClick()
        assertEquals(2, feeds.feedsAdapter.getSelectedTimelines().size)
        main.findViewById<View>(R.id.ivDelete).performClick()
        clickInDialog(app.getString(R.string.delete_without_reason))
        settle("both deleted") { feeds.feedsAdapter.data.count { !it.isHeader } == 1 }
    }

    @Test
    fun dayHeaderOpensAnalysisAndSelectDateChangesTheRange() {
        // yesterday's, so that both records are past at any hour the test runs
        val day = DateTime.now().minusDays(1).withMillisOfDay(0).millis
        record(day + 3_600_000L, "office", 39.90, "poi-office")
        record(day + 10_800_000L, "park", 39.95, "poi-park")
        val screen = launch()
        val main = screen.get()
        val feeds = feeds(main)
        settle("feeds loaded") { feeds.feedsAdapter.data.count { !it.isHeader } >= 2 }
        val list = main.findViewById<RecyclerView>(R.id.rvList)
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainTab.Analysis.ordinal, main.findViewById<ViewPager2>(R.id.vpPager).currentItem)
        val analysis = main.supportFragmentManager.fragments.filterIsInstance<AnalysisFragment>().single()
        val distance = analysis.requireView().findViewById<TextView>(R.id.rtvDistance)
        settle("distance") { distance.text.isNotEmpty() }
        assertEquals("5.57 km", distance.text.toString())
        assertEquals("2 places", analysis.requireView().findViewById<TextView>(R.id.rtvLocation).text.toString())
        assertTrue(analysis.requireView().findViewById<TextView>(R.id.tvStableTime).text.isNotEmpty())
        val date = analysis.requireView().findViewById<TextView>(R.id.tvDate)
        val dayText = date.text.toString()
        date.performClick()
        val pick = shadowOf(main).nextStartedActivity
        assertEquals(SelectDateActivity::class.java.name, pick.component!!.className)
        val select = Robolectric.buildActivity(SelectDateActivity::class.java, pick).setup().get()
        select.findViewById<View>(R.id.btnSevenDays).performClick()
        assertTrue(select.isFinishing)
        screen.pause().resume()
        settle("range shown") { date.text.toString() != dayText }
        assertTrue(date.text.contains(" ~ "))
    }

    @Test
    fun feedsPageBackMonthByMonthOverEmptyMonths() {
        val now = DateTime.now()
        record(now.withMillisOfDay(0).millis + 60_000L, "this month")
        val old = record(now.minusMonths(3).withMillisOfDay(0).millis, "three months ago")
        val feeds = feeds(startMain())
        feeds.loader.loadMore()
        settle("older month") { feeds.feedsAdapter.data.any { it.data?.uuid == old.uuid } }
        // the two empty months between add no day
        assertEquals(listOf(now.monthOfYear, now.minusMonths(3).monthOfYear),
            feeds.feedsAdapter.data.filter { it.isHeader }.map { it.date.monthOfYear })
        feeds.loader.loadMore()
        settle("end") { feeds.loader.isNoMoreData() }
    }

    @Test
    fun tabsKeepTheirFragmentsAndDigShowsUnlessSwitchedOff() {
        // the switch is kept in a store that outlives one test; a new install has none
        SharedPreferencesStore.getInstance(RuntimeEnvironment.getApplication()).remove("IS_SHOW_DIG_TAB")
        val screen = launch()
        val main = screen.get()
        val tabs = main.findViewById<TabsView>(R.id.tvTabs)
        assertEquals(4, tabs.childCount)
        val feeds = feeds(main)
        tabs.getChildAt(MainTab.Profile.ordinal).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        tabs.getChildAt(MainTab.Feeds.ordinal).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(feeds, feeds(main))
        SharedPreferencesStore.getInstance(main).putBoolean("IS_SHOW_DIG_TAB", false)
        screen.pause().resume()
        assertEquals(3, main.findViewById<TabsView>(R.id.tvTabs).childCount)
        SharedPreferencesStore.getInstance(main).remove("IS_SHOW_DIG_TAB")
    }

    @Test
    fun shortcutOpensTheEditorAndPushOpensTheRecord() {
        val t = record(DateTime.now().withMillisOfDay(0).millis + 3_600_000L, "pushed")
        val screen = launch(Intent(app, MainActivity::class.java).putExtra("shortcut_type", ShortcutHelper.ShortcutType.SHORTCUT_NOTE.value))
        val main = screen.get()
        assertEquals(EditTimelineActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        screen.newIntent(Intent(app, MainActivity::class.java).putExtra("push", bundleOf("timelineId" to t.uuid)))
        settle("editor") { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(t.uuid, shadowOf(main).nextStartedActivity.getStringExtra("TIMELINE_ID"))
    }

    @Test
    fun theGuidesChoicesAreKept() {
        // an earlier first launch in this process cleared the first-note flags in stores that outlive one test
        userLoaderOfThisApp()
        AppPreferences.setAddFirstNote(true)
        SharedPreferencesStore.PreferencesProvider.getPreferences(app).putBoolean("IS_ADD_FIRST_DEFAULT_NOTE", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.showUserGuide()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        splash.findViewById<View>(R.id.ugovLocation).isSelected = false
        splash.findViewById<View>(R.id.ugovPhoto).isSelected = false
        splash.findViewById<View>(R.id.btnAgree).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100)) // the user switch waits a second
        settle("main") { shadowOf(splash).peekNextStartedActivity() != null }
        val main = startMain(shadowOf(splash).nextStartedActivity)
        assertTrue(!SplashGuidePrefs.INSTANCE.shouldShowUserGuide(app))
        assertEquals(User.NICK_USER.userId, UserLoader.getInstance(app).uuid)
        val feeds = feeds(main)
        settle("first note") { feeds.feedsAdapter.data.count { !it.isHeader } == 1 }
        recordRow(main, app.getString(R.string.first_note))
    }
}
