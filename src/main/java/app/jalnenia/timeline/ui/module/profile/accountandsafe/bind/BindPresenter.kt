/*
 * Drives binding a mobile number or an email address to the current account. validateInput checks
 * the format and the network, then checkBind asks the repository whether the value is already
 * registered. An unused value triggers getVerificationCode, and bind later submits the value with
 * the code; on success, bind writes the value into the current user and persists it. All requests
 * run in one MainScope that is cancelled on ON_DESTROY, so the presenter must be added as a
 * lifecycle observer for that cancel to happen. Mobile calls always use the fixed area code +86.
 */
package app.jalnenia.timeline.ui.module.profile.accountandsafe.bind

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.common.util.PasswordUtils
import app.jalnenia.timeline.mvp.BasePresenter
import app.jalnenia.timeline.source.repository.provider.RepositoryProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class BindPresenter : BasePresenter<BindAccountView>(), LifecycleObserver {

    val scope: CoroutineScope by lazy { MainScope() }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        scope.cancel()
    }

    fun bind(text: String, verify: String, bindType: Int) {
        scope.launch{
            getView()?.showLoading()

            // Only 0 counts as mobile here, so any other bindType, for example 2, is bound as an
            // email, while validateInput and getVerificationCode do nothing for such a value.
            val result = if (isMobileType(bindType)) {
                RepositoryProvider.userRepository().bindMobile(text, "+86", verify)
            } else {
                RepositoryProvider.userRepository().bindEmail(text, verify)
            }

            if(!result.isSuccess()) {
                getView()?.onBindFailed()
            } else {
                getView()?.onBindSuccess()

                // The cached user is changed in place, then passed to both updateUser and
                // saveUser.
                val user = JalneniaApplication.Companion.instance().getCurrentUser()
                if (user != null) {
                    if (isMobileType(bindType)) {
                        user.mobile = text
                        user.areaCode = "+86"
                    } else {
                        user.email = text
                    }
                    RepositoryProvider.userRepository().updateUser(user)
                    RepositoryProvider.accountRepository().saveUser(JalneniaApplication.Companion.instance().getCurrentUser()!!)
                }

            }
            // This runs after both the success and the failure branches, pairing with showLoading
            // above.
            getView()?.hideLoading()
        }
    }

    fun checkBind(text: String, bindType: Int) {
        scope.launch {
            val result = if (isMobileType(bindType)) {
                RepositoryProvider.userRepository().checkMobile(text, "+86")
            } else {
                RepositoryProvider.userRepository().checkEmail(text)
            }
            // A failed check ends silently: the view gets no callback and no code is sent.
            if (!result.isSuccess()) return@launch

            val checkUser = result.getData()!!
            // If neither check holds, nothing happens.
            when {
                checkUser.isUnExistUser() -> {
                    getVerificationCode(text, bindType)
                }
                checkUser.isExistUser() -> getView()?.onAccountAlreadyBound(bindType)
            }
        }
    }

    fun getVerificationCode(text: String, bindType: Int) {
        scope.launch {
            when (bindType) {
                // mobile
                0 -> {
                    RepositoryProvider.userRepository().sendMobileCode(text, "+86")
                }
                // email
                1 -> {
                    RepositoryProvider.userRepository().sendEmailCode(text)
                }
            }
        }
    }

    fun validateInput(context: Context, text: String, bindType: Int) {

        when (bindType) {
            // mobile
            0 -> {
                if (PasswordUtils.isMobileNumber(text)) {
                    if (checkNetwork(context)) {
                        checkBind(text, bindType)
                    }
                } else {
                    getView()?.showInvalidMobile()
                }
            }
            // email
            1 -> {
                if (PasswordUtils.isValidEmailAddress(text)) {
                    if (checkNetwork(context)) {
                        checkBind(text, bindType)
                    }
                } else {
                    getView()?.showInvalidEmail()
                }
            }
        }
    }

    // bind type 0 is mobile, 1 is email
    fun isMobileType(bindType: Int) : Boolean {
        return bindType == 0
    }

}
