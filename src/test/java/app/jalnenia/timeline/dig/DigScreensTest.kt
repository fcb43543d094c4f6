package app.jalnenia.timeline.dig

import app.jalnenia.timeline.network.logInNewAccount
import app.jalnenia.timeline.main.find
import app.jalnenia.timeline.main.clickInDialog
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.jalnenia.timeline.ui.module.main.dig.profile.DigProfileActivity
import app.jalnenia.timeline.ui.module.main.dig.publish.DigPublishActivity
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.fragment.app.Fragment
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.data.db.InitUtil
import app.jalnenia.timeline.network.ServerTest
import app.jalnenia.timeline.network.TestServer
import app.jalnenia.timeline.network.ok
import app.jalnenia.timeline.network.runApp
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.prefs.SharedPreferencesStore
import app.jalnenia.timeline.ui.module.main.MainActivity
import app.jalnenia.timeline.ui.module.main.dig.DigConfirmFragment
import app.jalnenia.timeline.ui.module.main.dig.DigWelcomeFragment
import app.jalnenia.timeline.ui.module.main.dig.feeds.DigFeedFragment
import app.jalnenia.timeline.ui.widget.TabsView
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.account.changeAvatarThroughTheScreens
import app.jalnenia.timeline.account.signedInVip
import org.junit.Assert.assertArrayEquals
import org.robolectric.annotation.GraphicsMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The community (Dig) tab, its feed, publishing and the community profile, through the screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class DigScreensTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val userLoader get() = UserLoader.getInstance(app)
    private val dig get() = ServiceLocator.userProfileApi()

    /** A new account signed in to the app (not yet to the community), with a nickname. */
    private fun signIn(nickname: String) = runApp {
        userLoader.logout()
        InitUtil.init()
        val login = logInNewAccount()
        userLoader.switchUser(login.user, false)
        userLoader.switchUser(ServiceLocator.statsApi().setUserInfo(nickname = nickname).ok().user, false)
    }

    /** Idles the main looper in real time until the condition holds. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out: $what (toast ${ShadowToast.getTextOfLatestToast()})", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    /** A press as a user makes it, a while after the one before (the screens drop double taps). */
    private fun View.tap() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The screen the app starts next (ARouter starts it once its interceptors have run). */
    private fun nextStarted(from: Activity): Intent {
        waitFor("next screen") { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    /** MainActivity as a new install shows it (no tab switched off), the community tab clicked. */
    private fun openDigTab(): DigWelcomeFragment {
        SharedPreferencesStore.getInstance(app).remove("IS_SHOW_DIG_TAB")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<TabsView>(R.id.tvTabs)
        tabs.getChildAt(tabs.childCount - 1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        var welcome: DigWelcomeFragment? = null
        waitFor("dig tab") {
            welcome = main.supportFragmentManager.fragments.filterIsInstance<DigWelcomeFragment>().firstOrNull()
            welcome?.isResumed == true
        }
        return welcome!!
    }

    private inline fun <reified F : Fragment> DigWelcomeFragment.shown(): F? =
        childFragmentManager.fragments.filterIsInstance<F>().firstOrNull { it.isVisible }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun firstVisitConfirmsOwnNicknameAndAvatarThenShowsTheFeed() {
        signedInVip("Walker")
        val avatar = changeAvatarThroughTheScreens()
        val welcome = openDigTab()
        waitFor("confirm page") { welcome.shown<DigConfirmFragment>() != null }
        val confirm = welcome.shown<DigConfirmFragment>()!!
        // the community's own identity for the user reads apart from the account's nickname
        assertNotEquals("Walker", confirm.requireView().findViewById<TextView>(R.id.tvNameRandom).text.toString())
        assertEquals("Walker", confirm.requireView().findViewById<TextView>(R.id.tvNameOld).text.toString())
        // a second tap on the chosen row keeps it chosen
        repeat(2) {
            confirm.requireView().findViewById<View>(R.id.llOld).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        confirm.requireView().findViewById<View>(R.id.btnStart).performClick()
        waitFor("feed") { welcome.shown<DigFeedFragment>() != null }
        assertTrue(userLoader.isDigConfirmed)
        val me = runApp { dig.fetchBadge(userLoader.digUserKey).ok().user!! }
        assertEquals("Walker", me.name)
        assertTrue(me.confirmed)
        // the account's avatar was copied into the community's avatar zone
        assertEquals(userLoader.digAvatar, me.avatar)
        assertArrayEquals(avatar.readBytes(), TestServer.server.`object`(java.net.URI(me.avatar).path.substring(1)))
    }

    /** Signed in to the community as the program does it (loginDig), rules confirmed. */
    private fun joinCommunity(nickname: String) {
        signIn(nickname)
        var done = false
        userLoader.loginDig { done = true }
        waitFor("dig login") { done }
        runApp { dig.updateUserInfo(isDig = true).ok() }
        userLoader.setDigConfirmed(true)
    }

    private fun post(body: String) = runApp { dig.postBody(body).ok().postCreate }

    private fun feedOf(welcome: DigWelcomeFragment): DigFeedFragment {
        waitFor("feed") { welcome.shown<DigFeedFragment>()?.feedsAdapter?.data?.isNotEmpty() == true }
        return welcome.shown<DigFeedFragment>()!!
    }

    private fun DigFeedFragment.row(position: Int): View {
        val rv = requireView().findViewById<RecyclerView>(R.id.rvList)
        rv.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return rv.findViewHolderForAdapterPosition(position)?.itemView ?: rv
    }

    private fun serverPost(id: String) = runApp { dig.fetchPostList(null, cursor = null).ok().postList.posts!!.firstOrNull { it!!.id == id } }

    @Test
    fun feedPagesByBookmarkAndRefreshes() {
        joinCommunity("Pager")
        val ids = (1..26).map { post("walk $it").id }
        val feed = feedOf(openDigTab())
        assertEquals(25, feed.feedsAdapter.data.size)
        assertEquals(ids.last(), feed.feedsAdapter.data.first().post.id)
        feed.row(25)
        waitFor("next page") { feed.feedsAdapter.data.size > 25 }
        assertEquals(ids.first(), feed.feedsAdapter.data[25].post.id)
        repeat(3) { feed.row(feed.feedsAdapter.data.size); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); Thread.sleep(300) }
        shadowOf(Looper.getMainLooper()).idle()
        val all = feed.feedsAdapter.data.map { it.post.id }
        assertEquals("the last page (no bookmark) ends the feed", all.distinct(), all)
        val newest = post("walk 27").id
        feed.onAction() // what the pull (and the empty view's retry) calls
        waitFor("refresh") { feed.feedsAdapter.data.first().post.id == newest }
        assertEquals(25, feed.feedsAdapter.data.size)
    }

    @Test
    fun likeAndUnlikeAPost() {
        joinCommunity("Liker")
        val id = post("liked walk").id
        val feed = feedOf(openDigTab())
        feed.row(0).findViewById<View>(R.id.like_post).performClick()
        waitFor("liked on server") { serverPost(id)!!.likeCount == 1 }
        assertEquals("1", feed.row(0).findViewById<TextView>(R.id.like_post_count).text.toString())
        feed.row(0).findViewById<View>(R.id.like_post).performClick()
        waitFor("unliked on server") { serverPost(id)!!.likeCount == 0 }
        assertEquals("0", feed.row(0).findViewById<TextView>(R.id.like_post_count).text.toString())
    }

    @Test
    fun reportAnothersPostAndDeleteOwnPost() {
        joinCommunity("Author")
        post("someone else's walk")
        joinCommunity("Reader")
        val own = post("my walk").id
        val feed = feedOf(openDigTab())
        feed.row(1).findViewById<View>(R.id.item_more).performClick()
        clickInDialog(app.getString(R.string.btn_user_report_dig))
        waitFor("reported") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.report_successful) }
        feed.row(0).findViewById<View>(R.id.item_more).performClick()
        clickInDialog(app.getString(R.string.btn_user_delete_dig))
        clickInDialog(app.getString(R.string.txt_delete))
        waitFor("deleted") { feed.feedsAdapter.data.none { it.post.id == own } }
        assertEquals(null, serverPost(own))
    }

    private var publishIntent: Intent? = null

    private fun publishFrom(welcome: DigWelcomeFragment): DigPublishActivity {
        welcome.requireView().findViewById<View>(R.id.tvPublish).tap()
        val intent = nextStarted(welcome.requireActivity()).also { publishIntent = it }
        return Robolectric.buildActivity(DigPublishActivity::class.java, intent).setup().get()
    }

    private fun DigPublishActivity.publishButton(): View =
        find(window.decorView) { it is Button && it.text.toString() == getString(R.string.dig_publish_title) }!!

    @Test
    fun publishRefusesAnEmptyPostAndPutsTheNewOneFirst() {
        joinCommunity("Writer")
        post("older walk")
        val welcome = openDigTab()
        val feed = feedOf(welcome)
        val publish = publishFrom(welcome)
        publish.findViewById<EditText>(R.id.letText).setText("   ")
        publish.publishButton().tap()
        assertFalse(publish.isFinishing)
        publish.findViewById<EditText>(R.id.letText).setText("A new walk")
        publish.publishButton().tap()
        waitFor("published") { publish.isFinishing }
        val result = shadowOf(publish).resultIntent
        shadowOf(welcome.requireActivity()).receiveResult(publishIntent, shadowOf(publish).resultCode, result)
        assertEquals("A new walk", feed.feedsAdapter.data.first().post.body)
        val first = runApp { dig.fetchPostList(null, cursor = null).ok().postList.posts!!.first()!! }
        assertEquals("A new walk", first.body)
        assertTrue(first.cat != null)
    }

    @Test
    fun profileShowsNameAndPostsAndSavesANewName() {
        joinCommunity("Hiker")
        post("profile walk")
        post("second walk")
        val welcome = openDigTab()
        feedOf(welcome)
        welcome.requireView().findViewById<View>(R.id.tvName).tap()
        val intent = nextStarted(welcome.requireActivity())
        assertEquals(userLoader.digUserKey, intent.getStringExtra("DIG_UID"))
        val profile = Robolectric.buildActivity(DigProfileActivity::class.java, intent).setup().get()
        val tvUsername = profile.findViewById<TextView>(R.id.tvUsername)
        assertEquals(userLoader.digName, tvUsername.text.toString())
        val posts = profile.supportFragmentManager.fragments.filterIsInstance<DigFeedFragment>().first()
        waitFor("own posts") { posts.feedsAdapter.data.size == 2 }
        // the one page is the last: scrolling to its end loads nothing again
        repeat(3) { posts.row(2); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); Thread.sleep(300) }
        assertEquals(2, posts.feedsAdapter.data.size)
        tvUsername.tap()
        (ShadowDialog.getLatestDialog() as MaterialDialog).view.findViewById<EditText>(R.id.etName).setText("Rambler")
        clickInDialog(app.getString(R.string.confirm))
        waitFor("renamed") { tvUsername.text.toString() == "Rambler" }
        assertEquals("Rambler", runApp { dig.fetchBadge(userLoader.digUserKey).ok().user!!.name })
        assertEquals("Rambler", userLoader.digName)
    }

    @Test
    fun blockedUserIsToldAndCannotPublish() {
        joinCommunity("Spammer")
        val welcome = openDigTab()
        TestServer.server.blockDigUser(userLoader.digUserKey)
        val publish = publishFrom(welcome)
        publish.findViewById<EditText>(R.id.letText).setText("spam")
        publish.publishButton().tap()
        waitFor("told") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error_user_blocked) }
        assertFalse(publish.isFinishing)
    }
}
