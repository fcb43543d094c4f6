/*
 * Contract for the photo preview screen. The presenter hands it the photos and a starting page,
 * reads back the page being shown, and signals when the preview is ready.
 */
package app.jalnenia.timeline.ui.module.main.timeline.preview;

import app.jalnenia.timeline.data.bean.PreviewPhoto;
import app.jalnenia.timeline.data.bean.Timeline;

import app.mvp.MvpView2;

import java.util.List;

public interface TimelinePreviewView extends MvpView2 {

    void showPreviewPhotos(List<PreviewPhoto> previewPhotos, int currentPosition);

    int getCurrentPosition();

    void onPreviewReady();

    /**
     * A whole record, for the screens that show one.
     */
    default void showTimeline(Timeline timeline) {
    }

}
