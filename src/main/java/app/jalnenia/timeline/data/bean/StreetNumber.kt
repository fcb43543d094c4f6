package app.jalnenia.timeline.data.bean

import com.google.gson.r.c

/**
 * All parameters have defaults, so absent fields stay as empty strings.
 */
data class StreetNumber(
        @c("street")
        var street: String = "",
        @c("number")
        var number: String = "",
        @c("location")
        var location: String = "",
        @c("direction")
        var direction: String = "",
        @c("distance")
        var distance: String = ""
)
