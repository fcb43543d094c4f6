/*
 * Maps one intersection from JSON, naming its two roads by first and second id and name. Its
 * direction, distance and location are all Strings that default to empty.
 */
package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

data class Roadinter(
        @SerializedName("direction")
        var direction: String = "",
        @SerializedName("distance")
        var distance: String = "",
        @SerializedName("location")
        var location: String = "",
        @SerializedName("first_id")
        var firstId: String = "",
        @SerializedName("first_name")
        var firstName: String = "",
        @SerializedName("second_id")
        var secondId: String = "",
        @SerializedName("second_name")
        var secondName: String = ""
)
