package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.RealmField
import io.realm.annotations.RealmNamingPolicy

import java.io.Serializable
import java.util.UUID

/**
 * 语音：a recording on a record (Realm class "Audio", TimelineRealmMigration step 16). Like Picture, a new
 * recording is a draft until its record is saved.
 */
@RealmClass(fieldNamingPolicy = RealmNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
open class Audio : RealmObject(), Serializable {

    @PrimaryKey
    @SerializedName("uuid")
    var uuid: String = ""

    @SerializedName("story_uuid")
    var storyUuid: String = ""

    @SerializedName("path")
    var path: String = ""

    @SerializedName("oss_path")
    var ossPath: String = ""

    @SerializedName("mime_type")
    var mimeType: String = ""

    @RealmField(name = "creationDate")
    @SerializedName("creationDate")
    var creationDate: Long = 0

    @SerializedName("start_time")
    var startTime: Long = 0

    @SerializedName("size")
    var size: Long = 0

    @SerializedName("duration_time")
    var durationTime: Long = 0

    @SerializedName("is_delete")
    var isDelete: Int = 0

    @SerializedName("need_upload")
    var needUpload: Int = 1

    @SerializedName("oss_status")
    var ossStatus: Int = OssStatus.OSS_UN_UPLOAD.value

    @LinkingObjects("audios")
    val owners: RealmResults<Timeline>? = null

    val isDeleted: Boolean
        get() = isDelete == 1

    val isDraft: Boolean
        get() = ossStatus == OssStatus.OSS_DRAFT.value

    fun deleted() {
        isDelete = 1
    }

    fun unDelete() {
        isDelete = 0
    }

    fun needUpload() {
        needUpload = 1
    }

    fun unNeedUpload() {
        needUpload = 0
    }

    fun setUnUploadOss() {
        ossStatus = OssStatus.OSS_UN_UPLOAD.value
    }

    companion object {
        /**
         * A draft recording in the audio dir under fileName.
         */
        fun createAudio(fileName: String): Audio = Audio().apply {
            uuid = UUID.randomUUID().toString()
            path = fileName
            mimeType = "audio/mpeg"
            creationDate = System.currentTimeMillis()
            startTime = creationDate
            ossStatus = OssStatus.OSS_DRAFT.value
        }
    }
}
