/*
 * Changes the password of a signed-in account. It picks which contact to verify from the current
 * user, then sends the old and new passwords to the account repository by email or by phone.
 * Requests start only when ConnectionHelper reports a network, and each result reaches the view as
 * success or failure.
 */
package app.jalnenia.timeline.ui.module.profile.accountandsafe.modifypassword

import android.content.Context
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.common.network.ConnectionHelper
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.source.repository.provider.RepositoryProvider
import kotlinx.coroutines.launch

class ModifyPasswordPresenter (private val context: Context): CoroutineMvpPresenter<ModifyPasswordView>() {

    fun selectVerificationMethod() {
        // With no current user, the elvis branch shows no verification method.
        JalneniaApplication.instance.currentUser?.run {
            // Any non-empty mobile selects 1, whether or not email is set; for example, email
            // "a@b" with mobile "" falls through to 2.
            if (email.isNotEmpty() && mobile.isNotEmpty() || mobile.isNotEmpty()) {
                view?.showVerificationTarget(mobile, 1)
            } else if (email.isNotEmpty()) {
                view?.showVerificationTarget(email, 2)
            } else {
                view?.showNoVerificationMethod()
            }
        } ?: view?.showNoVerificationMethod()
    }

    /**
     * 使用email修改密码
     */
    fun modifyPasswordWithEmail(email: String, oldPassword: String, newPassword: String) {
        // When checkNetwork returns false nothing is launched and the view gets no callback.
        if (ConnectionHelper.checkNetwork(context,true)) {
            // launch is resolved on CoroutineMvpPresenter, so the job's lifetime follows that base
            // class.
            launch {
                view?.showLoading()
                val loginResult =  RepositoryProvider.accountRepository().modifyPasswordByEmail(email,oldPassword,newPassword)
                // Exactly one of onModifySuccess or onModifyFailure follows showLoading.
                if (loginResult.isSuccessful()) {
                    view?.onModifySuccess()
                }else {
                    view?.onModifyFailure()
                }
            }
        }
    }

    /**
     * 使用phoneNumber修改密码
     */
    fun modifyPasswordWithPhoneNumber(phoneNumber: String,countryCode:String, oldPassword: String, newPassword: String) {
        // Same flow as the email path, with the country code supplied by the caller.
        if (ConnectionHelper.checkNetwork(context, true)) {
            launch {
                view?.showLoading()
                val loginResult =  RepositoryProvider.accountRepository().modifyPasswordByPhone(phoneNumber,countryCode,oldPassword,newPassword)
                if (loginResult.isSuccessful()) {
                    view?.onModifySuccess()
                }else {
                    view?.onModifyFailure()
                }
            }
        }
    }
}
