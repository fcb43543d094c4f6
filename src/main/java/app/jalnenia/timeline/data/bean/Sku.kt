/*
 * Gson model of a purchasable SKU with price, rights and icon; integer flags from the JSON become
 * Booleans by comparing with 1.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class Sku(
    @SerializedName("unit")
    val unit: String?,
    @SerializedName("price")
    val price: String,
    @SerializedName("rights")
    val rights: List<RightsItem>?,
    @SerializedName("enable_buy")
    val enableBuy: Int = 0,
    @SerializedName("name")
    val name: String,
    @SerializedName("icon")val icon: ProductIcon,@SerializedName("sku_id")
    val skuId: String,
    @SerializedName("sku_type")
    val skuType: String,
    @SerializedName("original_price_str")
    val originalPriceStr: String,
    @SerializedName("default_selected")
    val defaultSelected: Int
) {

    companion object {

        /**
         * skuType value that marks a free SKU.
         */
        const val SKU_TYPE_FREE = "free"

    }

    /**
     * Plain concatenation: unit "$" and price "9" give "$9"; a null unit yields "null9".
     */
    val unitPrice: String
        get() = unit + price

    val isDefaultSelected: Boolean
        get() = defaultSelected == 1

    /**
     * Any value other than 1, including the default 0, is false.
     */
    val isEnableBuy: Boolean
        get() = enableBuy == 1

}
