/*
 * Gson-mapped product offer holding a title, SKU list, tips, and a redeem flag;
 * operatingActivities is nullable because its JSON key may be absent.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class Product(
        @SerializedName("activity") val operatingActivities: List<OperatingActivity>?,
        @SerializedName("title") val title: String,
        @SerializedName("sku") val skuList: List<Sku>,
        @SerializedName("tips") val tips: String,
        @SerializedName("redeem_open") val redeemOpen: Boolean
)
