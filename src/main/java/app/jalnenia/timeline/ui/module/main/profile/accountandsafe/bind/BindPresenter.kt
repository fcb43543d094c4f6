/*
 * Binds a phone number or email to the current account in three steps on the main coroutine scope.
 * validateInput checks the format and the result of checkNetwork, then checkBind asks the server
 * whether the value is taken, and only a free value leads to getVerificationCode. bind sends the
 * value with the entered code and, on success, writes it into UserLoader and UserSession. Type 0
 * means phone with the fixed area code "+86", and bind and checkBind treat any other type as
 * email.
 */
package app.jalnenia.timeline.ui.module.main.profile.accountandsafe.bind

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jalnenia.timeline.mvp.BasePresenter
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.user.UserSession
import app.jalnenia.timeline.util2.ValidationUtils
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.data.bean.CheckUser
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class BindPresenter : BasePresenter<BindView>(), LifecycleObserver {

    /**
     * Created on first use; once onDestroy cancels it, any later launch starts already cancelled
     * and its body never runs.
     */
    val scope by lazy { MainScope() }

    /**
     * Runs only if this presenter is added as an observer to a lifecycle, cancelling any request
     * still in flight.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        scope.cancel()
    }

    fun bind(context: Context, text: String, verify: String, type: Int) {
        scope.launch {
            // The hideLoading call at the end pairs with this on both the success and the failure
            // path.
            rootView?.showLoading()

            val response = when (type) {
                0 -> ServiceLocator.statsApi.updateProfile(text, "+86", verify)
                1 -> ServiceLocator.statsApi.saveSettings(text, verify)
                else -> ServiceLocator.statsApi.saveSettings(text, verify)
            }

            if (response.isSuccess) {
                // 绑定成功
                rootView?.onBindSuccess()
                // Type 0 stores the number with "+86" and a null email; any other type stores the
                // text as the email and nulls the phone and area code.
                if (isPhoneType(type)) {
                    UserLoader.getInstance(context).apply {
                        setMobile(text)
                        setAreaCode("+86")
                        UserSession.getInstance(context).updateUser(this.uuid, null, text, "+86", 0L)
                    }
                } else {
                    UserLoader.getInstance(context).apply {
                        setEmail(text)
                        UserSession.getInstance(context).updateUser(this.uuid, text, null, null, 0L)
                    }
                }
            } else {
                rootView?.showCodeError(type)
            }

            rootView?.hideLoading()
        }
    }

    fun checkBind(text: String, type: Int) {
        scope.launch {
            val response = if (isPhoneType(type)) {
                ServiceLocator.statsApi.checkNicknameAvailable(text, "+86")
            } else {
                ServiceLocator.statsApi.checkUserExists(text)
            }

            // A failed check, or a user that is neither unexisting nor existing, leaves the view
            // unchanged.
            if (response.isSuccess) {
                val user: CheckUser = response.data!!
                if (user.isUnExistUser()) {
                    getVerificationCode(text, type)
                } else if (user.isExistUser()) {
                    rootView?.showCodeError(type)
                }
            }
        }
    }

    fun getVerificationCode(text: String, type: Int) {
        scope.launch {
            val result = when (type) {
                // 发送短信验证码
                0 -> ServiceLocator.statsApi.sendPhoneVerificationCode(text, "+86")
                1 -> ServiceLocator.statsApi.requestPasswordReset(text)
                else -> return@launch
            }
            if (result.isSuccess) {
                rootView?.showCodeSent()
            } else {
                rootView?.showCodeError(type)
            }
        }
    }

    fun validateInput(context: Context, text: String, type: Int) {
        // 0 为手机号，1 为邮箱
        val isValid = when (type) {
            0 -> {
                if (!ValidationUtils.isValidPhone(text)) {
                    rootView?.showPhoneError()
                    return
                }
                // A bad format returns early with its own error; otherwise the Boolean from
                // checkNetwork decides whether checkBind runs.
                checkNetwork(context)
            }
            1 -> {
                if (!ValidationUtils.isValidEmail(text)) {
                    rootView?.showEmailError()
                    return
                }
                checkNetwork(context)
            }
            else -> return
        }

        if (isValid) {
            checkBind(text, type)
        }
    }

    fun isPhoneType(type: Int): Boolean {
        return type == 0
    }
}
