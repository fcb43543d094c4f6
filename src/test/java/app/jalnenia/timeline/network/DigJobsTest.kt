package app.jalnenia.timeline.network

import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.data.db.InitUtil
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.user.UserLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The community (GraphQL) as the signed-in user's Dig session. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class DigJobsTest : ServerTest() {
    private val server get() = TestServer.server
    private val dig get() = ServiceLocator.userProfileApi()

    @Test
    fun logInProfilePublishListLikeReportDeleteAndUploadConfig() = runApp<Unit> {
        InitUtil.init()
        val login = logInNewAccount()
        val userLoader = UserLoader.getInstance(RuntimeEnvironment.getApplication())
        userLoader.switchUser(login.user, false)
        assertEquals(null, userLoader.buildDigUser())
        var loggedIn = false
        userLoader.loginDig { loggedIn = true }
        val until = System.currentTimeMillis() + 10_000
        while (!loggedIn && System.currentTimeMillis() < until) {
            Thread.sleep(20)
        }
        assertTrue(userLoader.digToken.isNotEmpty())
        assertTrue(userLoader.buildDigUser() != null)

        assertEquals(true, dig.updateUserInfo(nickname = "Walker", isDig = true).ok().user)
        val post = dig.postBody("First walk", "cat:travel").ok().postCreate
        assertEquals("Walker", post.author.name)
        val posts = dig.fetchPostList(null, cursor = null).ok().postList.posts!!
        assertEquals(post.id, posts.first()!!.id)
        assertTrue(dig.postUpdate(post.id, liked = true).ok().postUpdate)
        assertTrue(dig.fetchStatus(post.id).ok().postReport)
        assertTrue(dig.postUpdate(post.id, deleted = true).ok().postUpdate)
        assertFalse(dig.fetchPostList(null, cursor = null).ok().postList.posts!!.any { it!!.id == post.id })
        assertEquals("timeline", dig.fetchUploadConfig().ok().uploadConfig.bucket)
        assertEquals("Walker", dig.fetchBadge(post.author.id).ok().user!!.name)
    }
}
