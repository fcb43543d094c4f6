/*
 * Gson model holding share text and a QR code string, both defaulted.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class ShareData(
    @SerializedName("text")
    var text: Text = Text(),
    @SerializedName("qr_code")
    var qrCode: String = ""
)
