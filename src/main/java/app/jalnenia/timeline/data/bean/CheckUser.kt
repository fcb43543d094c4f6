/*
 * Holds the result of a user check, with two integer flags read through boolean helpers; it is
 * Serializable so it can be passed whole.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CheckUser(
    // 0 代表新用户，1 代表已是用户
    @SerializedName("check_user")
    var checkUser: Int,
    var nickname: String,
    // 0 代表用户不存在, 1 代表用户存在
    @SerializedName("exist_user")
    var existUser: Int
) : Serializable {

    /**
     * The helpers test exact values, so a flag other than 0 or 1 makes both paired checks return
     * false.
     */
    fun isExistUser() = existUser == 1
    fun isUnExistUser() = existUser == 0
    fun isNewUser() = checkUser == 0
    fun isUser() = checkUser == 1

}
