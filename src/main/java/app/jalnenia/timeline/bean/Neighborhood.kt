package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

/**
 * 描    述: 位置信息
 */
 data class Neighborhood(@SerializedName("name")
                         var name: String = "",
                         @SerializedName("type")
                         var type: String = "")
