/*
 * Gson-mapped response holding status strings, a nested Regeocode and a list of Poi. Only pois has
 * no default value.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class AMapResult(
    @SerializedName("status")
    var status: String = "",
    @SerializedName("info")
    var info: String = "",
    @SerializedName("infocode")
    var infocode: String = "",
    @SerializedName("regeocode")
    var regeocode: Regeocode = Regeocode(),
    @SerializedName("pois")
    var pois: List<Poi>

)
