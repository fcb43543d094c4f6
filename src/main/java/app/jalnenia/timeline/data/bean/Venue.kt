/*
 * Describes a venue parsed by Gson, nesting a Location and a list of Category; when a key is
 * absent, the defaults give an empty string, false, a new Location or an empty list.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class Venue(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("location")
        var location: Location = Location(),
        @SerializedName("categories")
        var categories: List<Category> = listOf(),
        @SerializedName("referralId")
        var referralId: String = "",
        @SerializedName("hasPerk")
        var hasPerk: Boolean = false
)
