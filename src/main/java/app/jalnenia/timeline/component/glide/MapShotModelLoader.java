/*
 * Lets Glide load MapImageCacheKey models by creating a MapShotStreamFetcher per request that
 * captures a map shot as an InputStream. The nested factory is what JalneniaGlideModule registers.
 */
package app.jalnenia.timeline.component.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * 描述: 地图截图的 ModelLoader
 *
 */
public final class MapShotModelLoader implements ModelLoader<MapImageCacheKey, InputStream> {

    @Override
    public LoadData<InputStream> buildLoadData(MapImageCacheKey model, int width, int height, Options options) {
        // The model doubles as the cache key, so its equals and hashCode decide when a cached shot
        // is reused. Width, height and options are not used.
        return new LoadData<>(model, new MapShotStreamFetcher(model));
    }

    @Override
    public boolean handles(MapImageCacheKey model) {
        // Accepts every key, including one with no pins, which the fetcher then reports as a
        // failure.
        return true;
    }

    public static final class MapShotModelLoaderFactory implements ModelLoaderFactory<MapImageCacheKey, InputStream> {

        @Override
        public ModelLoader<MapImageCacheKey, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new MapShotModelLoader();
        }

        @Override
        public void teardown() {

        }
    }

}
