/*
 * Connects Glide to the app's two custom image sources by registering loaders for PathCacheKey and
 * MapImageCacheKey models, each yielding an InputStream. It also fixes Glide's log level and turns
 * off manifest-declared module lookup.
 */
package app.jalnenia.timeline.component.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

@GlideModule
public final class JalneniaGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // append places each loader after any already registered for the same model and data pair,
        // and returns the Registry so the second call can chain.
        registry
                .append(PathCacheKey.class, InputStream.class, new OssModelLoader.OssModelLoaderFactory())
                .append(MapImageCacheKey.class, InputStream.class, new MapShotModelLoader.MapShotModelLoaderFactory());
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setLogLevel(2);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // With false, Glide does not scan AndroidManifest meta-data for modules.
        return false;
    }
}
