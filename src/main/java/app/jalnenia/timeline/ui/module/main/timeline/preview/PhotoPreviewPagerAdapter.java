/*
 * Feeds a ViewPager of full-screen, zoomable photos from a list of PreviewPhoto. Each page is a
 * new PhotoView that loads its picture path through ImageLoader and forwards taps to the shared
 * listener. The page view itself is the key object returned to the pager, so isViewFromObject and
 * destroyItem work on that view.
 */
package app.jalnenia.timeline.ui.module.main.timeline.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.jalnenia.timeline.data.bean.PreviewPhoto;
import app.jalnenia.timeline.image.ImageLoader;

import androidx.viewpager.widget.PagerAdapter;

import app.jalnenia.timeline.R;

import com.bumptech.glide.request.RequestOptions;

import io.getstream.photoview.OnViewTapListener;
import io.getstream.photoview.PhotoView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class PhotoPreviewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final OnViewTapListener tapListener;
    /**
     * Holds the very list passed to the constructor, so setPreviewPhotos empties and refills the
     * caller's list as well.
     */
    private final ArrayList<PreviewPhoto> pictures;

    public PhotoPreviewPagerAdapter(Context context, OnViewTapListener tapListener, ArrayList<PreviewPhoto> pictures) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tapListener, "tapListener");
        Intrinsics.checkNotNullParameter(pictures, "pictures");
        this.context = context;
        this.tapListener = tapListener;
        this.pictures = pictures;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        PhotoView view = new PhotoView(context);
        view.setEnabled(true);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader imageLoader = ImageLoader.INSTANCE;
        Object picturePath = pictures.get(position).getPicturePath();
        RequestOptions options = RequestOptions.fitCenterTransform();
        Intrinsics.checkNotNullExpressionValue(options, "RequestOptions.fitCenterTransform()");
        imageLoader.loadInto(view, picturePath, R.color.light_grey, null, R.color.light_grey, options, true, null);
        view.setOnViewTapListener(tapListener);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(object, "object");
        // A page matches its key only when both are the same view, since instantiateItem returns
        // the view it added.
        return Intrinsics.areEqual(view, object);
    }

    /**
     * Returns null instead of throwing when the position is outside the list.
     */
    public final PreviewPhoto getPreviewPhoto(int position) {
        return CollectionsKt.getOrNull(pictures, position);
    }

    public final void setPreviewPhotos(List<PreviewPhoto> previewPhotos) {
        Intrinsics.checkNotNullParameter(previewPhotos, "previewPhotos");
        pictures.clear();
        pictures.addAll(previewPhotos);
        // Tells the pager to refresh. Because getItemPosition marks every page as gone, all pages
        // are rebuilt from the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        Intrinsics.checkNotNullParameter(object, "object");
        // -2 is PagerAdapter.POSITION_NONE, so on each notifyDataSetChanged every existing page is
        // destroyed and created again, rather than kept at its old position.
        return -2;
    }
}
