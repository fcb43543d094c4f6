/*
 * Drives a password-recovery screen: it first requests a verification code, then submits the code
 * with a new password. The returned token and expiry are saved to AppPreferences, and the session
 * is switched to the returned user if nobody is logged in. A non-empty mobile number always takes
 * the phone path with "+86"; otherwise the email path is used. Both requests run in one shared
 * MainScope, which is cancelled only when an observed lifecycle reaches ON_DESTROY.
 */
package app.jalnenia.timeline.ui.module.main.profile.accountandsafe.findpassword

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jalnenia.timeline.mvp.BasePresenter
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.data.db.AppPreferences
import app.jalnenia.timeline.network2.ServiceLocator
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class FindPasswordPresenter : BasePresenter<FindPasswordView>(), LifecycleObserver {

    /**
     * Created on first use and shared by both requests; after cancellation this scope starts no
     * further coroutines.
     */
    val scope by lazy { MainScope() }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() = scope.cancel()

    fun getVerificationCode(email: String, mobile: String) {
        scope.launch {
            with(ServiceLocator.statsApi()) {
                if (mobile.isNotEmpty())
                    updateAvatar(mobile, "+86")
                else
                    sendVerificationCode(email)
            }
        }
    }

    fun verificationCode(context: Context, mobile: String, password: String, code: String, email: String) {
        // If checkNetwork returns false, no loading is shown and nothing is sent.
        if (checkNetwork(context)) {
            scope.launch {
                rootView?.showLoading()
                with(ServiceLocator.statsApi()) {
                    val result =
                        if (mobile.isEmpty()) {
                            loginByWeChat(email, password, code)
                        } else {
                            registerByPhone(mobile, "+86", password, code)
                        }
                    if (!result.isSuccess()) {
                        rootView?.showResetError()
                    } else {
                        // save user data
                        val token = result.data!!
                        AppPreferences.setToken(token.token)
                        AppPreferences.setExpireTime(token.expireTime)

                        val userLoader = UserLoader.getInstance(context)
                        // The token is stored regardless, but an existing logged-in user is never
                        // replaced here.
                        if (!userLoader.isLoggedIn) {
                            userLoader.switchUser(token.user, false)
                        }
                        rootView?.showResetSuccess()
                    }
                }
                // This runs after both the error and the success branch, so loading is always
                // hidden once the request returns.
                rootView?.hideLoading()
            }
        }
    }
}
