/*
 * Serves point-of-interest lookups through the AMapWrap singleton: detail lookup by an ids string,
 * nearby lookup around a coordinate, and keyword search with a page number. It also holds a remote
 * and a local PoiApi, plus one shared instance of itself that is built on the first Factory.create
 * call and returned thereafter.
 */
package app.jalnenia.timeline.api.delegate;

import app.jalnenia.timeline.component.amap.AMapWrap;
import app.jalnenia.timeline.data.bean.Poi;
import app.jalnenia.timeline.data.bean.PoiGeoAct;
import app.jalnenia.timeline.api.PoiApi;
import app.jalnenia.timeline.api.result.PagedResponse;
import app.jalnenia.timeline.api.result.Result;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PoiRepository implements PoiApi {
    public static final Factory FACTORY = new Factory(null);
    /**
     * Volatile so the unlocked first check in create sees a fully built repository.
     */
    private static volatile PoiRepository instance;

    public static final PoiRepository getInstance() {
        return instance;
    }

    public static final void setInstance(PoiRepository poiRepository) {
        instance = poiRepository;
    }
    private final PoiApi localApi;
    private final PoiApi remoteApi;

    /**
     * The constructor order is remote then local, the reverse of the field declarations; create
     * passes them in this order.
     */
    public PoiRepository(PoiApi remoteApi, PoiApi localApi) {
        this.remoteApi = remoteApi;
        this.localApi = localApi;
    }

    @Override
    public Object fetchPoiDetail(String ids, Continuation<? super Result<? extends Map<String, Poi>>> continuation) {
        // The ids travel as one string, and the Result maps string keys to Poi objects.
        return AMapWrap.INSTANCE.poiGeoMuti(ids, continuation);
    }

    /**
     * The fourth option, the boolean, is passed as poiGeo's default, false.
     */
    @Override
    public Object fetchNearbyPois(Double latitude, Double longitude, PoiGeoAct poiGeoAct, Continuation<? super Result<PagedResponse<Poi>>> continuation) {
        // The boolean option is left at its default value.
        return AMapWrap.INSTANCE.poiGeo(latitude, longitude, poiGeoAct, false, continuation);
    }

    @Override
    public Object fetchPois(Double latitude, Double longitude, PoiGeoAct poiGeoAct, String keyword, int page, Continuation<? super Result<PagedResponse<Poi>>> continuation) {
        // latitude and longitude are boxed Double values and are not null-checked here; keyword
        // and page go through unchanged.
        return AMapWrap.INSTANCE.poiGeoSearch(latitude, longitude, poiGeoAct, keyword, page, continuation);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Both PoiApi arguments must be non-null, but they are ignored once an instance exists.
         */
        public final PoiRepository create(PoiApi remoteApi, PoiApi localApi) {
            Intrinsics.checkNotNullParameter(remoteApi, "remoteApi");
            Intrinsics.checkNotNullParameter(localApi, "localApi");
            if (PoiRepository.getInstance() == null) {
                synchronized (PoiRepository.class) {
                    if (PoiRepository.getInstance() == null) {
                        PoiRepository.setInstance(new PoiRepository(remoteApi, localApi));
                    }
                }
            }
            PoiRepository instance = PoiRepository.getInstance();
            Intrinsics.checkNotNull(instance);
            return instance;
        }
    }
}
