/*
 * Serializable wrapper for one integer read from JSON key check_user.
 */
package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CheckUser(
        @SerializedName("check_user")
        var checkUser:Int
):Serializable
