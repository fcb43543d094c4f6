/*
 * Holds nine string settings and a duration in seconds, read from JSON by Gson and passed between
 * Android components as a Parcelable. writeToParcel and Creator.createFromParcel must agree on
 * order: both handle the ten values in constructor order. Fields without SerializedName use their
 * property names as JSON keys.
 */
package app.jalnenia.timeline.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OSSConfig(
    var endPoint: String,
    @SerializedName("url_prefix")
    var urlPrefix: String,
    var domain: String,
    var bucket: String,
    @SerializedName("DurationSeconds")
    var durationSeconds: Int,
    @SerializedName("RoleSessionName")
    var roleSessionName: String,
    @SerializedName("RoleArn")
    var roleArn: String,
    var stsService: String,
    @SerializedName("virtual_path")
    var virtualPath: String,
    @SerializedName("callbackUrl")
    var callbackUrl: String
): Parcelable {
    /**
     * Returns 0 because the parcel carries only strings and an int, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The int durationSeconds sits fifth, so any reorder here must be mirrored in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(endPoint)
        parcel.writeString(urlPrefix)
        parcel.writeString(domain)
        parcel.writeString(bucket)
        parcel.writeInt(durationSeconds)
        parcel.writeString(roleSessionName)
        parcel.writeString(roleArn)
        parcel.writeString(stsService)
        parcel.writeString(virtualPath)
        parcel.writeString(callbackUrl)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
        
    }
    class Creator : Parcelable.Creator<OSSConfig> {
        /**
         * The !! on each string read throws if that value comes back null.
         */
        override fun createFromParcel(source: Parcel): OSSConfig {
            return OSSConfig(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )
        }
        /**
         * Returns a null-filled array of the requested size for the platform to fill.
         */
        override fun newArray(size: Int): Array<OSSConfig?> {
            return arrayOfNulls(size)
        }
    }
}
