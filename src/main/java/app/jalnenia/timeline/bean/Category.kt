package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

/**
 * 地址搜索响应Bean 的中间信息Bean
 */
data class Category(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("pluralName")
        var pluralName: String = "",
        @SerializedName("shortName")
        var shortName: String = "",
        @SerializedName("icon")
        var icon: Icon = Icon(),
        @SerializedName("primary")
        var primary: Boolean = false
)
