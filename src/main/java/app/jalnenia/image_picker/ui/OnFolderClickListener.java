/*
 * Callback that receives the ImageFolder of a tapped folder row.
 */
package app.jalnenia.image_picker.ui;

import app.gallery.ImageFolder;

public interface OnFolderClickListener {
    
    void onFolderClick(ImageFolder imageFolder);
}
