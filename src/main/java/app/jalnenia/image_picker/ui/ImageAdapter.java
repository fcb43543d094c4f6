/*
 * Adapter for the image grid. submitImages puts a camera entry at position 0, ahead of the given
 * images. Tapping a cell either reports a camera click or toggles that image in selectedImages,
 * whose order supplies the numbers drawn by ImageViewHolder. Listener callbacks run after the
 * selection and the display are updated.
 */
package app.jalnenia.image_picker.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.jalnenia.timeline.R;
import app.gallery.ImageItem;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    private final ArrayList<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private OnImageSelectListener listener;

    /**
     * Returns the adapter's own list, in tap order; changes made through it appear only after the
     * next rebind.
     */
    public final ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }


    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        ImageItem image = images.get(position);
        holder.bind(image, selectedImages);
        // The lambda captures the bound ImageItem, not the position, and reads listener at tap
        // time, so calling setListener after binding still takes effect.
        holder.itemView.setOnClickListener(v -> {
            if (image.isCameraItem()) {
                if (listener != null) {
                    listener.onCameraClick();
                }
            } else {
                // The toggle depends on ImageItem equality. Removing one item renumbers later
                // selections: with A, B and C selected, removing A makes B 1 and C 2.
                if (selectedImages.contains(image)) {
                    selectedImages.remove(image);
                } else {
                    selectedImages.add(image);
                }
                // Refreshes every row, not just this one, because removing an item changes the
                // numbers shown on other selected cells.
                ImageAdapter.this.notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public final void submitImages(@NotNull List<ImageItem> list) {
        images.clear();
        // The camera entry always occupies position 0, so the count is list size plus one; an
        // empty list still yields one cell.
        images.add(ImageItem.Companion.getCameraItem());
        images.addAll(list);
        ImageAdapter.this.notifyDataSetChanged();
    }

    public final void setListener(@NotNull OnImageSelectListener listener) {
        this.listener = listener;
    }
}
