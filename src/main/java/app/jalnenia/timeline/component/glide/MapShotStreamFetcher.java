/*
 * Fetches map-shot data for Glide by queueing the key on the MapShotView it carries and relaying
 * the outcome through a MapShotCallback. Both cancel and cleanup ask that view to drop the shot
 * for this key.
 */
package app.jalnenia.timeline.component.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.InputStream;

/**
 * 描述: 地图截图的 Fetcher
 *
 */
public final class MapShotStreamFetcher implements DataFetcher<InputStream> {

    private final MapImageCacheKey model;

    public MapShotStreamFetcher(MapImageCacheKey model) {
        super();
        this.model = model;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        model.getMapShotView().cancelShot(model);
    }

    @Override
    public void cancel() {
        model.getMapShotView().cancelShot(model);
    }

    @Override
    public DataSource getDataSource() {
        // Because the data is marked remote, Glide's automatic disk cache strategy stores the
        // fetched stream in its data cache.
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        // With no pins there is nothing to capture, so the request fails here and never enters the
        // view's queue.
        if (model.getMapPinList().isEmpty()) {
            callback.onLoadFailed(new IllegalArgumentException("mapPinList is empty"));
            return;
        }
        model.getMapShotView().enqueue(model, new MapShotCallback(callback));
    }
}
