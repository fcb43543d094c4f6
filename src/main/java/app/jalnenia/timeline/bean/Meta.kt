/*
 * Holds a response status code, request id, error type and detail; absent JSON keys keep the zero
 * or empty defaults.
 */
package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

data class Meta(@SerializedName("code")
                var code: Int = 0,
                @SerializedName("requestId")
                var requestId: String = "",
                @SerializedName("errorType")
                var errorType: String = "",
                @SerializedName("errorDetail")
                var errorDetail: String = "")
