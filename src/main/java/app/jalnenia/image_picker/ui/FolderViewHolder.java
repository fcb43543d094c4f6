/*
 * Row holder for the folder list. The constructor looks up the cover, name and count views once,
 * and bind refills them from an ImageFolder each time the row is rebound.
 */
package app.jalnenia.image_picker.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.jalnenia.timeline.R;
import app.gallery.ImageFolder;
import app.gallery.ImageItem;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import org.jetbrains.annotations.NotNull;

public final class FolderViewHolder extends RecyclerView.ViewHolder {

    private final RoundedImageView imageView;
    private final TextView nameView;
    private final TextView countView;

    public FolderViewHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.ivImage);
        nameView = view.findViewById(R.id.tvName);
        countView = view.findViewById(R.id.tvCount);
    }

    public final void bind(@NotNull ImageFolder imageFolder) {
        ImageItem cover = imageFolder.getCover();
        // A folder with no cover still issues a Glide request, with a null model, so every bind
        // starts a fresh request for this view.
        Glide.with(imageView).load(cover == null ? null : cover.getPath()).into(imageView);
        nameView.setText(imageFolder.getName());
        // The count is converted with String.valueOf because TextView.setText(int) would treat the
        // number as a resource id.
        countView.setText(String.valueOf(imageFolder.getImages().size()));
    }
}
