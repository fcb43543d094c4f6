package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

/**
 * 逆地理编码接口返回——门牌信息
 */
data class StreetNumber(
    // 街道名称
    @SerializedName("street")
    var street: String = "",
    // 门牌
    @SerializedName("number")
    var number: String = "",
    // 坐标点
    @SerializedName("location")
    var location: String = "",
    // 相对当前坐标点的方向
    @SerializedName("direction")
    var direction: String = "",
    // 相对当前坐标的距离
    @SerializedName("distance")
    var distance: String = ""
)
