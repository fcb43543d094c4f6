/*
 * Carries the Gson-mapped session token, its expiry, the API gateway and the pull/push limits. It
 * is Serializable so it can be passed whole.
 */
package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Token(
    @SerializedName("token")
    var token: String,
    @SerializedName("expire_time")
    var expireTime: Long,
    @SerializedName("api_gate_way")
    var apiGateWay :String,
    @SerializedName("pointinfo_pull_limit")
    var pullLimit : Int,
    @SerializedName("pointinfo_push_limit")
    var pushLimit : Int

) : Serializable
