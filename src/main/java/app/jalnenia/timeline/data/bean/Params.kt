/*
 * Holds payment parameters that Gson binds from lowercase JSON keys such as appid, prepayid and
 * noncestr. The package key is read into packageValue because package is a Kotlin keyword, and
 * timestamp stays a String so it is passed on exactly as received.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class Params(
    @SerializedName("appid")
    val appId: String,
    @SerializedName("partnerid")
    val partnerId: String,
    @SerializedName("prepayid")
    val prepayId: String,
    @SerializedName("noncestr")
    val nonceStr: String,
    @SerializedName("timestamp")
    val timeStamp: String,
    @SerializedName("package")
    val packageValue: String,
    @SerializedName("sign")
    val sign: String,
    @SerializedName("extData")
    val extData: String
) {
    /**
     * Two instances are equal only when all eight fields match, sign and extData included.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Params) return false

        if (appId != other.appId) return false
        if (partnerId != other.partnerId) return false
        if (prepayId != other.prepayId) return false
        if (nonceStr != other.nonceStr) return false
        if (timeStamp != other.timeStamp) return false
        if (packageValue != other.packageValue) return false
        if (sign != other.sign) return false
        if (extData != other.extData) return false

        return true
    }

    /**
     * Folds the eight hashes in declaration order with multiplier 31, and Int overflow simply
     * wraps. For two fields a and b this gives 31 * a.hashCode() + b.hashCode().
     */
    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = 31 * result + partnerId.hashCode()
        result = 31 * result + prepayId.hashCode()
        result = 31 * result + nonceStr.hashCode()
        result = 31 * result + timeStamp.hashCode()
        result = 31 * result + packageValue.hashCode()
        result = 31 * result + sign.hashCode()
        result = 31 * result + extData.hashCode()
        return result
    }

    override fun toString(): String {
        return "Params(appId=$appId, partnerId=$partnerId, prepayId=$prepayId, nonceStr=$nonceStr, timeStamp=$timeStamp, packageValue=$packageValue, sign=$sign, extData=$extData)"
    }
}
