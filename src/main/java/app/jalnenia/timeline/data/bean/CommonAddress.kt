package app.jalnenia.timeline.data.bean

import android.content.Context

import com.google.gson.annotations.SerializedName

import app.jalnenia.timeline.util2.ValidationUtils

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.RealmNamingPolicy

import java.io.Serializable

/**
 * Realm needs an open class with a default for every field; needUpload starts at 1, so new rows
 * are flagged for upload.
 */
@RealmClass(fieldNamingPolicy = RealmNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
open class CommonAddress : RealmObject(), Serializable {

    //uuid
    @PrimaryKey
    var uuid: String = ""

    //常去地址唯一标识名称
    var name: String = ""

    //地址名称
    var address: String = ""

    //生效日期
    @SerializedName("effective_date")
    var effectiveDate: String = ""

    //图标
    var icon: String = ""

    //记录创建时间
    @SerializedName("create_time")
    var createTime: Long = 0

    //记录更新时间
    @SerializedName("update_time")
    var updateTime: Long = 0

    //删除状态，0为被删除，1为正常
    var status: Int = 0

    //纬度
    var lat: Double = 0.0

    //经度
    var lon: Double = 0.0

    //是否需要上传到服务器，1需要，0不需要
    @SerializedName("need_upload")
    var needUpload:Int = 1


    /**
     * Passes effectiveDate, which stays an empty string until set, to ValidationUtils.formatRepeatDays.
     */
    fun parseDateWeek(context: Context): String {
        return ValidationUtils.instance.formatRepeatDays(context,effectiveDate)
    }

    // status 0 is open and 1 closed (the two lists); a deleted address is in neither.
    fun open() {
        status = 0
    }

    fun close() {
        status = 1
    }

    fun delete() {
        status = 2
    }

    fun setUpdateTime() {
        updateTime = System.currentTimeMillis()
    }

    fun needUpload() {
        needUpload = 1
    }

    fun unNeedUpload() {
        needUpload = 0
    }

    companion object {
        val NULL = CommonAddress()
    }
}
