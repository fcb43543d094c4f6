/*
 * Pairs an image URL with a target URL that Gson reads from the image_url and url keys, and
 * compares, hashes and prints both fields.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class OperatingActivity(
    @SerializedName("image_url")
    val imageUrl: String,
    @SerializedName("url")
    val url: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OperatingActivity) return false

        if (imageUrl != other.imageUrl) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the two fields with multiplier 31, so swapping the two values usually gives a
        // different hash.
        var result = imageUrl.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "OperatingActivity(imageUrl=$imageUrl, url=$url)"
    }


}
