package app.jalnenia.timeline.network.api

import app.jalnenia.timeline.api.result.ApiResponse
import app.jalnenia.timeline.data.bean.PayParams
import app.jalnenia.timeline.data.bean.Product
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * 商品相关接口
 *
 */
interface ProductApi {

    /**
     * 获取商品列表
     */
    @GET("Product/list")
    suspend fun getProductList(): ApiResponse<Product>

    /**
     * 生成商品交易单
     */
    @FormUrlEncoded
    @POST("Product/app_single_pay")
    suspend fun createSinglePay(@Field("pay_type") payType: String, @Field("sku_id") skuId: String, @Field("sku_type") skuType: String): ApiResponse<PayParams>

    /**
     * 上报支付失败
     */
    @FormUrlEncoded
    @PUT("Product/app_single_pay")
    suspend fun reportPayError(@Field("out_trade_no") outTradeNo: String, @Field("error") error: String): ApiResponse<Unit>

    /**
     * 使用兑换码
     */
    @FormUrlEncoded
    @PUT("Product/app_redeem_code")
    suspend fun redeemCode(@Field("redeem_code") redeemCode: String): ApiResponse<Unit>

}
