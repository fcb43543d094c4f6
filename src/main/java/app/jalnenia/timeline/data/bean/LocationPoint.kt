/*
 * Holds one AMap position together with its accuracy, a deletion flag, a POI id and an optional
 * untyped image, and is Serializable so it can be passed whole.
 */
package app.jalnenia.timeline.data.bean

import com.amap.api.maps.model.LatLng
import java.io.Serializable

data class LocationPoint(
    val latLng: LatLng,
    val accuracy: Float,
    val isDelete: Boolean,
    val poiId: String,
    val image: Any? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationPoint) return false

        if (latLng != other.latLng) return false
        // Float compareTo treats NaN as equal to NaN and 0.0f as different from -0.0f, which
        // matches how Float.hashCode hashes.
        if (accuracy.compareTo(other.accuracy) != 0) return false
        if (isDelete != other.isDelete) return false
        if (poiId != other.poiId) return false
        if (image != other.image) return false

        return true
    }

    override fun hashCode(): Int {
        var result = latLng.hashCode()
        result = 31 * result + accuracy.hashCode()
        result = 31 * result + (if (isDelete) 1 else 0)
        result = 31 * result + poiId.hashCode()
        // A null image adds 0 to the hash.
        result = 31 * result + (image?.hashCode() ?: 0)
        return result
    }
}
