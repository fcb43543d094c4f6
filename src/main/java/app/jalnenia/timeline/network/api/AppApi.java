package app.jalnenia.timeline.network.api;

import app.jalnenia.timeline.api.result.ApiResponse;
import app.jalnenia.timeline.data.bean.AppUpgrade;
import app.jalnenia.timeline.data.bean.IpAddress;
import app.jalnenia.timeline.data.bean.Token;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 时间轴应用相关接口
 *
 */
public interface AppApi {

    /**
     * APP启动初始化
     */
    @FormUrlEncoded
    @PUT("Index/app_init")
    Object initApp(@Field("lat") Double lat, @Field("lon") Double lon, Continuation<? super ApiResponse<Token>> continuation);

    /**
     * 上报设备信息
     */
    @FormUrlEncoded
    @PUT("Index/app_device")
    Object reportDevice(@Field("getui_cid") String cid, @Field("push_status") String pushStatus, Continuation<? super ApiResponse<Unit>> continuation);

    /**
     * 检查新版本
     */
    @GET("Appversion/check_version")
    Object checkVersion(Continuation<? super ApiResponse<AppUpgrade>> continuation);

    /**
     * 下载文件
     */
    @Streaming
    @Headers({"KeepHost: true", "UnEncrypt: true"})
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * 获取IP地址
     */
    @GET("Poistatistics/getIpAddr")
    Object getIpAddress(Continuation<? super ApiResponse<IpAddress>> continuation);

}
