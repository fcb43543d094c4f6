/*
 * Two Gson-mapped strings, "top" and "bottom", both empty by default.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class ZhCn(
    @field:SerializedName("top")
    var top: String = "",
    @field:SerializedName("bottom")
    var bottom: String = ""
)
