/*
 * Holds an address record that Realm persists, Gson maps to snake_case JSON keys, and Java
 * serialization can carry. The delete flag is private, so callers reach it only through isDelete()
 * and setDelete(). Every other field is a public property with an empty or zero default, except
 * needUpload, which starts at 1.
 */
package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

import java.io.Serializable

open class CustomAddress : RealmObject(), Serializable {

    //uuid
    @SerializedName("uuid")
    var uuid: String = ""

    //唯一标识符名称
    @SerializedName("name")
    var name: String = ""

    //唯一标识符id
    @SerializedName("same_id")
    var sameId: String = ""

    //距离
    @SerializedName("distance")
    var distance: String = ""

    //地址
    @SerializedName("address")
    var address: String = ""

    //坐标位置
    @SerializedName("poi_location")
    var poiLocation: String = ""

    //记录创建时间
    @SerializedName("create_time")
    var createTime: Long = 0

    //记录更新时间
    @SerializedName("update_time")
    var updateTime: Long = 0

    //是否已删除
    @SerializedName("is_delete")
    private var isDelete:Int = 0

    //是否需要上传到服务器，1需要，0不需要
    @SerializedName("need_upload")
    var needUpload:Int = 1


    fun isDelete(): Int {
        return isDelete
    }

    /**
     * Stores any integer unchecked and leaves needUpload untouched.
     */
    fun setDelete(delete: Int) {
        isDelete = delete
    }

}
