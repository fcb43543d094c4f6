/*
 * Holds one road record read by Gson from matching JSON keys, with every mutable field defaulting
 * to an empty string.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class Road(
    @SerializedName("id") var id:String ="",
    @SerializedName("name") var name:String ="",
    @SerializedName("direction") var direction:String ="",
    @SerializedName("distance") var distance:String ="",
    @SerializedName("location") var location:String =""
)
