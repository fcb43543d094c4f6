/*
 * A Gson-mapped record with direction, distance and location plus a first and second id and name,
 * read from snake_case JSON keys; every field defaults to an empty string.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class Roadinter(
    @SerializedName("direction") var direction:String ="",
    @SerializedName("distance") var distance:String ="",
    @SerializedName("location") var location:String ="",
    @SerializedName("first_id") var firstId:String ="",
    @SerializedName("first_name") var firstName:String ="",
    @SerializedName("second_id") var secondId:String ="",
    @SerializedName("second_name") var secondName:String =""
)
