/*
 * Deferred picture preview that FeedStoragePermissions keeps while the storage permission request
 * is open. grant replays previewPhoto with the timeline, picture and UUID array captured when the
 * request was made.
 */
package app.jalnenia.timeline.ui.module.main.feeds;

import app.jalnenia.timeline.data.bean.Picture;
import app.jalnenia.timeline.data.bean.Timeline;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

final class StoragePermissionRequest implements GrantableRequest
{
    /**
     * Weak, so the waiting request, held in a static field, does not keep a destroyed fragment
     * alive; once the fragment is collected, grant returns without doing anything.
     */
    private final WeakReference<FeedsFragment> targetRef;
    private final Timeline timeline;
    private final Picture picture;
    private final String[] allIncludePicturesTimelineUUID;

    public StoragePermissionRequest(FeedsFragment target, Timeline currentTimeline, Picture currentPicture, String[] allIncludePicturesTimelineUUID)
    {
        this.timeline = currentTimeline;
        this.picture = currentPicture;
        this.allIncludePicturesTimelineUUID = allIncludePicturesTimelineUUID;
        this.targetRef = new WeakReference<>(target);
    }

    @Override
    public void grant()
    {
        FeedsFragment target = this.targetRef.get();
        if (target == null)
        {
            return;
        }

        target.previewPhoto(this.timeline, this.picture, this.allIncludePicturesTimelineUUID);
    }

    /**
     * proceed and cancel are empty, so grant is the only method with any effect.
     */
    @Override
    public void proceed() {}

    @Override
    public void cancel() {}
}
