/*
 * Presenter for the login screen that checks an email, then either reports an existing account or
 * requests a verification code, logs in or verifies a code, and lists stored accounts. Each
 * network step runs in a MainScope coroutine between showLoading and hideLoading on the attached
 * view. Login and verification store the returned token and expiry in NotificationSettings. The
 * scope is cancelled on ON_DESTROY of the lifecycle this observer is registered with.
 */
package app.jalnenia.timeline.mvp.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jalnenia.timeline.application.JalneniaApplication
import app.jalnenia.timeline.base.BasePresenter
import app.jalnenia.timeline.data.DbInfoRepository
import app.jalnenia.timeline.data.NotificationSettings
import app.jalnenia.timeline.mvp.view.LoginView
import app.jalnenia.timeline.mvp.model.LoginModel
import app.jalnenia.timeline.util.NoteTextSplitter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class LoginPresenter : BasePresenter<LoginView>(), LifecycleObserver {

    val mainScope by lazy { MainScope() }
    val loginModel by lazy { LoginModel() }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        // Cancels coroutines still suspended in model calls so they do not go on to call the view.
        mainScope.cancel()
    }

    /**
     * 账号检查
     */
    fun checkEmail(email: String) {
        if (NoteTextSplitter.isEmailValid(email)) {
            // judgeEmail only runs when checkNetwork() returns true; otherwise nothing is reported
            // from here.
            if (checkNetwork()) {
                judgeEmail(email)
            }
        } else {
            getRootView()?.onEmailInvalid()
        }
    }

    fun judgeEmail(email: String) {
        mainScope.launch {
            getRootView()?.showLoading()
            val resp = loginModel.checkUser(email)
            // checkUser 1 reports true; 0 reports false and also requests a verification code; a
            // null response or any other value only hides the loading indicator.
            if (null != resp && resp.checkUser == 1) {
                getRootView()?.onEmailChecked(true)
            } else if (null != resp && resp.checkUser == 0) {
                getRootView()?.onEmailChecked(false)
                getVerificationCode(email)
            }
            getRootView()?.hideLoading()
        }
    }

    /**
     * 登录
     */
    fun login(email: String, password: String) {
        mainScope.launch {
            getRootView()?.showLoading()
            val resp = loginModel.login(email, password)
            // A null response ends the coroutine early, so no token is stored and no user switch
            // happens.
            if (null == resp) {
                getRootView()?.onLoginFailed()
                getRootView()?.hideLoading()
                return@launch
            }
            // Token and expiry are saved before switchUser(resp.user, false), and the view hears
            // of success only after both.
            NotificationSettings.setToken(resp.token)
            NotificationSettings.setExpireTime(resp.expireTime)
            JalneniaApplication.getInstance().switchUser(resp.user, false)
            getRootView()?.onLoginSuccess()
            getRootView()?.hideLoading()
        }
    }

    /**
     * 获取验证码
     */
    fun getVerificationCode(email: String) {
        mainScope.launch {
            // The result is ignored and no loading indicator is shown.
            loginModel.getVerificationCode(email)
        }
    }

    /**
     * 验证用户信息, 获取token
     */
    fun verificationCode(email: String, code: String) {
        if (checkNetwork()) {
            mainScope.launch {
                getRootView()?.showLoading()
                val resp = loginModel.verifyCode(email, code)
                // Unlike login, success stores the token and expiry but does not call switchUser.
                if (null != resp) {
                    NotificationSettings.setToken(resp.token)
                    NotificationSettings.setExpireTime(resp.expireTime)
                    getRootView()?.onVerified()
                } else {
                    getRootView()?.onVerifyFailed()
                }
                getRootView()?.hideLoading()
            }
        }
    }

    /**
     * 获取历史登录账号
     */
    fun getHistoryLogin() {
        mainScope.launch {
            val result = DbInfoRepository.getDbInfos()
            // The view is only called for a non-null, non-empty list.
            if (!result.isNullOrEmpty()) {
                getRootView()?.showHistory(result)
            }
        }
    }

}
