/*
 * Holds app update details read from JSON through the SerializedName keys, with each field
 * defaulting to empty or zero.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

/**
 * App更新信息
 */
data class AppUpgrade(
    @SerializedName("app_type")
    var appType: String = "",
    @SerializedName("channel")
    var channel: String = "",
    @SerializedName("intro")
    var intro: String = "",
    @SerializedName("force")
    var force: Int = 0,
    @SerializedName("url")
    var url: String = "",
    @SerializedName("is_pop")
    var isPop: Int = 0,
    @SerializedName("v")
    var v: String = ""
) {
    /**
     * Only an isPop of exactly 1 asks for display; 0 or any other value does not.
     */
    fun isNeedShow() = isPop == 1

}
