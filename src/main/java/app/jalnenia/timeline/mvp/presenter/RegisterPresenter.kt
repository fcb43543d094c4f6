/*
 * Presenter for the registration screen. validateInput enables the submit button from password
 * strength, the agree flag and a non-empty confirmation field. register compares the two passwords
 * locally, then calls the model in a MainScope coroutine and switches to the new user on success.
 * The scope is cancelled on ON_DESTROY.
 */
package app.jalnenia.timeline.mvp.presenter

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jalnenia.timeline.application.JalneniaApplication
import app.jalnenia.timeline.base.BasePresenter
import app.jalnenia.timeline.mvp.view.RegisterView
import app.jalnenia.timeline.mvp.model.LoginModel
import app.jalnenia.timeline.util.NoteTextSplitter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class RegisterPresenter : BasePresenter<RegisterView>(), LifecycleObserver {

    val mainScope by lazy { MainScope() }
    val loginModel by lazy { LoginModel() }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestory() {
        mainScope.cancel()
    }

    /**
     * 注册
     */
    fun register(name: String, password: String, confirmPassword: String, email: String) {
        // A mismatch returns before any coroutine starts, so no loading indicator or network call
        // happens.
        if (password != confirmPassword) {
            getRootView()?.onPasswordMismatch()
            return
        }
        mainScope.launch {
            getRootView()?.showLoading()
            val resp = loginModel.register(email, name, password)
            if (null != resp) {
                // The true flag differs from login's false; hideLoading and onFinish run whether
                // or not a response came back.
                JalneniaApplication.getInstance().switchUser(resp.user, true)
            }
            getRootView()?.hideLoading()
            getRootView()?.onFinish()
        }
    }

    fun validateInput(
        context: Context,
        name: String,
        password: String,
        confirmPassword: String,
        agree: Boolean
    ) {
        val strength = NoteTextSplitter.getPasswordStrengthLevel(password)

        // Example: strength 0 keeps the button disabled even with agree set and confirmation
        // filled. Equality of the passwords is only checked in register.
        val isOK = strength > 0
                && agree
                && confirmPassword.isNotEmpty()
        getRootView()?.updateButton(isOK, strength)
    }

}
