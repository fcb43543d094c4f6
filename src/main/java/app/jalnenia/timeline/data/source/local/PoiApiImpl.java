/*
 * Provides one process-wide local data source for the point-of-interest API. Companion.obtain()
 * creates the single PoiApiImpl lazily with double-checked locking on the class object and returns
 * it. Each of the three fetch operations throws UnsupportedOperationException as soon as it is
 * called, so a caller gets an exception instead of a Result.
 */
package app.jalnenia.timeline.data.source.local;

import app.jalnenia.timeline.data.bean.Poi;
import app.jalnenia.timeline.data.bean.PoiGeoAct;
import app.jalnenia.timeline.api.result.PagedResponse;
import app.jalnenia.timeline.api.result.Result;
import app.jalnenia.timeline.api.PoiApi;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class PoiApiImpl extends BaseLocalDataSource implements PoiApi {
    /**
     * Volatile so that a thread reading a non-null reference outside the lock in obtain() sees a
     * fully constructed object.
     */
    private static volatile PoiApiImpl instance;
    /**
     * The only Companion instance; callers reach the shared object through Companion.obtain().
     */
    public static final Companion Companion = new Companion(null);

    public static final PoiApiImpl getInstance() {
        return instance;
    }

    public static final void setInstance(PoiApiImpl poiApiImpl) {
        instance = poiApiImpl;
    }

    public static final class Companion {
        private Companion() {
        }

        public final PoiApiImpl obtain() {
            // The unlocked check lets every call after the first return without taking the lock.
            if (PoiApiImpl.getInstance() == null) {
                synchronized (PoiApiImpl.class) {
                    // Checked again under the lock because two threads can both pass the outer
                    // check, and only the first one in may create the instance.
                    if (PoiApiImpl.getInstance() == null) {
                        PoiApiImpl.setInstance(new PoiApiImpl());
                    }
                }
            }
            PoiApiImpl instance = PoiApiImpl.getInstance();
            // setInstance is public, so another thread could set the field to null after the lock
            // is released; this check then throws instead of returning null.
            Intrinsics.checkNotNull(instance);
            return instance;
        }

        /**
         * The marker argument is ignored, and this constructor only delegates to the private one;
         * the static field above is the single call site shown.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public Object fetchPois(Double latitude, Double longitude, PoiGeoAct poiGeoAct, String keyword, int page, Continuation<? super Result<PagedResponse<Poi>>> continuation) {
        // The exception is thrown from the method body before the continuation is used, so it
        // reaches the calling coroutine directly and is not wrapped in a Result.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object fetchNearbyPois(Double latitude, Double longitude, PoiGeoAct poiGeoAct, Continuation<? super Result<PagedResponse<Poi>>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object fetchPoiDetail(String ids, Continuation<? super Result<? extends Map<String, Poi>>> continuation) {
        throw new UnsupportedOperationException();
    }
}
