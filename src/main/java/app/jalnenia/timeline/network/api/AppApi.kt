package app.jalnenia.timeline.network.api

import app.jalnenia.timeline.api.result.ApiResponse
import app.jalnenia.timeline.data.bean.AppUpgrade
import app.jalnenia.timeline.data.bean.IpAddress
import app.jalnenia.timeline.data.bean.Token
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 时间轴应用相关接口
 *
 */
interface AppApi {

    /**
     * APP启动初始化
     */
    @FormUrlEncoded
    @PUT("Index/app_init")
    suspend fun initApp(@Field("lat") lat: Double?, @Field("lon") lon: Double?): ApiResponse<Token>

    /**
     * 上报设备信息
     */
    @FormUrlEncoded
    @PUT("Index/app_device")
    suspend fun reportDevice(@Field("getui_cid") cid: String, @Field("push_status") pushStatus: String): ApiResponse<Unit>

    /**
     * 检查新版本
     */
    @GET("Appversion/check_version")
    suspend fun checkVersion(): ApiResponse<AppUpgrade>

    /**
     * 下载文件
     */
    @Streaming
    @Headers("KeepHost: true", "UnEncrypt: true")
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>

    /**
     * 获取IP地址
     */
    @GET("Poistatistics/getIpAddr")
    suspend fun getIpAddress(): ApiResponse<IpAddress>

}
