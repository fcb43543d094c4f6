/*
 * Stores one position fix as a Realm row keyed by uuid, with Gson reading each field from the JSON
 * key in its annotation. Alongside its timeline id it holds coordinates, time, accuracy, speed,
 * bearing, altitude and provider.
 */
package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 描    述: 定位点信息
 */
open class LocationBean : RealmObject() {
    /**
     * Realm keeps one row per uuid, so each fix needs a distinct uuid before it is stored.
     */
    @SerializedName("uuid")
    @PrimaryKey
    var uuid: String = ""  // UUID
    @SerializedName("timeline_id")
    var timelineId: String = ""  // 时间轴id
    @SerializedName("coord_type")
    var coordType: String = ""  // 坐标系
    @SerializedName("lat")
    var lat: Double = 0.0
    @SerializedName("lon")
    var lon: Double = 0.0
    @SerializedName("time")
    var time: Long = 0
    @SerializedName("accuracy")
    var accuracy: Float = 0.0.toFloat()
    @SerializedName("speed")
    var speed: Float = 0.0.toFloat()
    @SerializedName("bearing")
    var bearing: Float = 0.0.toFloat()
    @SerializedName("altitude")
    var altitude: Double = 0.0
    @SerializedName("vertical_accuracy")
    var verticalAccuracy: Float = 0.0.toFloat()
    @SerializedName("provider")
    var provider: String = ""
    /**
     * Starts at 1, so a newly built point is marked for upload.
     */
    @SerializedName("need_upload")
    var needUpload: Int = 1  // 是否需要上传 0不需要 1需要
    init {
        uuid = ""
        provider = ""
        timelineId = ""
        coordType = ""
        needUpload = 1
    }
}
