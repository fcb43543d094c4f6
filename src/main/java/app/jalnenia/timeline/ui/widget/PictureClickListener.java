/*
 * Callback for a picture click, given the picture and its position.
 */
package app.jalnenia.timeline.ui.widget;

import app.jalnenia.timeline.data.bean.Picture;

public interface PictureClickListener {
    void onPictureClick(int position, Picture picture);
}
