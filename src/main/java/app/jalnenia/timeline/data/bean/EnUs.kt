/*
 * A top and bottom text pair mapped from JSON, both empty by default.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class EnUs(
    @SerializedName("top")
    var top: String = "",
    @SerializedName("bottom")
    var bottom: String = ""
)
