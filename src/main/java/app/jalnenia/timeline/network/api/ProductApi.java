package app.jalnenia.timeline.network.api;

import app.jalnenia.timeline.api.result.ApiResponse;
import app.jalnenia.timeline.data.bean.PayParams;
import app.jalnenia.timeline.data.bean.Product;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * 商品相关接口
 *
 */
public interface ProductApi {

    /**
     * 获取商品列表
     */
    @GET("Product/list")
    Object getProductList(Continuation<? super ApiResponse<Product>> continuation);

    /**
     * 生成商品交易单
     */
    @FormUrlEncoded
    @POST("Product/app_single_pay")
    Object createSinglePay(@Field("pay_type") String payType, @Field("sku_id") String skuId, @Field("sku_type") String skuType, Continuation<? super ApiResponse<PayParams>> continuation);

    /**
     * 上报支付失败
     */
    @FormUrlEncoded
    @PUT("Product/app_single_pay")
    Object reportPayError(@Field("out_trade_no") String outTradeNo, @Field("error") String error, Continuation<? super ApiResponse<Unit>> continuation);

    /**
     * 使用兑换码
     */
    @FormUrlEncoded
    @PUT("Product/app_redeem_code")
    Object redeemCode(@Field("redeem_code") String redeemCode, Continuation<? super ApiResponse<Unit>> continuation);

}
