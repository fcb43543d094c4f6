/*
 * Wraps the share UUID read from the share_uuid JSON key.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class FeedsShareUUID(
    @SerializedName("share_uuid")
    val shareUUID: String
)
