/*
 * Drives a password-change screen: checkPasswordStatus reads the stored email and mobile of the
 * logged-in user to pick which target the view counts down for, and the two modify methods send
 * the old and new password through a stats API call inside a coroutine. Each modify method first
 * runs a login guard with the constructor's context, and launches nothing if that check fails.
 * Every view callback uses a safe call, so it is skipped when no view is attached.
 */
package app.jalnenia.timeline.ui.module.main.profile.accountandsafe.modifypassword

import android.content.Context
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util2.LoginGuard
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.network2.ServiceLocator
import kotlinx.coroutines.launch
import app.mvp.MvpView

class ModifyPasswordPresenter(private val context: Context) : CoroutineMvpPresenter<ModifyPasswordView>() {

    /**
     * Uses its own context parameter, which shadows the constructor's context, to look up the
     * user.
     */
    fun checkPasswordStatus(context: Context) {
        val userLoader = UserLoader.getInstance(context)
        val email = userLoader.email
        val mobile = userLoader.mobile
        if (userLoader.isLoggedIn) {
            // The condition reduces to a non-empty mobile, so the mobile wins whenever it is
            // bound; a user with both bound gets the mobile with type 1.
            if ((email.isNotEmpty() && mobile.isNotEmpty()) || mobile.isNotEmpty()) {
                //手机验证码
                view?.showCountdown(mobile, 1)
            } else if (email.isNotEmpty()) {
                //邮件验证码
                view?.showCountdown(email, 2)
            } else {
                //没绑定邮箱或者手机号
                view?.hideSubmitLoading()
            }
        } else {
            //未登陆
            view?.hideSubmitLoading()
        }

    }

    fun modifyPasswordWithEmail(email: String, oldPassword: String, newPassword: String) {
        if (LoginGuard.GuardChecker.check(context, true)) {
            launch {
                view?.showModifySuccess()
                val result = ServiceLocator.statsApi().bindPhone(email, oldPassword, newPassword)
                if (result.isSuccess) {
                    view?.hideSubmitLoading()
                } else {
                    view?.showSubmitLoading()
                }
            }
        }
    }

    /**
     * The country code is passed separately from the phone number, in the order shown.
     */
    fun modifyPasswordWithPhoneNumber(phoneNumber: String, countryCode: String, oldPassword: String, newPassword: String) {
        if (LoginGuard.GuardChecker.check(context, true)) {
            launch {
                view?.showModifySuccess()
                val result = ServiceLocator.statsApi().updatePreferences(phoneNumber, countryCode, oldPassword, newPassword)
                if (result.isSuccess) {
                    view?.hideSubmitLoading()
                } else {
                    view?.showSubmitLoading()
                }
            }
        }
    }

}
