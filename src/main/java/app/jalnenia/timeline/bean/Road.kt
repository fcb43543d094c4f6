/*
 * Maps one road entry from JSON, keeping every field as a String, including distance and location,
 * each defaulting to empty.
 */
package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

data class Road(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("direction")
        var direction: String = "",
        @SerializedName("distance")
        var distance: String = "",
        @SerializedName("location")
        var location: String = ""
)
