/*
 * Maps a formatted address string, an AddressComponent and a Poi list from JSON; missing keys
 * leave empty defaults.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class Regeocode(
    @SerializedName("formatted_address")
    var formattedAddress: String = "",
    @SerializedName("addressComponent")
    var addressComponent: AddressComponent = AddressComponent(),
    @SerializedName("pois")
    var pois: List<Poi> = emptyList()
)
