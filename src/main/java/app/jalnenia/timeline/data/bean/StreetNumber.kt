/*
 * Holds one street address entry that Gson reads, with each of the five string properties bound to
 * the JSON key of the same name.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class StreetNumber(
        @SerializedName("street")
        var street: String = "",
        @SerializedName("number")
        var number: String = "",
        @SerializedName("location")
        var location: String = "",
        @SerializedName("direction")
        var direction: String = "",
        @SerializedName("distance")
        var distance: String = ""
)
