package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

import java.io.Serializable

// Field access is routed through the realmGet$/realmSet$ accessors added by the Realm bytecode transformer.
open class User : RealmObject(), Serializable {
    /** 用户 uuid */
    var uuid: String = ""
    /** 邮箱 */
    var email: String = ""
    /** 昵称 */
    var nickname: String = ""
    /** 头像 url */
    var avatar: String = ""
    @SerializedName("up_status")
    var upStatus: Int = 0
    var userCode: Int = 0

    init {
        uuid = ""
        email = ""
        nickname = ""
        avatar = ""
        // Overrides the field default: new users start with upStatus 1.
        upStatus = 1
    }

    /**
     * 展示名
     */
    val showName: String
        get() {
            if (nickname.isNullOrEmpty()) {
                // Without a nickname, show the email before its first @; an email lacking @ is
                // shown whole.
                return email.split("@")[0]
            }
            return nickname
        }
}
