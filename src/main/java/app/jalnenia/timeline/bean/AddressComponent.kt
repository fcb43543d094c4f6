/*
 * Gson model of a location's address parts, from country down to township, with code fields
 * alongside city, district and town; every field defaults to an empty string.
 */
package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

data class AddressComponent(
    @SerializedName("country")
    var country: String = "",
    @SerializedName("province")
    var province: String = "",
    @SerializedName("city")
    var city: String = "",
    @SerializedName("citycode")
    var citycode: String = "",
    @SerializedName("district")
    var district: String = "",
    @SerializedName("adcode")
    var adcode: String = "",
    @SerializedName("township")
    var township: String = "",
    @SerializedName("towncode")
    var towncode: String = ""
)
