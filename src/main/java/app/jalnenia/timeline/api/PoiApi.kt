package app.jalnenia.timeline.api

import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.bean.Poi
import app.jalnenia.timeline.data.bean.PoiGeoAct

interface PoiApi {
    /**
     * radius must always be given. latitude and longitude may be null.
     */
    suspend fun fetchPois(latitude: Double?, longitude: Double?, poiGeoAct: PoiGeoAct, searchWord: String?, radius: Int): Result<PagedResponse<Poi>>

    suspend fun fetchNearbyPois(latitude: Double?, longitude: Double?, poiGeoAct: PoiGeoAct): Result<PagedResponse<Poi>>

    /**
     * The detail comes back as a map from String to Poi, not as a single Poi.
     */
    suspend fun fetchPoiDetail(poiId: String?): Result<out Map<String, Poi>>
}
