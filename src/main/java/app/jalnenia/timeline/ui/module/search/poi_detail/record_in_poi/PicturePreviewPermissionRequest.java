/*
 * Stores the arguments of a photo preview so it can run after a storage permission prompt is
 * answered. grant replays openPhotoPreview on the fragment with the saved timeline, picture and
 * UUID array. proceed and cancel do nothing.
 */
package app.jalnenia.timeline.ui.module.search.poi_detail.record_in_poi;

import app.jalnenia.timeline.data.bean.Picture;
import app.jalnenia.timeline.data.bean.Timeline;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

final class PicturePreviewPermissionRequest implements GrantableRequest {
    private final Timeline currentTimeline;
    private final Picture currentPicture;
    private final String[] allIncludePicturesTimelineUUID;
    /**
     * The reference is weak so that a request still waiting for an answer does not keep a
     * destroyed fragment in memory.
     */
    private final WeakReference<RecordInPoiFragment> weakTarget;

    public PicturePreviewPermissionRequest(
            RecordInPoiFragment target,
            Timeline currentTimeline,
            Picture currentPicture,
            String[] allIncludePicturesTimelineUUID
    ) {
        this.currentTimeline = currentTimeline;
        this.currentPicture = currentPicture;
        this.allIncludePicturesTimelineUUID = allIncludePicturesTimelineUUID;
        this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {}

    @Override
    public void cancel() {}

    @Override
    public void grant() {
        RecordInPoiFragment target = weakTarget.get();
        // The fragment may have been garbage-collected while the dialog was open. In that case the
        // preview is dropped without any error.
        if (target == null) {
            return;
        }
        target.openPhotoPreview(
                currentTimeline,
                currentPicture,
                allIncludePicturesTimelineUUID
        );
    }
}
