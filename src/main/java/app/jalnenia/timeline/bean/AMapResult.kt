/*
 * Gson model holding the response status fields, one nested Regeocode, and a list of Poi entries,
 * each bound to its JSON key.
 */
package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

data class AMapResult(
    @SerializedName("status")
    var status: String = "",
    @SerializedName("info")
    var info: String= "",
    @SerializedName("infocode")
    var infocode: String= "",
    @SerializedName("regeocode")
    var regeocode: Regeocode = Regeocode(),
    @SerializedName("pois")
    var pois: List<Poi>
)
