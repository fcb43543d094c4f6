package app.jalnenia.timeline.api;

import app.jalnenia.timeline.api.result.PagedResponse;
import app.jalnenia.timeline.api.result.Result;
import app.jalnenia.timeline.data.bean.Poi;
import app.jalnenia.timeline.data.bean.PoiGeoAct;

import kotlin.coroutines.Continuation;

import java.util.Map;

public interface PoiApi {

    /**
     * radius is a primitive int and must always be given. latitude and longitude are boxed Doubles
     * and may be null.
     */
    Object fetchPois(Double latitude, Double longitude, PoiGeoAct poiGeoAct, String searchWord, int radius, Continuation<? super Result<PagedResponse<Poi>>> $completion);

    Object fetchNearbyPois(Double latitude, Double longitude, PoiGeoAct poiGeoAct, Continuation<? super Result<PagedResponse<Poi>>> $completion);

    /**
     * The detail comes back as a map from String to Poi, not as a single Poi.
     */
    Object fetchPoiDetail(String poiId, Continuation<? super Result<? extends Map<String, Poi>>> $completion);
}
