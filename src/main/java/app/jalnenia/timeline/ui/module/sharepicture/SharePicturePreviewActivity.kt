/*
 * Builds a shareable preview picture from a share model passed in the launching intent, shows it,
 * and lets the user save it or pass it to the system share. handleIntent reads the model and an
 * optional card type. initView sets up the title bar with its save and share actions disabled,
 * then starts a coroutine on a main scope. That coroutine composes slogan, content and footer
 * bitmaps on a background dispatcher, writes the result to a cache file and displays it. Only
 * after that does a ThirdPartySharePresenter wrap the bitmap and the two actions become enabled;
 * onDestroy clears the share cache directory and cancels the scope.
 */
package app.jalnenia.timeline.ui.module.sharepicture

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import app.media.FileUtils
import app.common.log.Logger
import app.jalnenia.thirdparty.AppConfig
import app.jalnenia.thirdparty.image.ImageUtils
import app.jalnenia.thirdparty.share.ShareChannel
import app.jalnenia.thirdparty.share.ShareContent
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util2.BitmapUtils
import app.jalnenia.timeline.event.EventReporter
import app.jalnenia.timeline.component.mvp.share.ShareView
import app.jalnenia.timeline.component.mvp.share.ThirdPartySharePresenter
import app.jalnenia.timeline.component.share.ShareProvider as BaseShareModel
import app.jalnenia.timeline.component.share.picture_preview.BitmapShareProvider
import app.jalnenia.timeline.component.share.picture_preview.widget.ShareCard
import app.jalnenia.timeline.component.share.picture_preview.widget.ShareFooterView
import app.jalnenia.timeline.component.share.picture_preview.widget.ShareSloganView
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.ui.widget.loading.LoadingView
import app.ui.toast.ToastUtils
import app.jalnenia.timeline.ui.widget.TitleBar as CommonTitleBarView
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.glide.GlideImageLoader
import java.io.File
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.android.synthetic.main.activity_share_picture_preview.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SharePicturePreviewActivity : BaseActivity(), ShareView {

    companion object

    /**
     * Set only in handleIntent; each share callback skips the model when it is null.
     */
    private var shareModel: BaseShareModel? = null
    /**
     * Stays null when the extra is absent or of another type, and then no slogan or footer bitmap
     * is captured.
     */
    private var pageType: ShareCard? = null
    /**
     * Null until a preview bitmap exists, so the title bar clicks do nothing before the render
     * finishes.
     */
    private var presenter: ThirdPartySharePresenter? = null
    /**
     * Created lazily on first launch and cancelled in onDestroy.
     */
    private val scope by lazy { MainScope() }

    override fun handleIntent(intent: Intent) {
        val shareModif = intent.getSerializableExtra("EXTRA_SHARE_MODEL")
        // A missing or wrongly typed model extra closes the screen and leaves shareModel null.
        if (shareModif !is BaseShareModel) {
            finish()
            return
        }
        shareModel = shareModif as BaseShareModel

        val type = intent.getSerializableExtra("EXTRA_SHARE_PAGE_TYPE")
        if (type is ShareCard) {
            pageType = type
        }
    }

    override fun getLayoutId() = R.layout.activity_share_picture_preview

    override fun initView() {
        val customView = getCustomView()!!
        customView.setActionClickListener(customView.startAction1View) {
            postEvent("SHARE_PREVIEW_CANCEL", null)
            onBackPressed()
        }
        customView.setActionIcon(customView.endAction2View, R.drawable.ic_download)
        customView.setActionClickListener(customView.endAction2View) {
            presenter?.share(this, ShareChannel.SAVE_PICTURE)
            sendEvent("shareDownload", null)
        }
        // Both actions stay disabled until showPreviewBitmap enables them.
        customView.endAction2View.setEnabled(false)
        customView.setActionIcon(customView.endAction1View, R.drawable.ic_share)
        customView.setActionClickListener(customView.endAction1View) {
            presenter?.share(this, ShareChannel.SYSTEM_IMAGE)
            sendEvent("shareButtonClick", null)
        }
        customView.endAction1View.setEnabled(false)

        //渲染预览图
        renderPreviewPicture(ShareChannel.PREVIEW)
    }

    override fun getCustomView(): CommonTitleBarView? = super.getCustomView() as CommonTitleBarView

    /**
     * @desc 渲染预览图片
     */
    private fun renderPreviewPicture(shareCannel: ShareChannel) {
        scope.launch {
            try {
                // For PREVIEW this only notifies the model that sharing started; the loading view
                // in shareImage is for SAVE_PICTURE alone.
                shareImage(shareCannel)

                LoadingView.showLoading(getActivity(), messageRes = R.string.share_requesting)
                // Yields null when the cache file could not be written or the merged bitmap is
                // null.
                val sharePage = generateShareData(shareCannel)
                // With the PREVIEW channel, shareLink shows a toast and finishes the activity.
                if (sharePage == null) {
                    //数据渲染或者生成图片失败
                    shareLink(shareCannel)
                } else {
                    ivPreview.showImage(Uri.fromFile(sharePage.first))
                    showPreviewBitmap(sharePage.second)
                }
                LoadingView.hide(getActivity())

                shareContent(shareCannel)
            } catch (e: Exception) {
                Logger.w(e, null)
                //数据渲染或者生成图片失败
                shareLink(shareCannel)
            }
        }
    }

    private fun showPreviewBitmap(previewBitmap: Bitmap) {
        presenter = ThirdPartySharePresenter(BitmapShareProvider(previewBitmap))
        // Adding the presenter as a lifecycle observer ties it to this activity, and attachView
        // hands it this ShareView.
        lifecycle.addObserver(presenter!!)
        presenter!!.attachView(this)
        val customView = getCustomView()!!
        customView.endAction2View.setEnabled(true)
        customView.endAction1View.setEnabled(true)
    }

    /**
     * Runs on Dispatchers.Default, so the views are created and captured off the main thread.
     */
    private suspend fun generateShareData(shareCannel: ShareChannel): Pair<File, Bitmap>? = withContext(Dispatchers.Default) {

        val sloganBitmap = ShareSloganView(this@SharePicturePreviewActivity).let {
            pageType?.let { card ->
                it.getView(card).captureBitmap()
            }
        }
        val footerBitmap = ShareFooterView(this@SharePicturePreviewActivity).let {
            pageType?.let { card ->
                it.getView(card).captureBitmap()
            }
        }

        // The coroutine continuation is passed to createShareModel as its callback, and the
        // builder it resumes with is built to take its image; with no model the content part is
        // null.
        val contentBitmap = shareModel?.let { m -> suspendCoroutineUninterceptedOrReturn<ShareContent.ShareContentBuilder> { m.createShareModel(getActivity(), shareCannel, it) } }?.build(getActivity())?.image

        // The slogan, content and footer are stacked in that order, and any of them may be null at
        // this point.
        val previewBitmap = BitmapUtils.mergeVertically(Color.TRANSPARENT, true,
                sloganBitmap, contentBitmap, footerBitmap)
        val path = ImageUtils.saveBitmapToCache(this@SharePicturePreviewActivity, previewBitmap,
                AppConfig.imageFileName())

        // The three parts are recycled once merged and saved, while previewBitmap is kept because
        // the presenter shares it.
        sloganBitmap?.recycle()

        footerBitmap?.recycle()

        contentBitmap?.recycle()

        // For example, if the path is written but previewBitmap is null, the result is null and
        // the caller reports a failure.
        return@withContext if (path != null && previewBitmap != null) File(path) to previewBitmap else null
    }

    override fun shareImage(shareType: ShareChannel) {
        shareModel?.onShareStart(this, shareType)
        // For SAVE_PICTURE this loading view is hidden again in shareContent, so the two calls are
        // meant as a pair.
        if (shareType == ShareChannel.SAVE_PICTURE) {
            LoadingView.showLoading(this)
        }
    }

    override fun shareLink(shareType: ShareChannel) {
        shareModel?.onShareFailed(this, shareType)
        if (shareType == ShareChannel.PREVIEW) {
            ToastUtils.showStringRes(this, R.string.share_creating, false)
            finish()
        }
    }

    override fun shareContent(shareType: ShareChannel) {
        shareModel?.onShareSuccess(this, shareType)
        if (shareType == ShareChannel.SAVE_PICTURE) {
            LoadingView.hide(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The image loader is set before super.onCreate so it exists before the layout holding
        // ivPreview is used.
        BigImageViewer.initialize(GlideImageLoader.with(applicationContext))
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        //清理掉分享产生的中间图片文件
        FileUtils.deleteRecursively(ImageUtils.getShareCacheDir(this))
        // Cancelling stops an unfinished render before the activity is torn down.
        scope.cancel()
        super.onDestroy()
    }
}
