/*
 * Stores one picture as a Realm record that is also Serializable and mapped to JSON keys through
 * Gson annotations. It holds the picture's path, the uuid of its story, its creation time,
 * coordinates, pixel size and sync flags.
 */
package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import java.io.Serializable

/**
 * Realm needs model classes to be open so that it can subclass them with its proxies.
 */
open class Picture : RealmObject(), Serializable {

    @SerializedName("uuid")
    var uuid: String = ""
    @SerializedName("path")
    var path: String = ""
    @SerializedName("story_uuid")
    var storyUuid: String = ""
    @SerializedName("creationDate")
    var creationDate: Long = 0
    @SerializedName("lat")
    var lat: Double = 0.0
    @SerializedName("lon")
    var lon: Double = 0.0
    @SerializedName("pixelHeight")
    var pixelHeight: Int = 0
    @SerializedName("pixelWidth")
    var pixelWidth: Int = 0
    /**
     * These flags are Ints, not Booleans; needUpload starts at 1, while isDelete and isSynced
     * start at 0.
     */
    @SerializedName("need_upload")
    var needUpload: Int = 1
    @SerializedName("is_delete")
    var isDelete: Int = 0
    @SerializedName("device_id")
    var deviceId: String = ""
    @SerializedName("isSynced")
    var isSynced: Int = 0

}
