package app.jalnenia.timeline.component.amap

import android.content.Context
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.api.result.ApiResponse
import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.bean.Poi
import app.jalnenia.timeline.data.bean.PoiGeoAct
import app.jalnenia.timeline.data.bean.Weather
import app.jalnenia.timeline.util2.AppFeatures
import app.jalnenia.timeline.util2.JsonUtils
import app.jalnenia.timeline.util.ext.dpToPx
import com.amap.api.maps.AMap
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import e.c.a.e.c.b_2
import e.c.a.e.c.c_2
import java.io.IOException
import kotlinx.coroutines.u0
import kotlinx.coroutines.withContext

object AMapWrap {

    suspend fun getWeather(
        latitude: Double?,
        longitude: Double?,
        cityName: String?,
        callback: (Result<Weather>) -> Unit
    ) {
        var weatherCityName: String = cityName ?: ""
        if (cityName.isNullOrEmpty()) {
            // Falls back to the first nearby POI's city name, then its province name. If both are
            // empty, the query runs with an empty name.
            poiGeo(latitude, longitude, PoiGeoAct.AUTO, true).data?.list?.firstOrNull()?.let { poiBean ->
                if (poiBean.cityname.isNotEmpty())
                    weatherCityName = poiBean.cityname
                else if (poiBean.pname.isNotEmpty())
                    weatherCityName = poiBean.pname
            }
        }
        // The callback fires only when the live result is non-null. For any other outcome,
        // including a swallowed exception, it is never called.
        val actionIfSuccess = { weatherLiveResult: e.c.a.e.n.d_2? ->
            weatherLiveResult?.let { liveResult ->

                val weatherBean = Weather().apply {
                    province = liveResult.m()
                    city = liveResult.c()
                    adcode = liveResult.a()
                    weather = liveResult.t()
                    temperature = liveResult.s()
                    winddirection = liveResult.u()
                    humidity = liveResult.i()
                    reporttime = k.a.a.w.a.b("yyyy-MM-dd HH:mm:ss").e(liveResult.r()).c()
                }

                // The weather is wrapped in an ApiResponse so callers get the same Result shape as
                // network calls.
                callback(Result.from(ApiResponse(0, "", "", "", 0L, "", weatherBean)))
            }
        }
        try {
            withContext(u0.b()) {
                //检索参数为城市和天气类型，实时天气为1、天气预报为2
                val query = e.c.a.e.n.g_2(weatherCityName, 1)
                val weatherSearch = e.c.a.e.n.f_2(JalneniaApplication.getInstance())
                weatherSearch.c(query)
                weatherSearch.b(object : e.c.a.e.n.f_2.a {
                    override fun a(searchResult: e.c.a.e.n.e_2?, rcode: Int) {
                        //实时天气结果回调，1000 表示成功
                        if (rcode == 1000 && searchResult != null) {
                            searchResult.b()?.let {
                                actionIfSuccess(it)
                            }
                        }
                    }

                    override fun b(forecast: e.c.a.e.n.c_2?, rcode: Int) {
                        //预报天气结果回调
                    }
                })
                weatherSearch.a() //异步搜索
            }
        } catch (e: Exception) {
        }
    }

    // 定义一个扩展函数，用于将系统POI对象转换为您的自定义POI对象
    private fun c_2.toPoi(
        defaultProvince: String = "",
        defaultCity: String = "",
        defaultDistrict: String = ""
    ): Poi {

        // The id comes from r(). Callers skip entries whose r() is empty, so every returned Poi
        // has a non-empty id.
        val id: String = this.r()
        val name: String = this.u()
        val type: String = this.H()
        val typeCode: String = this.G()
        // Latitude comes first, then longitude. For example, latitude 39.9 and longitude 116.4
        // give "39.9,116.4,GCJ02".
        val location: String =
            this.m().c().toString() + "," + this.m().a() + ",GCJ02"
        val longitude: String = this.m().a().toString()
        val latitude: String = this.m().c().toString()
        val address: String = this.t()
        val distance: String = this.i().toString()
        val country = "中国"
        // Blank fields on a single POI fall back to the area-level values passed in by the caller.
        val province = if (this.s().isNotEmpty()) this.s() else defaultProvince
        val cityname = if (this.c().isNotEmpty()) this.c() else defaultCity
        val adname = if (this.a().isNotEmpty()) this.a() else defaultDistrict
        val poi = Poi(
            id,
            name,
            type,
            typeCode,
            location,
            longitude,
            latitude,
            address,
            distance,
            country,
            province,
            cityname,
            adname
        )
        return poi
    }

    /**
     * Any exception inside is swallowed. The caller still gets SUCCESS with whatever was
     * collected, possibly an empty list.
     */
    suspend fun poiGeo(
        latitude: Double?,
        longitude: Double?,
        act: PoiGeoAct,
        needAllList: Boolean = false
    ): Result<PagedResponse<Poi>> {
        val result = mutableListOf<Poi>()
        try {
            withContext(u0.b()) {
                // Missing coordinates produce an empty SUCCESS list without any search.
                if (latitude == null || longitude == null) {
                    return@withContext ""
                }
                val poiSearch = e.c.a.e.e.d_2(JalneniaApplication.getInstance())
                val point = b_2(latitude!!, longitude!!)
                val query = e.c.a.e.e.f_2(point, 1000f, "gps")
                query.g("all")
                val newAddrResult = poiSearch.a(query)

                var defCity: String = ""
                var defProvince: String = ""
                var defDistricy: String = ""
                // These area-level values fill the province, city and district of POIs that lack
                // their own.
                newAddrResult?.let {
                    defProvince = newAddrResult.r()
                    defCity = newAddrResult.a()
                    defDistricy = newAddrResult.i()
                }
                // When needAllList is true, at most the first entry is kept, and only if its id is
                // non-empty.
                if (needAllList) {
                    newAddrResult?.m()
                        ?.let { it -> it.firstOrNull()?.takeIf { it.r().isNotEmpty() }?.let { result.add(
                            it.toPoi(defProvince, defCity, defDistricy)
                        ) } }
                } else {
                    newAddrResult?.m()?.let { itList ->
                        itList.filter { it.r().isNotEmpty() }.forEach {
                            result.add(
                                it.toPoi(defProvince, defCity, defDistricy)
                            )
                        }
                    }

                }
                ""
            }
        } catch (e: Exception) {
        }
        // The count equals the list size, so paging always reports a single page.
        return Result(Result.Status.SUCCESS, PagedResponse(result, "", "", 1, result.size, 0, 0, 0))
    }

    suspend fun poiGeoMuti(
        points: String
    ): Result<Map<String, Poi>> {
        val result = mutableMapOf<String, Poi>()
        // 每个点的格式为 "经度,纬度"
        val pointList = JsonUtils.fromJson(points, Array<String>::class.java)
        pointList?.forEach {
            // Elements that do not split into exactly two parts are skipped. Points with no POI
            // get no key, and duplicate strings just overwrite the same key.
            it.split(",").takeIf { it.size == 2 }
                ?.let { pArr ->
                    poiGeo(pArr[1].toDouble(), pArr[0].toDouble(), PoiGeoAct.AUTO, true)
                        ?.data?.list?.firstOrNull()
                        ?.let { res ->
                            result[it] = res
                        }
                }

        }
        return Result(Result.Status.SUCCESS, result)
    }

    suspend fun poiGeoSearch(
        latitude: Double?,
        longitude: Double?,
        act: PoiGeoAct,
        searchType: String,
        radius: Int
    ): Result<PagedResponse<Poi>> {
        val result = mutableListOf<Poi>()
        try {
            withContext(u0.b()) {

                val query = e.c.a.e.i.e_2.b_2(searchType, "")
                query.t("all")
                if (latitude != null && longitude != null) {
                    val point = b_2(latitude!!, longitude!!)
                    query.u(point)
                }
                query.s(true)
                val search = e.c.a.e.i.e_2(JalneniaApplication.getInstance(), query)

                // The search is bounded only when both coordinates exist. CUS_SEARCH uses a fixed
                // 50000, and only AROUND_SEARCH uses the radius parameter.
                if (latitude != null && longitude != null) {
                    when (act) {

                        PoiGeoAct.CUS_SEARCH -> {
                            search.c(
                                e.c.a.e.i.e_2.c_2(query.g(), 50000)
                            )
                        }

                        PoiGeoAct.AROUND_SEARCH -> {
                            search.c(
                                e.c.a.e.i.e_2.c_2(query.g(), radius)
                            )
                        }

                        else -> {}
                    }
                }
                val searchResult = search.b()
                val pois = searchResult?.b()
                if (pois.isNullOrEmpty().not()) {
                    pois?.forEach {
                        // No area defaults are passed here, so empty province, city or district
                        // fields stay empty.
                        if (it.r().isNotEmpty())
                            result.add(
                                it.toPoi()
                            )
                    }
                }
                searchResult
            }
        } catch (e: Exception) {
        }
        // As in poiGeo, failures still return SUCCESS with the POIs gathered so far.
        return Result(Result.Status.SUCCESS, PagedResponse(result, "", "", 1, result.size, 0, 0, 0))
    }

    fun configureMap(context: Context, aMap: AMap) {
        // 不显示放大缩小控件
        aMap.uiSettings.isZoomControlsEnabled = false
        // 不显示定位到当前位置按钮
        aMap.uiSettings.isMyLocationButtonEnabled = false
        aMap.uiSettings.isCompassEnabled = false

        // 关闭室内地图
        aMap.uiSettings.isIndoorSwitchEnabled = false
        /*隐藏原生的定位按钮*/
        aMap.uiSettings.isMyLocationButtonEnabled = false
        /*禁止通过旋转手势改变地图方向*/
        aMap.uiSettings.isRotateGesturesEnabled = false
        /*禁止通过倾斜手势呈现 3D 地图*/
        aMap.uiSettings.isTiltGesturesEnabled = false

        aMap.uiSettings.isScaleControlsEnabled = false
        // 设置地图LOGO的边界
        aMap.uiSettings.setLogoBottomMargin(-50.dpToPx())
        val isNight = AppFeatures.isNightMode()
        // Night mode uses the built-in night type. The custom style files are loaded only for the
        // normal type.
        if (isNight) {
            aMap.mapType = AMap.MAP_TYPE_NIGHT
        } else {
            // 普通地图类型
            aMap.mapType = AMap.MAP_TYPE_NORMAL
            val customMapStyle = CustomMapStyleOptions()
            customMapStyle.isEnable = !isNight
            try {
                val styleAssets = context.assets
                val source1 = styleAssets.open(
                    if (isNight) "map/style_night.data" else
                        "map/style.data"
                )
                val buffer1 = ByteArray(source1.available())
                source1.read(buffer1)

                // The main style bytes are set before the extra file is opened. If that open
                // fails, the map still gets the main style.
                customMapStyle.styleData = buffer1
                val source2 = styleAssets.open(
                    if (isNight) "map/style_extra_night.data" else
                        "map/style_extra.data"
                )
                val buffer2 = ByteArray(source2.available())
                source2.read(buffer2)
                customMapStyle.styleExtraData = buffer2
            } catch (e: IOException) {
            }
            // This is applied even after an IOException, with whatever style data was loaded.
            aMap.setCustomMapStyle(customMapStyle)
        }

    }

    fun applyNightMapType(context: Context, aMap: AMap) {
        // This only ever switches to night and never restores the normal type.
        if (AppFeatures.isNightMode() && aMap.mapType != AMap.MAP_TYPE_NIGHT) {
            aMap.mapType = AMap.MAP_TYPE_NIGHT
        }
    }

    /**
     * CoordinateConverter turns GPS (WGS-84) coordinates into the GCJ-02 system that AMap draws
     * in.
     */
    fun convertFromGps(context: Context, latLng: LatLng): LatLng {
        val converter = CoordinateConverter(context)
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS)
        // sourceLatLng待转换坐标点 LatLng类型
        converter.coord(latLng)
        // 执行转换操作
        return converter.convert()
    }
}
