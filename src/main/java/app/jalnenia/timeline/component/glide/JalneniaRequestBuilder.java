/*
 * Supplies the typed builder that JalneniaRequestManager creates for every request. Each override
 * delegates to RequestBuilder and casts the result back, so a chain of option calls followed by
 * load keeps the subclass type. The class adds no fields and no logic of its own. Loading is done
 * by the parent and, for PathCacheKey and MapImageCacheKey models, by the loaders that
 * JalneniaGlideModule registers.
 */
package app.jalnenia.timeline.component.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Request builder whose overrides only narrow the return type, so chained calls keep
 * JalneniaRequestBuilder rather than RequestBuilder. Every cast depends on the parent returning
 * this same subclass; if it returned any other builder type, the chain would throw
 * ClassCastException.
 */
public class JalneniaRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so outside code gets builders only through JalneniaRequestManager.as.
     */
    JalneniaRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> o0(RequestListener<TranscodeType> requestListener) {
        return (JalneniaRequestBuilder<TranscodeType>) super.o0(requestListener);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        // Settings that are set on the argument replace those on this builder, and unset ones
        // leave the current values alone. This lets OssRequestOptions chains be merged in.
        return (JalneniaRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> clone() {
        // The copy can be changed without touching this builder, but the cast only holds if the
        // parent's copy keeps this runtime class.
        return (JalneniaRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (JalneniaRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        // Decides whether data that the fetchers mark as remote, which both OSS and map-shot
        // fetchers do, is written to Glide's disk cache.
        return (JalneniaRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (JalneniaRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> h(int resourceId) {
        return (JalneniaRequestBuilder<TranscodeType>) super.h(resourceId);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> i(Drawable drawable) {
        return (JalneniaRequestBuilder<TranscodeType>) super.i(drawable);
    }

    /**
     * The load overloads keep the narrowed type. A PathCacheKey or MapImageCacheKey passed to
     * load(Object) is routed to the loaders registered in JalneniaGlideModule.
     */
    @Override
    public JalneniaRequestBuilder<TranscodeType> load(Uri url) {
        return (JalneniaRequestBuilder<TranscodeType>) super.load(url);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (JalneniaRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> load(Object model) {
        // A model with no registered loader is not rejected here. Glide reports the missing loader
        // as a failure only when the request runs.
        return (JalneniaRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> load(String string) {
        return (JalneniaRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> O() {
        return (JalneniaRequestBuilder<TranscodeType>) super.O();
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> P() {
        return (JalneniaRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> Q() {
        return (JalneniaRequestBuilder<TranscodeType>) super.Q();
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> override(int width, int height) {
        // These sizes reach OssModelLoader.buildLoadData as width and height, so with an OSS path
        // they decide the server-side resize that OssStreamFetcher requests.
        return (JalneniaRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> Z(Drawable placeholderDrawable) {
        return (JalneniaRequestBuilder<TranscodeType>) super.Z(placeholderDrawable);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> priority(Priority priority) {
        // Glide passes the priority to the fetchers' loadData, and neither OssStreamFetcher nor
        // MapShotStreamFetcher reads it.
        return (JalneniaRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> JalneniaRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        // Option values end up in the Options given to buildLoadData, which both custom loaders
        // here ignore.
        return (JalneniaRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> signature(Key signature) {
        // The signature is combined with the model in the cache key. Changing it makes Glide fetch
        // again instead of reusing a cached result for the same PathCacheKey.
        return (JalneniaRequestBuilder<TranscodeType>) super.signature(signature);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Glide scales the target size by this factor before asking loaders. For example, 0.5 on a
        // 400 by 300 target requests 200 by 150, which OssStreamFetcher then turns into a smaller
        // resize.
        return (JalneniaRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> i0(boolean isCacheable) {
        return (JalneniaRequestBuilder<TranscodeType>) super.i0(isCacheable);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> I0(RequestBuilder<TranscodeType> thumbnailRequest) {
        return (JalneniaRequestBuilder<TranscodeType>) super.I0(thumbnailRequest);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> j0(Transformation<Bitmap> transformation) {
        return (JalneniaRequestBuilder<TranscodeType>) super.j0(transformation);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The transition only affects how the finished resource is displayed. Nothing reaches the
        // loaders or the cache key.
        return (JalneniaRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    public JalneniaRequestBuilder<TranscodeType> n0(boolean isEnabled) {
        return (JalneniaRequestBuilder<TranscodeType>) super.n0(isEnabled);
    }
}
