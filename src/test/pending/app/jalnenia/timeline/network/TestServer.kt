package app.jalnenia.timeline.network

import app.jalnenia.timeline.api.result.Result
import stubserver.StubServer
import java.net.URI

/**
 * The stand-in server for the whole test run, on a free loopback port. The app's settings point its
 * REST and GraphQL base URLs at it before any client is built; the OSS SDK reaches it as a proxy.
 */
object TestServer {
    val server: StubServer by lazy {
        StubServer.start().also {
            System.setProperty("timeline.api.url", it.restUrl())
            System.setProperty("timeline.graphql.url", it.graphqlUrl())
            System.setProperty("http.proxyHost", "localhost")
            System.setProperty("http.proxyPort", URI(it.baseUrl()).port.toString())
        }
    }

    private var count = 0

    /** A mail address no other test has used. */
    fun newEmail() = "user${++count}.${System.nanoTime()}@timeline.test"

    /** A mobile number no other test has used. */
    fun newMobile() = "139" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')
}

fun <T> Result<T>.ok(): T {
    check(isSuccess) { "refused: $message" }
    return data!!
}
