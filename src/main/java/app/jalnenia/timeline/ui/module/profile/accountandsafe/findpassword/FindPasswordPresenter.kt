/*
 * Runs the forgotten-password flow: it asks the account repository to send a verification code by
 * phone or email, then resets the password with that code. On success it saves the returned token
 * and expiry in AppSettings and logs the returned user in. Both calls run in one lazily created
 * main-thread scope, which is cancelled on ON_DESTROY once the presenter is registered as a
 * lifecycle observer.
 */
package app.jalnenia.timeline.ui.module.profile.accountandsafe.findpassword

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.base.BasePresenter
import app.jalnenia.timeline.source.repository.provider.RepositoryProvider
import app.jalnenia.timeline.source.settings.AppSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class FindPasswordPresenter : BasePresenter<FindPasswordView>(), LifecycleObserver {

    /**
     * Created on first use; once onDestroy cancels it, later launches on it do not run.
     */
    val scope : CoroutineScope by lazy {
        MainScope()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        scope.cancel()
    }

    /**
     * 获取验证码
     */
    fun getVerificationCode(email:String,mobile:String) {
        scope.launch {
            // A non-empty mobile always wins, and email is used only when mobile is empty.
            if (mobile.isNotEmpty()) {
                RepositoryProvider.accountRepository().sendPhoneVerificationCode(mobile,"+86")
            }else {
                RepositoryProvider.accountRepository().sendEmailVerificationCode(email)
            }

        }
    }

    /**
     * 验证码验证
     */
    fun verificationCode(context: Context,mobile: String, password: String, code: String, email: String) {
        if (isNetworkAvailable(context)) {
            scope.launch {
                view?.showLoading()
                // The same rule as getVerificationCode picks the reset call, so the code is
                // checked against the channel it was sent to.
                val loginResult = if (mobile.isEmpty()) {
                    RepositoryProvider.accountRepository().resetPasswordByEmail(email,password,code)
                }else {
                    RepositoryProvider.accountRepository().resetPasswordByPhone(mobile,"+86",password,code)
                }

                // data is taken as non-null on success, and the token and expiry are stored before
                // the view is told.
                if (loginResult.isSuccessful()) {
                    val result = loginResult.data!!
                    AppSettings.token = result.token
                    AppSettings.expireTime = result.expireTime
                    // An already signed-in user is kept; the returned user is logged in only when
                    // there is none.
                    if (JalneniaApplication.instance.currentUser==null) {
                        JalneniaApplication.instance.loginUser(JalneniaApplication.instance, result.user, false)
                    }
                    view?.onResetSuccess()
                }else {
                    view?.showError()
                }
                // Runs after either branch, so loading ends on success and failure alike.
                view?.hideLoading()
            }
        }

    }
}
