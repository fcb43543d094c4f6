/*
 * Maps a list of venues and a confident flag from JSON, with both given defaults.
 */
package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

data class Response(
        @SerializedName("venues")
        var venues: List<Venue> = listOf(),
        @SerializedName("confident")
        var confident: Boolean = false
)
