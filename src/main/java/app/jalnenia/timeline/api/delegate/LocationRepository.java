/*
 * Answers location queries over a start and end range from one local LocationApi. Keeps one shared
 * instance of itself, which Factory.create builds on its first call and returns thereafter.
 */
package app.jalnenia.timeline.api.delegate;

import app.jalnenia.timeline.data.bean.LocationBean;
import app.jalnenia.timeline.api.LocationApi;
import app.jalnenia.timeline.api.result.Result;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LocationRepository implements LocationApi {
    public static final Factory FACTORY = new Factory(null);
    /**
     * Volatile so the unlocked first check in create sees only a fully built repository.
     */
    private static volatile LocationRepository instance;

    public static final LocationRepository getInstance() {
        return instance;
    }

    public static final void setInstance(LocationRepository locationRepository) {
        instance = locationRepository;
    }
    private final LocationApi localApi;

    public LocationRepository(LocationApi localApi) {
        this.localApi = localApi;
    }

    /**
     * start and end go to the delegate unchanged; nothing here orders them, converts units or
     * rejects a start after the end.
     */
    @Override
    public Object fetchLocations(long start, long end, Continuation<? super Result<? extends List<? extends LocationBean>>> continuation) {
        return this.localApi.fetchLocations(start, end, continuation);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Once an instance exists, the argument is still null-checked but otherwise ignored.
         */
        public final LocationRepository create(LocationApi localApi) {
            Intrinsics.checkNotNullParameter(localApi, "localApi");
            if (LocationRepository.getInstance() == null) {
                synchronized (LocationRepository.class) {
                    if (LocationRepository.getInstance() == null) {
                        LocationRepository.setInstance(new LocationRepository(localApi));
                    }
                }
            }
            LocationRepository instance = LocationRepository.getInstance();
            // Throws rather than returning null if the field was cleared between the set and this
            // read.
            Intrinsics.checkNotNull(instance);
            return instance;
        }
    }
}
