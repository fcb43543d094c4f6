/*
 * Gson model of a titled right with a numeric state.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class RightsItem(
    @SerializedName("state")
    val state: Int = 0,
    @SerializedName("title")
    val title: String
) {

    /**
     * Only state 1 counts as enabled.
     */
    val isEnable: Boolean
        get() = state == 1

}
