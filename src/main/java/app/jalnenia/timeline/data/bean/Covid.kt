package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable status code and URL, mapped from JSON keys status and url.
 */
class Covid(
    @SerializedName("status")
    var status: Int,
    @SerializedName("url")
    var url: String
): Serializable
