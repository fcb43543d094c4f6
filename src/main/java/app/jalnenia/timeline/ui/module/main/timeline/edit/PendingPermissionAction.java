package app.jalnenia.timeline.ui.module.main.timeline.edit;

import java.lang.ref.WeakReference;

/**
 * Replays a deferred storage-permission grant with the arguments captured at request time.
 */
final class PendingPermissionAction implements l.a.a {

    private final boolean flag;

    private final int requestCode;

    /**
     * Held weakly so that a pending request does not keep the activity alive.
     */
    private final WeakReference<EditTimelineActivity> target;

    public PendingPermissionAction(EditTimelineActivity target, boolean flag, int requestCode) {
        this.flag = flag;
        this.requestCode = requestCode;
        this.target = new WeakReference<>(target);
    }

    @Override
    public void a() {
        EditTimelineActivity editTimelineActivity = this.target.get();
        // If the activity is already gone, the grant is dropped silently.
        if (editTimelineActivity != null) {
            editTimelineActivity.onStoragePermissionGranted(flag, requestCode);
        }
    }


}
