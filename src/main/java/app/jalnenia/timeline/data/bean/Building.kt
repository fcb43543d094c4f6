/*
 * Gson-mapped name and type pair, both defaulting to empty.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class Building(
    @SerializedName("name")
    var name: String = "",
    @SerializedName("type")
    var type: String = ""
)
