/*
 * Carries a login response that Gson parses, with the annotations binding snake_case JSON keys
 * such as user_info and expire_time to these properties. Every field is var, so changing one after
 * the instance is stored as a hash key changes its hash.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class LoginResult(
    @SerializedName("user_info")
    var user: User,
    @SerializedName("is_new_user")
    var isNewUser: Int,
    @SerializedName("token")
    var token: String,
    @SerializedName("expire_time")
    var expireTime: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginResult) return false

        if (user != other.user) return false
        // isNewUser is an Int flag, not a Boolean, so it is compared as a number.
        if (isNewUser != other.isNewUser) return false
        if (token != other.token) return false
        if (expireTime != other.expireTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = user.hashCode()
        // The Int is added directly, because its value already serves as its hash.
        result = 31 * result + isNewUser
        result = 31 * result + token.hashCode()
        result = 31 * result + expireTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoginResult(user=$user, isNewUser=$isNewUser, token=$token, expireTime=$expireTime)"
    }
}
