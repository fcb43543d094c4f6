package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

//逆地址编码
data class Regeocode(
        @SerializedName("formatted_address")
        var formattedAddress: String = "",
        @SerializedName("addressComponent")
        var addressComponent: AddressComponent = AddressComponent(),
        @SerializedName("pois")
        var pois: List<Poi> = listOf()
)
