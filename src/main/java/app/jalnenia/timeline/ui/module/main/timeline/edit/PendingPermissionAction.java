/*
 * Remembers one storage permission request for EditTimelineActivity so it can finish later. grant
 * replays onStoragePermissionGranted with the saved flag and code, proceed asks the system again
 * with code 4, and cancel does nothing.
 */
package app.jalnenia.timeline.ui.module.main.timeline.edit;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

final class PendingPermissionAction implements GrantableRequest {

    private final boolean flag;

    private final int requestCode;

    /**
     * The activity is held weakly so a pending action does not keep it alive. grant and proceed do
     * nothing once it has been collected.
     */
    private final WeakReference<EditTimelineActivity> target;

    public PendingPermissionAction(EditTimelineActivity target, boolean flag, int requestCode) {
        this.flag = flag;
        this.requestCode = requestCode;
        this.target = new WeakReference<>(target);
    }

    @Override
    public void grant() {
        EditTimelineActivity editTimelineActivity = this.target.get();
        if (editTimelineActivity != null) {
            editTimelineActivity.onStoragePermissionGranted(flag, requestCode);
        }
    }

    @Override
    public void proceed() {
        EditTimelineActivity editTimelineActivity = this.target.get();
        if (editTimelineActivity != null) {
            ActivityCompat.requestPermissions(editTimelineActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 4);
        }
    }

    @Override
    public void cancel() {
    }
}
