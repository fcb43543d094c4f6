/*
 * Checks registration input for the screen and submits it. validateInput turns password strength,
 * the checkbox and the confirmation into an enable flag. register compares the passwords, then
 * saves name and password through the stats API in a coroutine. The coroutines live in a
 * main-thread scope that the activity's lifecycle cancels on destroy, so a request still running
 * then is dropped.
 */
package app.jalnenia.timeline.ui.module.loginandregister.register

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util2.ValidationUtils
import app.jalnenia.timeline.mvp.BasePresenter
import app.jalnenia.timeline.network2.ServiceLocator
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 注册界面的 P 层
 */
class RegisterPresenter : BasePresenter<RegisterView>(), LifecycleObserver {

    val scope by lazy { MainScope() }

    /**
     * Called by the lifecycle because the activity registers this presenter as an observer;
     * cancelling stops any running register call.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestory() {
        scope.cancel()
    }

    fun validateInput(
        context: Context,
        name: String,
        password: String,
        confirmPassword: String,
        privacyIsChecked: Boolean
    ) {
        // Example: strength 2, box ticked and confirmation "a" give enable true, while strength 0
        // disables whatever else holds; context and name are not used here.
        val level = ValidationUtils.getPasswordStrength(password)
        val enable = level > 0 && privacyIsChecked && confirmPassword.isNotEmpty()
        rootView?.showCountdown(enable, level)
    }

    fun register(
        context: Context,
        name: String,
        password: String,
        confirmPassword: String
    ) {
        // Only the match check happens before the network; a mismatch reports false and returns
        // without showing loading.
        val consistent = password == confirmPassword
        rootView?.showSendState(consistent)
        if (!consistent) {
            return
        }
        // MainScope runs on the main thread, so the view callbacks here can touch widgets.
        scope.launch {
            rootView?.showLoading()
            var apiResult = ServiceLocator.statsApi()
                .setUserInfo(name, null, password, null)
            // On failure only the event and hideLoading run, and the screen stays open.
            if (!apiResult.isSuccess) {
                EventTracker.INSTANCE.logEvent(context, "viewNickname", EventParams()
                    .put("src", "注册完善信息")
                    .put("saveNickname", false))
                rootView?.hideLoading()
                return@launch
            }
            var user = apiResult.data!!.user
            // The returned user becomes the current one before onFinish closes the screen.
            UserLoader.getInstance(context).switchUser(user, true)
            rootView?.onFinish()
            EventTracker.INSTANCE.logEvent(context, "viewNickname", EventParams()
                .put("src", "注册完善信息")
                .put("saveNickname", true))
            rootView?.hideLoading()
        }
    }
}
