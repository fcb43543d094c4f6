/*
 * Gson-mapped address parts, from country down to township, with their codes. Every field has a
 * default, so Kotlin generates a no-arg constructor and any key missing from the JSON stays an
 * empty string.
 */
package app.jalnenia.timeline.data.bean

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
