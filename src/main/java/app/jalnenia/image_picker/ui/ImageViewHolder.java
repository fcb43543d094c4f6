/*
 * Cell holder for the image grid. bind draws either the camera icon or the image at the item's
 * path, then marks selection from the shared list: a highlighted border, the enabled state of the
 * number view, and a 1-based number.
 */
package app.jalnenia.image_picker.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.jalnenia.timeline.R;
import app.gallery.ImageItem;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public final class ImageViewHolder extends RecyclerView.ViewHolder {

    private final RoundedImageView imageView;
    private final TextView positionView;

    public ImageViewHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.ivImage);
        positionView = view.findViewById(R.id.tvPosition);
    }

    public final void bind(@NotNull ImageItem imageInfo, @NotNull ArrayList<ImageItem> selectImageList) {
        if (imageInfo.isCameraItem()) {
            // The scale type is set on every bind because a recycled cell may last have shown the
            // other kind of item: CENTER_INSIDE for the icon and CENTER_CROP for photos.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Glide.with(imageView).load(R.drawable.ic_camera_28dp).into(imageView);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(imageView).load(imageInfo.getPath()).into(imageView);
        }

        boolean isSelected = selectImageList.contains(imageInfo);

        // An unselected cell gets a transparent border instead of keeping a recycled cell's
        // highlight.
        imageView.setBorderColor(ContextCompat.getColor(itemView.getContext(), isSelected ? R.color.ui_main : R.color.ui_transparent));

        // The camera cell never shows a number.
        positionView.setVisibility(imageInfo.isCameraItem() ? View.GONE : View.VISIBLE);

        positionView.setEnabled(isSelected);

        // The number is the item's position in the selection plus one, so the third image tapped
        // shows 3; unselected cells get empty text, which clears any number left from recycling.
        positionView.setText(isSelected ? String.valueOf(selectImageList.indexOf(imageInfo) + 1) : "");
    }
}
