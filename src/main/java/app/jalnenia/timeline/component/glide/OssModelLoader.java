/*
 * Turns PathCacheKey models into InputStreams for Glide by creating an OssStreamFetcher per
 * request. The nested factory, registered by JalneniaGlideModule, builds a new loader each time
 * and holds nothing to tear down.
 */
package app.jalnenia.timeline.component.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public final class OssModelLoader implements ModelLoader<PathCacheKey, InputStream> {

    @Override
    public LoadData<InputStream> buildLoadData(PathCacheKey model, int width, int height, Options options) {
        // Unlike the map loader, this one forwards the requested target size so the fetcher can
        // ask the server for a resized image. The key itself serves as the cache key.
        return new LoadData<>(model, new OssStreamFetcher(model, width, height));
    }

    @Override
    public boolean handles(PathCacheKey model) {
        return true;
    }

    public static final class OssModelLoaderFactory implements ModelLoaderFactory<PathCacheKey, InputStream> {

        @Override
        public ModelLoader<PathCacheKey, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OssModelLoader();
        }

        @Override
        public void teardown() {

        }
    }

}
