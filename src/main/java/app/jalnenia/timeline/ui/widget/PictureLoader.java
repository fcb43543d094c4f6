/*
 * Loads pictures into image views and prepares a PictureGroupView.
 */
package app.jalnenia.timeline.ui.widget;

import android.widget.ImageView;

public interface PictureLoader {
    void loadImage(ImageView imageView, Object source, int index, int total);

    void setupGroupView(PictureGroupView pictureGroupView);
}
