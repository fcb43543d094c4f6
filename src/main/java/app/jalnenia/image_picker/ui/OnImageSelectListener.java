/*
 * Callbacks from the image grid: a selection toggle or a camera tap.
 */
package app.jalnenia.image_picker.ui;

public interface OnImageSelectListener {
    
    void onSelectionChanged();

    void onCameraClick();
}
