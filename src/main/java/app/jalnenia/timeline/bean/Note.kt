/*
 * Models a timeline note that Realm stores under its uuid and Gson reads from the annotated JSON
 * keys, with times, content, and delete and upload flags.
 */
package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

import java.io.Serializable
import java.util.ArrayList

open class Note : RealmObject(), Serializable {
    @SerializedName("uuid")
    @PrimaryKey
    var uuid: String
    @SerializedName("update_time")
    var updateTime: Long = 0
    @SerializedName("create_time")
    var createTime: Long = 0

    @SerializedName("time")
    var time: Long = 0

    @SerializedName("timeline_id")
    var timelineId: String

    @SerializedName("content")
    var content: String

    @Ignore
    var pictures: ArrayList<Picture>

    @SerializedName("is_delete")
    var isDelete: Int = 0
    @SerializedName("need_upload")
    var needUpload: Int  // 是否需要上传 0不需要 1需要

    /**
     * These fields have no initializers, so this block must set them; needUpload starts at 1.
     */
    init {
        uuid = ""
        content = ""
        timelineId = ""
        pictures = ArrayList()
        needUpload = 1
    }
}
