/*
 * Keeps Glide request options typed as OssRequestOptions through chained calls, each override
 * delegating to RequestOptions and casting the result. The class declares no fields, so an
 * instance behaves like a RequestOptions with the same settings. JalneniaRequestManager builds an
 * empty one and applies incoming options to it, and JalneniaRequestBuilder.apply accepts it like
 * any other options object.
 */
package app.jalnenia.timeline.component.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Options subclass whose overrides only narrow the return type, so a call chain stays typed as
 * OssRequestOptions. Each cast relies on the parent returning an OssRequestOptions; any other type
 * throws ClassCastException. JalneniaRequestManager converts every options object it receives into
 * this class.
 */
public final class OssRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public OssRequestOptions clone() {
        // The copy can be changed without affecting this instance, which matters when stored
        // defaults are reused across requests.
        return (OssRequestOptions) super.clone();
    }

    @Override
    public OssRequestOptions decode(Class<?> resourceClass) {
        return (OssRequestOptions) super.decode(resourceClass);
    }

    @Override
    public OssRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        // Governs whether data that the fetchers mark as remote is kept in Glide's disk cache.
        return (OssRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public OssRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (OssRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public OssRequestOptions h(int resourceId) {
        return (OssRequestOptions) super.h(resourceId);
    }

    @Override
    public OssRequestOptions i(Drawable drawable) {
        return (OssRequestOptions) super.i(drawable);
    }

    @Override
    public OssRequestOptions j() {
        return (OssRequestOptions) super.j();
    }

    @Override
    public OssRequestOptions N() {
        return (OssRequestOptions) super.N();
    }

    @Override
    public OssRequestOptions O() {
        return (OssRequestOptions) super.O();
    }

    @Override
    public OssRequestOptions P() {
        return (OssRequestOptions) super.P();
    }

    @Override
    public OssRequestOptions Q() {
        return (OssRequestOptions) super.Q();
    }

    @Override
    public OssRequestOptions override(int width, int height) {
        // These dimensions become the width and height that OssModelLoader forwards to
        // OssStreamFetcher for server-side resizing. Passing 0 for either side makes the fetcher
        // skip the resize.
        return (OssRequestOptions) super.override(width, height);
    }

    @Override
    public OssRequestOptions Z(Drawable placeholderDrawable) {
        return (OssRequestOptions) super.Z(placeholderDrawable);
    }

    @Override
    public OssRequestOptions priority(Priority priority) {
        // Handed to the fetchers' loadData, but neither fetcher in this package reads it.
        return (OssRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> OssRequestOptions set(Option<Y> option, Y value) {
        // Values land in the Options passed to buildLoadData, which both custom loaders ignore.
        return (OssRequestOptions) super.set(option, value);
    }

    @Override
    public OssRequestOptions signature(Key signature) {
        // Mixed into the cache key along with the model, so a new signature forces a fresh fetch
        // instead of a cached result.
        return (OssRequestOptions) super.signature(signature);
    }

    @Override
    public OssRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Scales the target size before it reaches the loaders. For example, 0.5 on a 400 by 300
        // view asks for 200 by 150.
        return (OssRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public OssRequestOptions i0(boolean isCacheable) {
        return (OssRequestOptions) super.i0(isCacheable);
    }

    @Override
    public OssRequestOptions j0(Transformation<Bitmap> transformation) {
        return (OssRequestOptions) super.j0(transformation);
    }

    @Override
    public OssRequestOptions n0(boolean isEnabled) {
        return (OssRequestOptions) super.n0(isEnabled);
    }

    /**
     * Copies the given options onto this instance and returns the same type. This is what lets
     * JalneniaRequestManager wrap plain RequestOptions.
     */
    @Override
    public OssRequestOptions apply(BaseRequestOptions<?> options) {
        // Values that are set on the argument overwrite those here, and unset ones keep their
        // current values.
        return (OssRequestOptions) super.apply(options);
    }

    @Override
    public OssRequestOptions b() {
        return (OssRequestOptions) super.b();
    }

    @Override
    public OssRequestOptions c() {
        return (OssRequestOptions) super.c();
    }

}
