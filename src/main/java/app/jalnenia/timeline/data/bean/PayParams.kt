/*
 * Wraps the Params parsed from the nested pay_param object together with the order number from
 * out_trade_no, so one response gives both the payment parameters and the order they belong to.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class PayParams(
    @SerializedName("pay_param")
    val originalParams: Params,
    @SerializedName("out_trade_no")
    val orderId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PayParams) return false

        if (originalParams != other.originalParams) return false
        if (orderId != other.orderId) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the nested Params hash, which covers all eight of its fields, and then mixes
        // in orderId.
        var result = originalParams.hashCode()
        result = 31 * result + orderId.hashCode()
        return result
    }

    override fun toString(): String {
        return "PayParams(originalParams=$originalParams, orderId=$orderId)"
    }
}
