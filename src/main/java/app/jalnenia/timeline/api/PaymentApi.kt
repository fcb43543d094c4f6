package app.jalnenia.timeline.api

import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.bean.PayParams
import app.jalnenia.timeline.data.bean.Product

interface PaymentApi {

    suspend fun deleteOrder(orderId: String): Result<Unit>

    /**
     * Resolves to a single Product, not a list.
     */
    suspend fun fetchProducts(): Result<Product>

    suspend fun cancelOrder(orderId: String): Result<Unit>

    suspend fun payOrder(orderId: String): Result<Unit>

    suspend fun refundOrder(orderId: String): Result<Unit>

    /**
     * Only createOrder returns data, the PayParams; the other order calls resolve to Unit.
     */
    suspend fun createOrder(payType: String, skuId: String, skuType: String): Result<PayParams>
}
