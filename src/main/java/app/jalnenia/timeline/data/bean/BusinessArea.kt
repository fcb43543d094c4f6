/*
 * Gson-mapped business area whose location, name and id all stay raw strings, defaulting to empty.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class BusinessArea(
    @SerializedName("location")
    var location: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("id")
    var id: String = ""
)
