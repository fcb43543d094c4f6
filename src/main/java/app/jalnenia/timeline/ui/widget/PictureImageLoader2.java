/*
 * Implements PictureLoader for picture groups: loadImage fills one ImageView from the shared
 * ImageLoader at the requested size, and setupGroupView cancels Glide work on the group's seven
 * image slots.
 */
package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.image.ImageLoader;

public final class PictureImageLoader2 implements PictureLoader {

    @Override
    public void loadImage(ImageView imageView, Object source, int width, int height) {
        ImageLoader loader = ImageLoader.INSTANCE;
        Context context = imageView.getContext();
        // The source object and target size go to loadBitmap unchanged, together with the view's
        // own Context, and the returned bitmap is set directly on the view.
        imageView.setImageBitmap(loader.loadBitmap(context, source, width, height));

    }

    // Clears pending Glide requests on the group's image views.
    @Override
    public void setupGroupView(PictureGroupView pictureGroupView) {
        // Slots ivImg0 to ivImg6 are cleared one by one, each through a Glide request manager tied
        // to the group view; a slot id added to the layout is not covered unless it gets its own
        // line here.
        com.bumptech.glide.Glide.with(pictureGroupView).clear((View) pictureGroupView.findViewById(R.id.ivImg0));
        com.bumptech.glide.Glide.with(pictureGroupView).clear((View) pictureGroupView.findViewById(R.id.ivImg1));
        com.bumptech.glide.Glide.with(pictureGroupView).clear((View) pictureGroupView.findViewById(R.id.ivImg2));
        com.bumptech.glide.Glide.with(pictureGroupView).clear((View) pictureGroupView.findViewById(R.id.ivImg3));
        com.bumptech.glide.Glide.with(pictureGroupView).clear((View) pictureGroupView.findViewById(R.id.ivImg4));
        com.bumptech.glide.Glide.with(pictureGroupView).clear((View) pictureGroupView.findViewById(R.id.ivImg5));
        com.bumptech.glide.Glide.with(pictureGroupView).clear((View) pictureGroupView.findViewById(R.id.ivImg6));
    }
}
