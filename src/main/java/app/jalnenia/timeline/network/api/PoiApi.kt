package app.jalnenia.timeline.network.api

import app.jalnenia.timeline.api.result.ApiResponse
import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.data.bean.Poi
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * poi接口
 *
 */
interface PoiApi {

    /**
     * 搜索POI
     */
    @FormUrlEncoded
    @POST("Pointinfo/poi_geo")
    suspend fun searchPoi(@Field("lat") lat: Double?, @Field("lon") lng: Double?, @Field("act") geoAct: String?, @Field("keywords") keyword: String?, @Field("radius") count: Int?): ApiResponse<PagedResponse<Poi>>

    /**
     * 批量请求Poi
     */
    @FormUrlEncoded
    @POST("Pointinfo/poi_geo_muti")
    suspend fun searchPoiMulti(@Field("location") ids: String?): ApiResponse<Map<String, Poi>>

}
