/*
 * Holds one venue record read by Gson, nesting a Location and a list of Category records under
 * their JSON keys.
 */
package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing key yields an empty string, false, an empty list or
 * a new Location().
 */
data class Venue(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("location")
    var location: Location = Location(),
    @SerializedName("categories")
    var categories: List<Category> = emptyList(),
    @SerializedName("referralId")
    var referralId: String = "",
    @SerializedName("hasPerk")
    var hasPerk: Boolean = false
)
