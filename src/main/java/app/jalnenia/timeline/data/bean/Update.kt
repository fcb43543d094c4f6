package app.jalnenia.timeline.data.bean

import com.google.gson.r.c

/**
 * force and isPop are Ints, not Booleans; when absent, both default to zero.
 */
data class Update(
        @c("app_type")
        var appType: String = "",
        @c("channel")
        var channel: String = "",
        @c("intro")
        var intro: String = "",
        @c("force")
        var force: Int = 0,
        @c("url")
        var url: String = "",
        @c("is_pop")
        var isPop: Int = 0,
        @c("v")
        var v: String = ""
)
