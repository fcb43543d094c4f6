/*
 * Runs a share in the presenter's coroutine and reports its outcome to the view. It first tells
 * the view which channel is starting. It then gets a content builder from the ShareProvider and
 * builds the content on the IO dispatcher. Finally it hands the content to ThirdPartyDispatcher,
 * whose success and cancel callbacks map to shareContent and shareLink.
 */
package app.jalnenia.timeline.component.mvp.share

import android.content.Context
import app.jalnenia.thirdparty.ThirdPartyDispatcher
import app.jalnenia.thirdparty.share.ShareCallback
import app.jalnenia.thirdparty.share.ShareChannel
import app.jalnenia.thirdparty.share.ShareContent
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.component.share.ShareProvider
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 快捷分享Presenter
 */
class ThirdPartySharePresenter(
        private val shareModel: ShareProvider
) : CoroutineMvpPresenter<ShareView>() {

    /**
     * 进行分享
     */
    fun share(context: Context, shareType: ShareChannel) {
        launch {
            try {
                // The view is nullable, so every view call is skipped while no view is attached.
                view?.shareImage(shareType)
                withContext(Dispatchers.IO) {
                    // The coroutine resumes with the builder that createShareModel supplies
                    // through the continuation it is given; build(context) also runs on IO.
                    suspendCoroutineUninterceptedOrReturn<ShareContent.ShareContentBuilder> { shareModel.createShareModel(context, shareType, it) }.build(context)
                }.let {
                    // startShare runs after withContext returns, so it is back on the launch's own
                    // context, not IO.
                    ThirdPartyDispatcher.INSTANCE.startShare(context, it, object : ShareCallback {
                        override fun onSuccess() {
                            // 分享成功
                            view?.shareContent(shareType)
                        }

                        override fun onCancel() {
                            // 分享取消
                            view?.shareLink(shareType)
                        }
                    })
                }
            } catch (e: Exception) {
                // Any exception from building or starting the share ends here and reports
                // shareLink, the same callback as a cancelled share.
                view?.shareLink(shareType)
            }
        }
    }

}
