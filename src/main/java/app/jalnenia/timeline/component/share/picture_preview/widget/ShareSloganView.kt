/*
 * Slogan view for share images. It resolves the share config the same way as the footer: the
 * stored JSON for the card's key first, and the card's JSON otherwise. It then shows the top text
 * for the selected language.
 */
package app.jalnenia.timeline.component.share.picture_preview.widget

import android.content.Context
import android.widget.TextView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util2.JsonUtils
import app.jalnenia.timeline.util2.LocaleHelper
import app.jalnenia.timeline.component.share.BaseShareView
import app.jalnenia.timeline.data.bean.ShareData
import app.jalnenia.timeline.data.db.AppPreferences

class ShareSloganView(context: Context) : BaseShareView(context) {

    override fun getLayoutId(): Int {
        return R.layout.layout_share_slogan
    }

    override suspend fun <T> bindData(item: T) {
        val card = item as ShareCard
        // stored config for this page type, otherwise the page type's own JSON
        val rawShareJson = AppPreferences.getShareConfigJson(card.key)
        val shareConfigString = rawShareJson ?: card.json
        val shareConfig = JsonUtils.fromJson<ShareData>(shareConfigString, ShareData::class.java)
        val topText = if (LocaleHelper.isChineseSelected()) {
            shareConfig?.text?.zhCn?.top
        } else {
            shareConfig?.text?.enUs?.top
        }
        // Nothing is hidden here. A missing config or top text sets null, which a TextView shows
        // as empty while the view keeps its place.
        findViewById<TextView>(R.id.tvSlogan).text = topText
    }
}
