/*
 * Holds one point of interest read by Gson from snake_case JSON keys, along with UI-side flags
 * that have no serialized name. It also offers two shared sentinel instances and a formatAddress
 * getter that builds a display string from the address parts.
 */
package app.jalnenia.timeline.data.bean

import app.jalnenia.timeline.util2.DeviceInfo

import com.google.gson.annotations.SerializedName

data class Poi(
        @SerializedName("poi_id")
        var id: String = "",

        @SerializedName("poi_name")
        var name: String = "",

        @SerializedName("poi_type")
        var type: String = "",

        @SerializedName("poi_typecode")
        var typecode: String = "",

        @SerializedName("poi_location")
        var location: String = "",

        @SerializedName("poi_lat")
        var poiLat: String = "",

        @SerializedName("poi_lon")
        var poiLon: String = "",

        @SerializedName("poi_address")
        var address: String = "",

        @SerializedName("distance")
        var distance: String = "",//距离

        @SerializedName("country")
        var country: String = "",//国家

        @SerializedName("province_state")
        var pname: String = "",//省名称

        @SerializedName("city")
        var cityname: String = "",//城市名称

        @SerializedName("district")
        var district: String = "",//区县名称

        var icon: String = "",

        var select: Boolean = false,

        var isCustom: Boolean = false,

        var isCommonAddress: Boolean = false

) {
       companion object {
              const val POI_INVISIBLE_ID = "POI_INVISIBLE_ID"

              val NO_POI: Poi =
                      Poi()

              /**
               * POI_INVISIBLE differs from NO_POI only in its id, so the two can be told apart by
               * comparing id with POI_INVISIBLE_ID.
               */
              val POI_INVISIBLE =
                      Poi(id = POI_INVISIBLE_ID)
       }

       val formatAddress: String
              get() = if (!DeviceInfo.isChinese() || !location.contains("GCJ02")) {
                     var result = ""

                     result += if (address.isEmpty()) "" else "$address, "
                     result += if (cityname.isEmpty()) "" else "$cityname, "
                     result += if (district.isEmpty()) "" else "$district, "
                     result += if (pname.isEmpty()) "" else "$pname, "

                     // Drops the trailing ", " left by the last non-empty part; when every part is
                     // empty the result stays "".
                     if (result.length > 2) {
                            result.substring(0, result.length - 2)
                     } else {
                            result
                     }

              } else {
                     "$pname${if (pname != cityname) cityname else ""}$district$address"
              }

}
