/*
 * Gson model pairing a building's name with its type.
 */
package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

data class Building(
    @SerializedName("name")
    var name: String ="",
    @SerializedName("type")
    var type: String= ""
)
