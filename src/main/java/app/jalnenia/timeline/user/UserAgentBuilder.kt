/*
 * Builds the User-Agent header value. It takes the WebView default agent, cleaned by sanitize, and
 * appends fixed app fields plus token, device id, user uuid, channel, language and manufacturer.
 * These fill the format placeholders in order.
 */
package app.jalnenia.timeline.user

import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import app.jalnenia.timeline.util2.DeviceIdUtil
import app.jalnenia.timeline.util2.LocaleHelper
import app.jalnenia.timeline.data.db.AppPreferences
import java.util.Locale

object UserAgentBuilder {
    /**
     * 过滤原始User Agent，移除非可显示ASCII字符（制表符除外）
     */
    private fun sanitize(src: String?): String {
        return if (!src.isNullOrEmpty()) {
            buildString {
                src.forEach {
                    val intChar = it.code
                    // Keeps characters 32 to 126 and tab. For example, "Ab\né" becomes "Ab". Null
                    // or empty input gives "".
                    if (intChar > 31 || intChar == '\t'.code) {
                        if (intChar < 127) append(it)
                    }
                }
            }
        } else ""
    }

    /**
     * 构造自定义User-Agent
     */
    fun buildUserAgent(context: Context): String {
        return String.format(
            "%s dt:%s, v:%s, pn:%s, tk:%s, sn:%s, uid:%s, ch:%s, th:%s, lang:%s, mb:%s",
            sanitize(WebSettings.getDefaultUserAgent(context)),
            "android",
            "1.5.7",
            "app.jalnenia.timeline",
            AppPreferences.instance.token,
            DeviceIdUtil.getDeviceId(context),
            UserLoader.getInstance(context).uuid,
            ChannelHelper.instance.getChannel(context),
            "light",
            LocaleHelper.instance.currentLanguageCode,
            Build.MANUFACTURER.lowercase(Locale.getDefault())
        )
    }
}
