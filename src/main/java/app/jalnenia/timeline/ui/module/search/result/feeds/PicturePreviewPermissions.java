/*
 * Opens a picture preview from the search feeds fragment only once the two external-storage
 * permissions are held. requestPicturePreviewWithPermissionCheck opens the preview at once when
 * both permissions are present. Otherwise it stores the preview arguments in a static pending
 * StoragePermissionRequest and asks the fragment to request the permissions with code 15. The
 * fragment must pass its permission result on to onRequestPermissionsResult, which grants the
 * pending request only if every result was granted.
 */
package app.jalnenia.timeline.ui.module.search.result.feeds;

import androidx.fragment.app.FragmentActivity;

import app.jalnenia.timeline.data.bean.Picture;
import app.jalnenia.timeline.data.bean.Timeline;

import java.util.Arrays;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

public final class PicturePreviewPermissions {


    private static final String[] storagePermissions =
            new String[]{
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                    , "android.permission.READ_EXTERNAL_STORAGE"
            };

    /**
     * Holds at most one pending request, so a second call made before the result arrives replaces
     * the first.
     */
    private static GrantableRequest pendingPermissionRequest = null;

    public static final void requestPicturePreviewWithPermissionCheck(
            final SearchFeedsFragment $this$requestStoragePermissionToPicturePreviewWithPermissionCheck,
            final Timeline currentTimeline,
            final Picture currentPicture, final String[] allIncludePicturesTimelineUUID) {
        FragmentActivity activity = $this$requestStoragePermissionToPicturePreviewWithPermissionCheck.requireActivity();

        if (PermissionUtils.hasSelfPermissions(activity, Arrays.copyOf(storagePermissions, storagePermissions.length))) {
            $this$requestStoragePermissionToPicturePreviewWithPermissionCheck.openPreview(currentTimeline, currentPicture, allIncludePicturesTimelineUUID);
        } else {
            pendingPermissionRequest = new StoragePermissionRequest($this$requestStoragePermissionToPicturePreviewWithPermissionCheck, currentTimeline, currentPicture, allIncludePicturesTimelineUUID);
            // Request code 15 must match the case in onRequestPermissionsResult, or the pending
            // preview is never opened.
            $this$requestStoragePermissionToPicturePreviewWithPermissionCheck.requestPermissions(storagePermissions, 15);
        }
    }

    public static final void onRequestPermissionsResult(final SearchFeedsFragment $this$onRequestPermissionsResult, final int requestCode, final int[] grantResults) {
        switch (requestCode) {
            case 15:
                if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                    GrantableRequest request = pendingPermissionRequest;
                    if (request != null) {
                        request.grant();
                    }
                }

                // Cleared whether or not the permissions were granted, so a denial drops the
                // stored preview.
                pendingPermissionRequest = null;
            default:
        }
    }
}
