package app.common.mvp

import android.content.Context
import app.jalnenia.thirdparty.pay.PayType
import app.jalnenia.timeline.data.bean.Sku

/**
 * Starts a purchase: an order for the SKU is created on the server and paid through [PayType].
 */
interface PayPresenter {
    fun payWithSku(context: Context, payType: PayType, sku: Sku)

    fun pay(context: Context, payType: PayType, skuId: String, skuType: String)
}
