/*
 * Wraps the AMap SDK for weather lookup, reverse geocoding, POI search, map setup and GPS
 * coordinate conversion. getWeather may first call poiGeo to find a city name, then starts a live
 * weather query whose listener reports through the caller's callback. poiGeo, poiGeoMuti and
 * poiGeoSearch run blocking SDK calls on Dispatchers.IO and turn each PoiItem into a Poi through
 * toPoi. poiGeo and poiGeoSearch catch and drop SDK exceptions, so a failure shows up as an empty
 * list. configureMap sets up a fresh map, and applyNightMapType can later switch a configured map
 * to the night type.
 */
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
import app.jalnenia.timeline.util.dpToPx
import com.amap.api.maps.AMap
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.poisearch.PoiSearch
import com.amap.api.services.weather.LocalWeatherForecastResult
import com.amap.api.services.weather.LocalWeatherLive
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.amap.api.services.weather.WeatherSearch
import com.amap.api.services.weather.WeatherSearchQuery
import org.joda.time.format.DateTimeFormat
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AMapWrap {

    /**
     * The callback runs only when the live query reports code 1000 with a non-null live result, so
     * on any failure it is never called. The function returns once the asynchronous search has
     * started, so the callback fires later from the listener.
     */
    suspend fun getWeather(
        latitude: Double?,
        longitude: Double?,
        cityName: String?,
        callback: (Result<Weather>) -> Unit
    ) {
        // When cityName is null or empty, the first reverse-geocoded POI supplies the name. The
        // city name wins, then the province name, and if both are empty the name stays "". For
        // example, a POI with an empty cityname and pname "X" gives "X".
        var weatherCityName: String = cityName ?: ""
        if (cityName.isNullOrEmpty()) {
            poiGeo(latitude, longitude, PoiGeoAct.AUTO, true).data?.list?.firstOrNull()?.let { poiBean ->
                if (poiBean.cityname.isNotEmpty())
                    weatherCityName = poiBean.cityname
                else if (poiBean.pname.isNotEmpty())
                    weatherCityName = poiBean.pname
            }
        }
        val actionIfSuccess = { weatherLiveResult: LocalWeatherLive? ->
            weatherLiveResult?.let { liveResult ->

                val weatherBean = Weather().apply {
                    province = liveResult.province
                    city = liveResult.city
                    adcode = liveResult.adCode
                    weather = liveResult.weather
                    temperature = liveResult.temperature
                    winddirection = liveResult.windDirection
                    humidity = liveResult.humidity
                    // Parses the report time with the default time zone into epoch millis. This
                    // runs inside the listener after searchWeatherAsyn has returned, so the
                    // surrounding try does not cover a parse failure.
                    reporttime = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(liveResult.reportTime).millis
                }

                // Wraps the bean in an ApiResponse with code 0 and empty strings, so callers get
                // it through the same success path as a server response.
                callback(Result.fromApiSuccess(ApiResponse(0, "", "", "", 0L, "", weatherBean)))
            }
        }
        try {
            withContext(Dispatchers.IO) {
                //检索参数为城市和天气类型，实时天气为1、天气预报为2
                val query = WeatherSearchQuery(weatherCityName, 1)
                // Uses the application instance rather than a caller-supplied context, so the
                // search does not hold on to a screen's context.
                val weatherSearch = WeatherSearch(JalneniaApplication.getInstance())
                weatherSearch.setQuery(query)
                weatherSearch.setOnWeatherSearchListener(object : WeatherSearch.OnWeatherSearchListener {
                    override fun onWeatherLiveSearched(searchResult: LocalWeatherLiveResult?, rcode: Int) {
                        //实时天气结果回调，1000 表示成功
                        if (rcode == 1000 && searchResult != null) {
                            searchResult.liveResult?.let {
                                actionIfSuccess(it)
                            }
                        }
                    }

                    // Left empty because the query above asks only for live weather (type 1), so
                    // no forecast result is requested.
                    override fun onWeatherForecastSearched(forecast: LocalWeatherForecastResult?, rcode: Int) {
                        //预报天气结果回调
                    }
                })
                // Returns at once, so withContext finishes before any result arrives.
                weatherSearch.searchWeatherAsyn() //异步搜索
            }
        } catch (e: Exception) {
        }
    }

    // 定义一个扩展函数，用于将系统POI对象转换为您的自定义POI对象
    private fun PoiItem.toPoi(
        defaultProvince: String = "",
        defaultCity: String = "",
        defaultDistrict: String = ""
    ): Poi {

        // Copies the SDK item field by field into the app's Poi.
        val id: String = this.poiId
        val name: String = this.title
        val type: String = this.typeDes
        val typeCode: String = this.typeCode
        // Longitude comes first, then latitude. For example, latitude 39.9 and longitude 116.4
        // give "116.4,39.9,GCJ02".
        val location: String =
            this.latLonPoint.longitude.toString() + "," + this.latLonPoint.latitude + ",GCJ02"
        val longitude: String = this.latLonPoint.longitude.toString()
        val latitude: String = this.latLonPoint.latitude.toString()
        val address: String = this.snippet
        // The SDK distance is an integer and is stored as its string form.
        val distance: String = this.distance.toString()
        // The country is fixed for every POI produced here.
        val country = "中国"
        // Blank province, city and district names fall back to the reverse-geocode defaults.
        // poiGeoSearch passes no defaults, so its blanks stay "".
        val province = if (this.provinceName.isNotEmpty()) this.provinceName else defaultProvince
        val cityname = if (this.cityName.isNotEmpty()) this.cityName else defaultCity
        val adname = if (this.adName.isNotEmpty()) this.adName else defaultDistrict
        // Arguments are positional, and latitude comes before longitude here, the reverse of the
        // location string.
        val poi = Poi(
            id,
            name,
            type,
            typeCode,
            location,
            latitude,
            longitude,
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
     * Reverse-geocodes one point into POIs. With needAllList true, only the first POI is kept, and
     * only if its id is non-empty. With false, every POI with a non-empty id is kept.
     */
    suspend fun poiGeo(
        latitude: Double?,
        longitude: Double?,
        act: PoiGeoAct,
        needAllList: Boolean = false
    ): Result<PagedResponse<Poi>> {
        val result = mutableListOf<Poi>()
        try {
            withContext(Dispatchers.IO) {
                // A missing coordinate skips the lookup, which gives an empty list with SUCCESS.
                if (latitude == null || longitude == null) {
                    return@withContext ""
                }
                val poiSearch = GeocodeSearch(JalneniaApplication.getInstance())
                val point = LatLonPoint(latitude!!, longitude!!)
                // Searches within 1000 metres, and "gps" tells the SDK the input is raw GPS
                // coordinates, so it converts them before the lookup.
                val query = RegeocodeQuery(point, 1000f, "gps")
                // "all" asks for the nearby POI list in addition to the basic address, and the
                // branches below read that list.
                query.setExtensions("all")
                // A blocking network call, which is why the block runs on IO. An exception thrown
                // here lands in the empty catch, and the result stays empty.
                val newAddrResult = poiSearch.getFromLocation(query)

                var defCity: String = ""
                var defProvince: String = ""
                var defDistricy: String = ""
                // The address-level names become the fallbacks that toPoi uses for POIs missing
                // them.
                newAddrResult?.let {
                    defProvince = newAddrResult.province
                    defCity = newAddrResult.city
                    defDistricy = newAddrResult.district
                }
                if (needAllList) {
                    newAddrResult?.pois
                        ?.let { it -> it.firstOrNull()?.takeIf { it.poiId.isNotEmpty() }?.let { result.add(
                            it.toPoi(defProvince, defCity, defDistricy)
                        ) } }
                } else {
                    newAddrResult?.pois?.let { itList ->
                        itList.filter { it.poiId.isNotEmpty() }.forEach {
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
        // Status is SUCCESS even when the lookup threw, so callers can only detect failure from an
        // empty list.
        return Result(Result.Status.SUCCESS, PagedResponse(result, "", "", 1, result.size, 0, 0, 0), 0, null, null, null)
    }

    /**
     * points is a JSON array of "longitude,latitude" strings. Each string is geocoded in turn, and
     * the first POI is stored under the original string.
     */
    suspend fun poiGeoMuti(
        points: String
    ): Result<Map<String, Poi>> {
        val result = mutableMapOf<String, Poi>()
        // 每个点的格式为 "经度,纬度"
        val pointList = JsonUtils.fromJson(points, Array<String>::class.java)
        // A null parse result yields an empty map. A duplicate string overwrites the earlier entry
        // under the same key.
        pointList?.forEach {
            // Entries without exactly two parts are skipped. The order is swapped for poiGeo:
            // "116.4,39.9" becomes poiGeo(39.9, 116.4). A non-numeric part throws
            // NumberFormatException, which nothing here catches.
            it.split(",").takeIf { it.size == 2 }
                ?.let { pArr ->
                    poiGeo(pArr[1].toDouble(), pArr[0].toDouble(), PoiGeoAct.AUTO, true)
                        ?.data?.list?.firstOrNull()
                        ?.let { res ->
                            result[it] = res
                        }
                }

        }
        return Result(Result.Status.SUCCESS, result, 0, null, null, null)
    }

    /**
     * Runs a text POI search using searchType as the query, with an empty second argument. Results
     * are sorted by distance when coordinates are given, and the search is bounded only for the
     * two search acts.
     */
    suspend fun poiGeoSearch(
        latitude: Double?,
        longitude: Double?,
        act: PoiGeoAct,
        searchType: String,
        radius: Int
    ): Result<PagedResponse<Poi>> {
        val result = mutableListOf<Poi>()
        try {
            withContext(Dispatchers.IO) {

                val query = PoiSearch.Query(searchType, "")
                query.setExtensions("all")
                // The location is set only when both coordinates exist. Without it, distance
                // sorting and bounds have no centre.
                if (latitude != null && longitude != null) {
                    val point = LatLonPoint(latitude!!, longitude!!)
                    query.location = point
                }
                query.setDistanceSort(true)
                val search = PoiSearch(JalneniaApplication.getInstance(), query)

                if (latitude != null && longitude != null) {
                    // CUS_SEARCH uses a fixed 50000 m bound, and AROUND_SEARCH uses the caller's
                    // radius. For example, radius 500 limits results to 500 m. Other acts, or
                    // missing coordinates, leave the search unbounded.
                    when (act) {

                        PoiGeoAct.CUS_SEARCH -> {
                            search.setBound(
                                PoiSearch.SearchBound(query.location, 50000)
                            )
                        }

                        PoiGeoAct.AROUND_SEARCH -> {
                            search.setBound(
                                PoiSearch.SearchBound(query.location, radius)
                            )
                        }

                        else -> {}
                    }
                }
                // A blocking network call. An exception thrown here is swallowed by the catch, and
                // whatever was collected so far is returned.
                val searchResult = search.searchPOI()
                val pois = searchResult?.pois
                if (pois.isNullOrEmpty().not()) {
                    pois?.forEach {
                        // POIs without an id are dropped, and no fallback names are passed, so
                        // empty names stay empty.
                        if (it.poiId.isNotEmpty())
                            result.add(
                                it.toPoi()
                            )
                    }
                }
                // The block's value is not used by the caller.
                searchResult
            }
        } catch (e: Exception) {
        }
        return Result(Result.Status.SUCCESS, PagedResponse(result, "", "", 1, result.size, 0, 0, 0), 0, null, null, null)
    }

    fun configureMap(context: Context, aMap: AMap) {
        // 不显示放大缩小控件
        aMap.uiSettings.isZoomControlsEnabled = false
        // 不显示定位到当前位置按钮
        aMap.uiSettings.isMyLocationButtonEnabled = false
        // The compass is hidden along with the other controls, so the map shows no SDK widgets
        // over it.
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
        // Night mode uses the SDK's built-in night type with no custom style. Otherwise the normal
        // type is used with a custom style loaded from assets.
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
                // The array is sized by available() and filled by a single read, and use closes
                // the stream afterwards.
                val buffer1 = source1.use { s -> ByteArray(s.available()).also { b -> s.read(b) } }

                customMapStyle.styleData = buffer1
                val source2 = styleAssets.open(
                    if (isNight) "map/style_extra_night.data" else
                        "map/style_extra.data"
                )
                val buffer2 = source2.use { s -> ByteArray(s.available()).also { b -> s.read(b) } }
                customMapStyle.styleExtraData = buffer2
            } catch (e: IOException) {
            }
            // The style is applied even if reading failed, with isEnable already set to true.
            aMap.setCustomMapStyle(customMapStyle)
        }

    }

    /**
     * Only switches into the night type, and does nothing if the map is already night. It never
     * switches back to normal when night mode ends.
     */
    fun applyNightMapType(context: Context, aMap: AMap) {
        if (AppFeatures.isNightMode() && aMap.mapType != AMap.MAP_TYPE_NIGHT) {
            aMap.mapType = AMap.MAP_TYPE_NIGHT
        }
    }

    /**
     * Converts a raw GPS (WGS-84) point into the coordinate system the AMap map draws in. The SDK
     * converter is configured in order: source type, then point, then convert.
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
