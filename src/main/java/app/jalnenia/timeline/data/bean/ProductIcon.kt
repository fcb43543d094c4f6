/*
 * Gson model pairing an icon image string with its colour string.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class ProductIcon(
    @SerializedName("image")
    val image: String,
    @SerializedName("image_color")
    val imageColor: String
)
