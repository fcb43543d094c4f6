/*
 * Adapter for the folder list. submitFolders replaces the whole backing list and refreshes it,
 * FolderViewHolder draws each row, and tapping a row passes that row's ImageFolder to the
 * OnFolderClickListener if one is set.
 */
package app.jalnenia.image_picker.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.jalnenia.timeline.R;
import app.gallery.ImageFolder;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

// 文件夹列表
public final class ImageFolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {

    private final ArrayList<ImageFolder> imageFolders = new ArrayList<>();
    private OnFolderClickListener listener;

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        ImageFolder folder = imageFolders.get(position);
        holder.bind(folder);
        // The listener is checked at tap time, so a tap before setListener does nothing instead of
        // failing; the folder used is the one captured when the row was bound.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFolderClick(folder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageFolders.size();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list stay
     * hidden until the next submitFolders call.
     */
    public final void submitFolders(@NotNull List<ImageFolder> list) {
        imageFolders.clear();
        imageFolders.addAll(list);
        ImageFolderAdapter.this.notifyDataSetChanged();
    }

    public final void setListener(@NotNull OnFolderClickListener listener) {
        this.listener = listener;
    }
}
