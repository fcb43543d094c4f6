package app.jalnenia.timeline.account

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.data.bean.LoginResult
import app.jalnenia.timeline.data.db.AppPreferences
import app.jalnenia.timeline.network.TestServer
import app.jalnenia.timeline.network.ok
import app.jalnenia.timeline.network.runApp
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.widget.EditTextView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Idles the main looper (real time passing) until the screen reaches the state asked for. */
fun waitUntil(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(5)
    }
}

/** Presses a view after the safe-click interval of the one pressed before. */
fun View.press() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    (findViewById<View>(R.id.button) ?: this).performClick()
}

val EditTextView.error get() = findViewById<TextView>(R.id.errorTextView).text.toString()

/** An account the server knows, with a password, made through the remote layer (not a screen). */
fun account(email: String = TestServer.newEmail(), password: String = "abc12345"): String = runApp {
    val api = ServiceLocator.statsApi()
    api.unbindDevice(email).ok()
    val login: LoginResult = api.loginByAccount(email, TestServer.server.verificationCode(email)).ok()
    val token = AppPreferences.instance.token
    AppPreferences.setToken(login.token)
    api.setUserInfo(nickname = "Tester", password = password).ok()
    AppPreferences.setToken(token)
    email
}

fun android.app.Activity.edit(id: Int): EditTextView = findViewById(id)
