/*
 * Fetches points of interest from a remote service through a Retrofit interface built on an
 * authenticated client, and wraps each call in getResult so callers receive a Result rather than a
 * raw response. Keyword search and nearby lookups both treat (0.0, 0.0) as no location and send
 * null coordinates. Otherwise keyword search rounds the coordinates to six decimals, while nearby
 * lookup sends them as given. Callers share one lazily created instance through getInstance.
 */
package app.jalnenia.timeline.data.remote

import app.jalnenia.timeline.util.roundTo6Decimals
import app.jalnenia.timeline.network.client.AuthenticatedApiClient
import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.bean.Poi
import app.jalnenia.timeline.data.bean.PoiGeoAct
import app.jalnenia.timeline.api.PoiApi
import app.jalnenia.timeline.network.api.PoiApi as PointService

class PointRemoteDataSource : BaseRemoteDataSource(), PoiApi {

    /**
     * Built once per instance at construction, so each request reuses the same Retrofit service.
     */
    private val pointService: PointService =
        AuthenticatedApiClient.getInstance().createRetrofit().create(PointService::class.java)

    override suspend fun fetchPois(
        lat: Double?,
        lng: Double?,
        geoAct: PoiGeoAct,
        keyword: String?,
        count: Int
    ): Result<PagedResponse<Poi>> {
        // (0, 0) means no known location: search without coordinates
        return if (lat == 0.0 && lng == 0.0) {
            getResult { pointService.searchPoi(
                lat = null,
                lng = null,
                geoAct = geoAct.value,
                keyword = keyword,
                count = count,
            ) }
        }else {
            // Reached when either coordinate is nonzero or null, so lat 0.0 with lng 12.5 is sent
            // as a real location; null coordinates stay null.
            getResult { pointService.searchPoi(
                lat = lat?.roundTo6Decimals(),
                lng = lng?.roundTo6Decimals(),
                geoAct = geoAct.value,
                keyword = keyword,
                count = count,
            ) }
        }
    }

    override suspend fun fetchNearbyPois(
        lat: Double?,
        lng: Double?,
        geoAct: PoiGeoAct
    ): Result<PagedResponse<Poi>> {
        // (0, 0) means no known location: search without coordinates
        return if (lat == 0.0 && lng == 0.0) {
            // Nearby lookups always send null keyword and count, leaving both to the service.
            getResult { pointService.searchPoi(
                lat = null,
                lng = null,
                geoAct = geoAct.value,
                keyword = null,
                count = null,
            ) }
        }else {
            // Unlike fetchPois, coordinates are passed through without rounding.
            getResult { pointService.searchPoi(
                lat = lat,
                lng = lng,
                geoAct = geoAct.value,
                keyword = null,
                count = null,
            ) }
        }
    }

    override suspend fun fetchPoiDetail(ids: String?): Result<Map<String, Poi>> {
        // The ids string is forwarded unchanged, and results come back keyed by string.
        return getResult { pointService.searchPoiMulti(ids = ids) }
    }

    companion object {
        @Volatile
        private var instance: PointRemoteDataSource? = null
        fun getInstance(): PointRemoteDataSource {
            if (instance == null) {
                synchronized(PointRemoteDataSource::class.java) {
                    if (instance == null) {
                        instance = PointRemoteDataSource()
                    }
                }
            }
            // Non-null here because the block above assigns it whenever it was null.
            return instance!!
        }
    }
}
