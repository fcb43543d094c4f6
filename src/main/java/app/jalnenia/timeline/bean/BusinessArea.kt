package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

/**
 * 地址搜索响应Bean 的中间信息Bean
 */
data class BusinessArea(
        @SerializedName("location")
        var location: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("id")
        var id: String = ""
)
