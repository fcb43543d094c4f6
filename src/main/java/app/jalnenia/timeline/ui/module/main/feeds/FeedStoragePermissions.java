/*
 * Gates picture preview behind external-storage read and write permissions. When both permissions
 * are already held, requestPicturePreviewPermission previews at once. Otherwise it parks a
 * StoragePermissionRequest in a static slot and asks for the permissions with request code 6. The
 * fragment must forward its results to handlePermissionResult, which runs the parked request only
 * when every permission is granted and then empties the slot.
 */
package app.jalnenia.timeline.ui.module.main.feeds;

import androidx.fragment.app.FragmentActivity;

import app.jalnenia.timeline.data.bean.Picture;
import app.jalnenia.timeline.data.bean.Timeline;

import java.util.Arrays;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

public final class FeedStoragePermissions {

    /**
     * Holds at most one waiting preview; a second request made before the result arrives replaces
     * the first.
     */
    private static GrantableRequest pendingPermissionAction;
    private static final String[] STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    public static final void handlePermissionResult(FeedsFragment $this$onRequestPermissionsResult, int requestCode, int[] grantResults) {
        // Results for other request codes belong to other flows, so they must leave the pending
        // action untouched.
        if (requestCode != 6) {
            return;
        }

        if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
            GrantableRequest pendingAction = pendingPermissionAction;
            if (pendingAction != null) {
                pendingAction.grant();
            }
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale($this$onRequestPermissionsResult, Arrays.copyOf(STORAGE_PERMISSIONS, STORAGE_PERMISSIONS.length))) {
            // Reached only on denial when the system reports it would not show a rationale itself,
            // as after a permanent denial.
            $this$onRequestPermissionsResult.showPermissionRationale();
        }
        // Cleared after granted and denied results alike, so a stale preview cannot run on a later
        // grant.
        pendingPermissionAction = null;
    }

    public static final void requestPicturePreviewPermission(FeedsFragment $this$requestStoragePermissionToPicturePreviewWithPermissionCheck, Timeline currentTimeline, Picture currentPicture, String[] allIncludePicturesTimelineUUID) {
        FragmentActivity activity = $this$requestStoragePermissionToPicturePreviewWithPermissionCheck.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, Arrays.copyOf(STORAGE_PERMISSIONS, STORAGE_PERMISSIONS.length))) {
            $this$requestStoragePermissionToPicturePreviewWithPermissionCheck.previewPhoto(currentTimeline, currentPicture, allIncludePicturesTimelineUUID);
        } else {
            pendingPermissionAction = new StoragePermissionRequest($this$requestStoragePermissionToPicturePreviewWithPermissionCheck, currentTimeline, currentPicture, allIncludePicturesTimelineUUID);
            $this$requestStoragePermissionToPicturePreviewWithPermissionCheck.requestPermissions(STORAGE_PERMISSIONS, 6);
        }
    }
}
