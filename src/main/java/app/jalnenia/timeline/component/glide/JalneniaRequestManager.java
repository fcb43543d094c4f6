/*
 * Makes every request produce JalneniaRequestBuilder instances and keeps the manager's default
 * options as OssRequestOptions. This way chained calls stay typed on both the builder and the
 * options side. Options that Glide hands to setRequestOptions in another type are copied into a
 * fresh OssRequestOptions before storage.
 */
package app.jalnenia.timeline.component.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request manager that hands out JalneniaRequestBuilder and always stores options as
 * OssRequestOptions.
 */
public class JalneniaRequestManager extends RequestManager {

    public JalneniaRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> JalneniaRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // asBitmap, asDrawable and the load overloads below are built on this method, which is why
        // their casts to JalneniaRequestBuilder hold.
        return new JalneniaRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public JalneniaRequestBuilder<Bitmap> asBitmap() {
        return (JalneniaRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public JalneniaRequestBuilder<Drawable> asDrawable() {
        return (JalneniaRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public JalneniaRequestBuilder<File> n() {
        return (JalneniaRequestBuilder<File>) super.n();
    }

    @Override
    public JalneniaRequestBuilder<Drawable> load(Integer resourceId) {
        return (JalneniaRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Override
    public JalneniaRequestBuilder<Drawable> load(Object model) {
        return (JalneniaRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    public JalneniaRequestBuilder<Drawable> load(String string) {
        return (JalneniaRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options already of the right type are stored as they are, with no copy.
        if (options instanceof OssRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // apply copies every set value onto the empty instance, so the stored defaults behave
            // like the incoming ones while their type becomes OssRequestOptions.
            super.setRequestOptions(new OssRequestOptions().apply(options));
        }
    }
}
