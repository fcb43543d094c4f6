/*
 * Gson maps a Venue list and a confident flag; missing keys give empty and false.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("venues")
    var venues: List<Venue> = emptyList(),
    @SerializedName("confident")
    var confident: Boolean = false
)
