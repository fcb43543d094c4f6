/*
 * Holds page settings: one covid section, read from the covid key.
 */
package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PageConfig(
        @SerializedName("covid")
        var covid: Covid
) : Serializable
