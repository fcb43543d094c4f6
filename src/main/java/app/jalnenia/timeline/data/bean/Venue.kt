package app.jalnenia.timeline.data.bean

import com.google.gson.r.c

/**
 * With all defaults, an absent location becomes Location() and absent categories an empty list.
 */
data class Venue(
        @c("id")
        var id: String = "",
        @c("name")
        var name: String = "",
        @c("location")
        var location: Location = Location(),
        @c("categories")
        var categories: List<Category> = listOf(),
        @c("referralId")
        var referralId: String = "",
        @c("hasPerk")
        var hasPerk: Boolean = false
)
