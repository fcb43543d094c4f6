/*
 * Gson model of cloud storage and STS settings: endpoint, bucket, domain, role and session names,
 * token duration, callback URL and storage paths; Serializable so the object can pass through Java
 * serialization.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StsConfig(
    @SerializedName("endPoint")
    var endPoint: String,
    @SerializedName("url_prefix")
    var urlPrefix: String,
    @SerializedName("domain")
    var domain: String,
    @SerializedName("bucket")
    var bucket: String,
    @SerializedName("DurationSeconds")
    var durationSeconds: Int,
    @SerializedName("RoleSessionName")
    var roleSessionName: String,
    @SerializedName("RoleArn")
    var roleArn: String,
    @SerializedName("stsServiceV2")
    var stsService: String,
    @SerializedName("callbackUrl")
    var callbackUrl: String,
    @SerializedName("cloudStoragePath")
    var cloudStoragePath: String,
    @SerializedName("shareStoragePath")
    var shareStoragePath: String
) : Serializable {
    companion object {
        /**
         * Every string empty, durationSeconds 0.
         */
        val NULL = StsConfig("", "", "", "", 0, "", "", "", "", "", "")
    }
}
