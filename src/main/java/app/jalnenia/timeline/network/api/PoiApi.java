package app.jalnenia.timeline.network.api;

import app.jalnenia.timeline.api.result.ApiResponse;
import app.jalnenia.timeline.api.result.PagedResponse;
import app.jalnenia.timeline.data.bean.Poi;

import java.util.Map;

import kotlin.coroutines.Continuation;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * poi接口
 *
 */
public interface PoiApi {

    /**
     * 搜索POI
     */
    @FormUrlEncoded
    @POST("Pointinfo/poi_geo")
    Object searchPoi(@Field("lat") Double lat, @Field("lon") Double lon, @Field("act") String act, @Field("keywords") String keywords, @Field("radius") Integer radius, Continuation<? super ApiResponse<PagedResponse<Poi>>> continuation);

    /**
     * 批量请求Poi
     */
    @FormUrlEncoded
    @POST("Pointinfo/poi_geo_muti")
    Object searchPoiMulti(@Field("location") String location, Continuation<? super ApiResponse<Map<String, Poi>>> continuation);

}
