/*
 * Holds a Gson-deserialized token response: the token with its expire time, a gateway string,
 * pull, push and multi-point limits, an optional delete reason, a share-data map and goods, plus a
 * request gap.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Token(
    @field:SerializedName("token")
    var token: String,
    @field:SerializedName("expire_time")
    var expireTime: Long,

    @field:SerializedName("api_gate_way")
    var apiGateWay: String,
    @field:SerializedName("pointinfo_pull_limit")
    var pullLimit: Int,

    @field:SerializedName("pointinfo_push_limit")
    var pushLimit: Int,
    @field:SerializedName("muti_poi_limit")
    var mutiPoiLimit: Int,

    @field:SerializedName("timeline_rm_r")
    var deleteReason: DeleteReason?,
    @field:SerializedName("share_data")
    var shareData: Map<String, ShareData>?,

    @field:SerializedName("contribute_goods")
    var contributeGoods: Sku?,

    @field:SerializedName("request_frequence")
    var requestGap: Int
) : Serializable {
}
