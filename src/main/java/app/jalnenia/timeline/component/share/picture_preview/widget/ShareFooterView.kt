/*
 * Footer view for share images. It reads the share config JSON for the card's key from
 * preferences, falls back to the card's own JSON, parses it into ShareData, then shows the bottom
 * text for the selected language and the QR code image.
 */
package app.jalnenia.timeline.component.share.picture_preview.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util2.JsonUtils
import app.jalnenia.timeline.util2.LocaleHelper
import app.jalnenia.timeline.image.ImageLoader
import app.jalnenia.timeline.component.share.BaseShareView
import app.jalnenia.timeline.data.bean.ShareData
import app.jalnenia.timeline.data.db.AppPreferences

class ShareFooterView(context: Context) : BaseShareView(context) {

    override fun getLayoutId(): Int {
        return R.layout.layout_share_footer
    }

    override suspend fun <T> bindData(item: T) {
        // Any item other than a ShareCard fails this cast with a ClassCastException.
        val card = item as ShareCard
        // stored config for this page type, otherwise the page type's own JSON
        val rawShareJson = AppPreferences.getShareConfigJson(card.key)
        val shareConfigString = rawShareJson ?: card.json
        val shareConfig = JsonUtils.fromJson<ShareData>(shareConfigString, ShareData::class.java)
        val bottomText = if (LocaleHelper.isChineseSelected()) {
            shareConfig?.text?.zhCn?.bottom
        } else {
            shareConfig?.text?.enUs?.bottom
        }
        if (bottomText.isNullOrEmpty()) {
            // INVISIBLE rather than GONE keeps the text's space, so the footer does not shrink
            // when there is no text.
            findViewById<TextView>(R.id.tvFooterDesc).visibility = INVISIBLE
        } else {
            findViewById<TextView>(R.id.tvFooterDesc).apply {
                visibility = VISIBLE
                text = bottomText
            }
        }
        // With no parsed config the QR code is hidden with GONE, which frees its space; the text
        // has already been set or hidden above.
        if (shareConfig == null) {
            findViewById<ImageView>(R.id.ivCode).visibility = GONE
            return
        }
        findViewById<ImageView>(R.id.ivCode).setImageBitmap(
            ImageLoader.loadBitmapAsync(
                context,
                shareConfig.qrCode
            )
        )
        findViewById<ImageView>(R.id.ivCode).visibility = VISIBLE
    }
}
