/*
 * Handles a redeem code in two sequential network steps within one coroutine. The code is first
 * sent to the payment API. Only if that succeeds does a guest-login call follow, whose returned
 * user is saved through UserLoader before the result dialog is shown.
 */
package app.jalnenia.timeline.ui.module.main.profile.buy.redeem

import android.content.Context
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.network2.ServiceLocator
import kotlinx.coroutines.launch

class RedeemPresenter : CoroutineMvpPresenter<RedeemView>() {

    fun verifyRedeem(context: Context, redeemCode: String) {
        launch {
            val response = ServiceLocator.paymentApi().deleteOrder(redeemCode)
            if (!response.isSuccess) {
                view?.onRedeemFailed()
                // Ends the coroutine here, so the second call is never made after a failed first
                // step.
                return@launch
            }

            val response2 = ServiceLocator.statsApi().loginAsGuest()
            if (!Result.isFailure(response2)) {
                val userLoader = UserLoader.getInstance(context)
                // The data is asserted non-null whenever the result is not a failure.
                userLoader.saveUser(response2.data!!.user)

                view?.showResultDialog()
            } else {
                // Reached only after the first step succeeded; no user is saved on this path.
                view?.onRedeemSuccess()
            }
        }
    }
}
