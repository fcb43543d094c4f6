package app.jalnenia.timeline.network

import app.jalnenia.timeline.data.bean.LoginResult
import android.os.Looper
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.remote.DigRemoteDataSource
import app.jalnenia.timeline.network.client.AnonymousApiClient
import app.jalnenia.timeline.network.endpoint.ApiEndpoint
import app.jalnenia.timeline.oss.OssClientManager
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.data.db.AppPreferences
import app.jalnenia.timeline.data.db.InitUtil
import app.jalnenia.timeline.network2.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.URI
import java.time.Duration

/**
 * The stand-in server of one test class, on a free loopback port: start() (@BeforeClass) points the
 * app's settings at it, REST and GraphQL base URLs and the JVM proxy the OSS SDK reaches it through.
 */
object TestServer {
    lateinit var server: StubServer

    fun start() {
        server = StubServer.start()
        System.setProperty("timeline.api.url", server.restUrl().replace("127.0.0.1", "localhost"))
        System.setProperty("timeline.graphql.url", server.graphqlUrl())
        System.setProperty("http.proxyHost", "localhost")
        System.setProperty("http.proxyPort", URI(server.baseUrl()).port.toString())
        // the app keeps the last gateway and its OSS clients for the process
        ApiEndpoint.setBaseUrl(null)
        OssClientManager.INSTANCE.reset()
    }

    private var communityClientFor: StubServer? = null

    /** The app builds its community (Apollo) client once, from the GraphQL setting: build it again. */
    fun pointCommunityClient() {
        if (communityClientFor === server) return
        communityClientFor = server
        DigRemoteDataSource::class.java.getDeclaredField("mClient").apply { isAccessible = true }
            .set(DigRemoteDataSource.getInstance(), AnonymousApiClient.getInstance().createApolloClient())
    }

    /** The app goes back to the guest, as a new start would find it; the server stops. */
    fun stop() {
        runApp { UserLoader.getInstance(RuntimeEnvironment.getApplication()).logout() }
        server.stop()
    }

    private var count = 0

    /** A mail address no other test has used. */
    fun newEmail() = "user${++count}.${System.nanoTime()}@timeline.test"

    /** A mobile number no other test has used. */
    fun newMobile() = "139" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')
}

@Suppress("UNCHECKED_CAST")
fun <T> Result<T>.ok(): T {
    if (!isSuccess) throw IllegalStateException("refused: $message", throwable)
    return data as T
}

/**
 * Runs a test body off the main thread while the main looper runs what the app posts to it
 * (Dispatchers.Main, upload events) with its clock kept to real time, as the app's main thread would.
 */
fun <T> runApp(block: suspend CoroutineScope.() -> T): T {
    TestServer.pointCommunityClient()
    val job = GlobalScope.async(Dispatchers.IO) { withTimeout(60_000, block) }
    while (!job.isCompleted) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
        Thread.sleep(5)
    }
    return runBlocking { job.await() }
}

/**
 * ARouter keeps the Application of the JVM's first test (it initialises once), and a route opened without a
 * context starts from it, out of this test's sight: point it at this test's Application, as one process would have.
 */
fun routeFromThisApp() = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
    .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())

/**
 * UserLoader keeps the context of the test that first asked for it, and with it that test's files: drop it, so the
 * next call builds one on this test's Application, as one process would have.
 */
fun userLoaderOfThisApp() = UserLoader::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)

/** A new account signed in through the remote layer (not a screen), with backup of photos and audio on, also over
 * the mobile network Robolectric reports; the app holds it as its current user. */
suspend fun signInWithBackupOn() {
    InitUtil.init()
    logInNewAccount()
    ServiceLocator.statsApi().updateUserFlags("{\"sync_picture\":1,\"sync_audio\":1,\"syn_picture_wwan_enable\":1}").ok()
    UserLoader.getInstance(RuntimeEnvironment.getApplication()).switchUser(ServiceLocator.statsApi().loginAsGuest().ok().user, false)
}

/** A test class that runs against its own stand-in server: started before its first test, stopped after its last. */
abstract class ServerTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = TestServer.start()
        @AfterClass @JvmStatic fun stopServer() = TestServer.stop()
    }
}

/** Logs a new account (or [email]) in through the remote layer, not a screen: its token is the app's from then on. */
suspend fun logInNewAccount(email: String = TestServer.newEmail()): LoginResult {
    ServiceLocator.statsApi().unbindDevice(email).ok()
    return ServiceLocator.statsApi().loginByAccount(email, TestServer.server.verificationCode(email)).ok().also { AppPreferences.setToken(it.token) }
}
