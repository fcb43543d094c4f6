/*
 * Holds the arguments of a delayed picture preview until the storage permissions are granted, then
 * calls openPreview on the search feeds fragment with them. The fragment is held only weakly, so a
 * stored request does not keep it alive. If the fragment has been collected, grant does nothing,
 * and proceed and cancel have empty bodies.
 */
package app.jalnenia.timeline.ui.module.search.result.feeds;

import app.jalnenia.timeline.data.bean.Picture;
import app.jalnenia.timeline.data.bean.Timeline;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

final class StoragePermissionRequest implements GrantableRequest {
    /**
     * A weak reference, so a request left waiting after the fragment is destroyed does not hold on
     * to it.
     */
    private final WeakReference<SearchFeedsFragment> weakTarget;

    private final Timeline timeline;

    private final Picture picture;

    private final String[] uuids;

    // Opens the preview once the permissions were granted, if the fragment is still alive
    @Override
    public void grant() {
        SearchFeedsFragment target = this.weakTarget.get();
        if (target != null) {
            target.openPreview(timeline, picture, uuids);
        }

    }

    @Override
    public void proceed() {}

    @Override
    public void cancel() {}

    public StoragePermissionRequest(final SearchFeedsFragment target,
                                    final Timeline currentTimeline,
                                    final Picture currentPicture, String[] allIncludePicturesTimelineUUID) {
        this.timeline = currentTimeline;
        this.picture = currentPicture;
        this.uuids = allIncludePicturesTimelineUUID;
        this.weakTarget = new WeakReference<>(target);
    }
}
