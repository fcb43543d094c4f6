/*
 * Location details with coordinates and address parts; the all-default instance NULL stands for
 * having no location.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class IpAddress(
    var latitude: Double = 0.toDouble(),
    var longitude: Double = 0.toDouble(),
    @SerializedName("formatted_address")
    var formatAddress: String = "",
    var country: String = "",
    var province: String = "",
    var city: String = "",
    var district: String = "",
    var township: String = ""
) : Serializable {

    /**
     * This uses data-class equality, so any instance whose fields all equal the defaults counts as
     * NULL, not only the shared object.
     */
    fun isNull() = (this == NULL)

    companion object {
        val NULL = IpAddress()
    }

}
