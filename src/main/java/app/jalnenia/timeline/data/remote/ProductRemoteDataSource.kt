/*
 * Implements PaymentApi by forwarding each call to a ProductApi Retrofit service built from the
 * AuthenticatedApiClient singleton, wrapping every call in the inherited getResult to produce a
 * Result. Callers share one instance through getInstance. Cancel, refund and pay all reach the
 * same reportPayError endpoint and differ only in the status code sent with the order id.
 */
package app.jalnenia.timeline.data.remote

import app.jalnenia.timeline.network.client.AuthenticatedApiClient
import app.jalnenia.timeline.data.bean.PayParams
import app.jalnenia.timeline.data.bean.Product
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.api.PaymentApi
import app.jalnenia.timeline.network.api.ProductApi

class ProductRemoteDataSource : BaseRemoteDataSource(), PaymentApi {

    companion object {
        @Volatile
        private var instance: ProductRemoteDataSource? = null

        fun getInstance(): ProductRemoteDataSource {
            if (instance == null) {
                synchronized(ProductRemoteDataSource::class.java) {
                    if (instance == null) {
                        instance = ProductRemoteDataSource()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Built once per instance at construction, so with the single shared instance the Retrofit
     * service is created once.
     */
    private val productService: ProductApi = AuthenticatedApiClient.getInstance().createRetrofit().create(ProductApi::class.java)

    override suspend fun createOrder(productId: String, channel: String, payType: String): Result<PayParams> {
        return getResult { productService.createSinglePay(productId, channel, payType) }
    }

    // "-2" reports a cancelled purchase
    override suspend fun cancelOrder(orderId: String): Result<Unit> {
        return getResult { productService.reportPayError(orderId, "-2") }
    }

    /**
     * Sends the order id to the service's redeemCode call and returns its Result.
     */
    override suspend fun deleteOrder(orderId: String): Result<Unit> {
        return getResult { productService.redeemCode(orderId) }
    }

    override suspend fun fetchProducts(): Result<Product> {
        return getResult { productService.getProductList() }
    }

    // "-1" reports a failed purchase
    override suspend fun refundOrder(orderId: String): Result<Unit> {
        return getResult { productService.reportPayError(orderId, "-1") }
    }

    // "0" reports a successful purchase
    override suspend fun payOrder(orderId: String): Result<Unit> {
        return getResult { productService.reportPayError(orderId, "0") }
    }

}
