/*
 * Holds a login response: user info, an Int new-user flag, the token and its expiry time, each
 * read from its annotated JSON key.
 */
package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

data class LoginResult(@SerializedName("user_info")
                       var user: User,
                       @SerializedName("is_new_user")
                       var isNewUser: Int,
                       @SerializedName("token")
                       var token: String,
                       @SerializedName("expire_time")
                       var expireTime: Long) {
}
