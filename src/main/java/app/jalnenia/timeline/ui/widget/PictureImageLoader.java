/*
 * Implements PictureLoader by passing each image source to the shared ImageLoader, ignoring index
 * and total.
 */
package app.jalnenia.timeline.ui.widget;

import android.widget.ImageView;

import app.jalnenia.timeline.image.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

public final class PictureImageLoader implements PictureLoader {
    @Override // app.jalnenia.timeline.ui.widget.PictureLoader
    public void loadImage(ImageView imageView, Object source, int index, int total) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        Intrinsics.checkNotNullParameter(source, "source");
        // Only the view and source are used, so a source loads the same way at any position.
        ImageLoader.INSTANCE.loadInto(imageView, source);
    }

    @Override // app.jalnenia.timeline.ui.widget.PictureLoader
    public void setupGroupView(PictureGroupView pictureGroupView) {
        // Does nothing beyond rejecting a null group view.
        Intrinsics.checkNotNullParameter(pictureGroupView, "pictureGroupView");
    }
}
