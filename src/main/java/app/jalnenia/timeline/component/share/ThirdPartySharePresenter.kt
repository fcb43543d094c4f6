/*
 * Runs one share inside the presenter's coroutines. It tells the view the share has started,
 * builds the share payload from the model, then passes it to ShareChannel. The listener callbacks,
 * or any exception thrown along the way, become the view's success or failure calls; each view
 * call is skipped while no view is attached.
 */
package app.jalnenia.timeline.component.share

import android.content.Context
import app.jalnenia.thirdparty.ShareChannel
import app.jalnenia.thirdparty.share.ShareListener
import app.jalnenia.thirdparty.share.ShareTarget
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThirdPartySharePresenter(private val shareModel: ShareModel) : CoroutineMvpPresenter<ShareView>() {

    fun share(context: Context, shareType: ShareTarget) {
        launch {
            try {
                view?.onShareStart(shareType)
                // Building and handling the payload runs on Dispatchers.IO, so blocking model work
                // stays off the launching dispatcher.
                val result = withContext(Dispatchers.IO) {
                    shareModel.share(context, shareType).handle(context)
                }
                ShareChannel.share(context, result, object : ShareListener {
                    override fun onSuccess() {
                        view?.onShareSuccess(shareType)
                    }

                    override fun onFailure() {
                        view?.onShareFailure(shareType)
                    }
                })
            } catch (e: Exception) {
                // This also covers a failure in ShareChannel.share itself, not just in the model.
                view?.onShareFailure(shareType)
            }
        }
    }

}
