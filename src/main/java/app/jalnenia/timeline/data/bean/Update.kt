/*
 * Carries update details parsed by Gson, mapping the snake_case keys app_type and is_pop onto
 * camelCase properties; force and isPop are Int values that default to 0.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class Update(
        @SerializedName("app_type")
        var appType: String = "",
        @SerializedName("channel")
        var channel: String = "",
        @SerializedName("intro")
        var intro: String = "",
        @SerializedName("force")
        var force: Int = 0,
        @SerializedName("url")
        var url: String = "",
        @SerializedName("is_pop")
        var isPop: Int = 0,
        @SerializedName("v")
        var v: String = ""
)
