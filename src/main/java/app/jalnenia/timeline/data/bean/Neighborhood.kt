/*
 * Gson maps the JSON name and type keys here; missing keys stay empty strings.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class Neighborhood(
    @SerializedName("name")
    var name: String = "",
    @SerializedName("type")
    var type: String = ""
)
