/*
 * Drives the login screen: it validates a phone number or e-mail, checks whether it is registered,
 * and logs in by password or code through network calls that run in coroutines on a main-thread
 * scope, reporting each outcome to rootView. A type of 0 selects the phone path, and isMobile
 * sends every other type down the e-mail path. The scope is cancelled on ON_DESTROY, so the
 * presenter must be registered as an observer on a lifecycle for that cancellation to happen.
 */
package app.jalnenia.timeline.ui.module.loginandregister.login

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.mvp.BasePresenter
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.user.UserSession
import app.jalnenia.timeline.util2.PushHelper
import app.jalnenia.timeline.util2.ValidationUtils
import app.jalnenia.timeline.data.db.AppPreferences
import app.jalnenia.timeline.network2.ServiceLocator
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class LoginPresenter : BasePresenter<LoginView>(), LifecycleObserver {
    /**
     * The scope is created lazily on first use, so onDestroy creates it just to cancel it if
     * nothing ran before. Any launch after cancellation is cancelled at once.
     */
    val scope by lazy {
        MainScope()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        scope.cancel()
    }

    /**
     * Types other than 0 or 1 do nothing. The network is checked only after the text passes
     * validation, and only then does the registration lookup start.
     */
    fun checkAndSubmit(context: Context, type: Int, text: String){
        // type 0: phone number, type 1: e-mail address
        when(type){
            0 ->{
                if (ValidationUtils.isValidPhone(text)){
                    if (checkNetwork(context)){
                        judgeEmailOrMobile(text,type)
                    }
                }else{
                    rootView?.onNetworkError()
                }
            }
            1 ->{
                if (ValidationUtils.isValidEmail(text)){
                    if (checkNetwork(context)){
                        judgeEmailOrMobile(text,type)
                    }
                }else{
                    rootView?.onRequestSucceeded()
                }
            }
        }
    }

    /**
     * The password argument is passed as the second parameter of whichever login call isMobile
     * selects. On success, the token and expire time are stored before the user is switched, and
     * the first-note flag is cleared.
     */
    fun login(context: Context,text: String,password: String,type: Int){
        scope.launch {
            rootView?.showLoading()
            val loginResult = if (isMobile(type)){
                ServiceLocator.statsApi.loginByPhoneCode(text, password, "+86")
            }else{
                ServiceLocator.statsApi.loginByPassword(text, password)
            }
            if (loginResult.isSuccess){
                // This assumes a successful result always carries data. A null here throws inside
                // the coroutine.
                val login = loginResult.data!!
                AppPreferences.setToken(login.token)
                AppPreferences.setExpireTime(login.expireTime)
                UserLoader.getInstance(context).switchUser(login.user, false)
                AppPreferences.setAddFirstNote(false)
                val mCid = PushHelper.INSTANCE.getClientId(JalneniaApplication.getInstance())
                // The push client id is sent only when it is non-empty.
                if (mCid.isNotEmpty()){
                    ServiceLocator.accountApi.changePassword(mCid)
                }
                rootView?.onPinReset(false)
            }else{
                rootView?.showPasswordError()
            }
            rootView?.hideLoading()
        }
    }

    /**
     * Phone types list the saved users that have a mobile number, and all other types list those
     * that have an e-mail.
     */
    fun getHistoryLogin(context: Context, type: Int){
        scope.launch {
            val users = if (isMobile(type)){
                UserSession.getInstance(context).getUsersWithMobile()
            }else{
                UserSession.getInstance(context).getUsersWithEmail()
            }
            rootView?.showUsers(users)
        }
    }

    fun isMobile(type: Int): Boolean{
        return type == 0
    }

    /**
     * When the network check fails, no coroutine is launched and the view gets no loading or
     * result callbacks.
     */
    fun verificationCode(context: Context, text: String,code: String, type: Int){
        if (checkNetwork(context)){
            scope.launch {
                rootView?.showLoading()
                val loginResult = if (isMobile(type)){
                    ServiceLocator.statsApi.loginByQq(text, code, "+86")
                }else{
                    ServiceLocator.statsApi.loginByAccount(text, code)
                }
                if (loginResult.isSuccess){
                    val loginData = loginResult.data!!
                    AppPreferences.setToken(loginData.token)
                    AppPreferences.setExpireTime(loginData.expireTime)
                    rootView?.onRequestEnd()
                }else{
                    rootView?.onRequestStart()
                }
                rootView?.hideLoading()
            }
        }
    }

    /**
     * The call results are ignored. A type other than 0 or 1 launches a coroutine that does
     * nothing.
     */
    fun getVerificationCode(text: String, type: Int){
        scope.launch {
            when(type){
                0 ->{
                    ServiceLocator.statsApi.changeEmail(text, "+86")
                }
                1 ->{
                    ServiceLocator.statsApi.unbindDevice(text)
                }
            }
        }
    }

    /**
     * A failed response, or data that is neither a user nor a new user, only hides loading. For a
     * new user, the code request runs in its own coroutine and is not awaited before hideLoading.
     */
    fun judgeEmailOrMobile(text:String, type:Int){
        scope.launch {
            rootView?.showLoading()
            val response = if (isMobile(type)){
                ServiceLocator.statsApi.checkPhoneRegistered(text, "+86")
            }else{
                ServiceLocator.statsApi.checkEmailRegistered(text)
            }
            if (response.isSuccess){
                val judgeResult = response.data!!
                if (judgeResult.isUser()){
                    rootView?.showResult(true, judgeResult.nickname)
                }else if (judgeResult.isNewUser()){
                    rootView?.showResult(false, "")
                    getVerificationCode(text, type)
                }
            }
            rootView?.hideLoading()
        }
    }
}
