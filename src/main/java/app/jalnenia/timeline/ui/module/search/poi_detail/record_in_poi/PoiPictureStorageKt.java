/*
 * Checks storage permissions before opening a photo preview from RecordInPoiFragment. If both
 * permissions are already held, the preview opens at once. If not, the call is saved as a
 * PicturePreviewPermissionRequest in one static field and the system is asked with request code
 * 12. The fragment's result callback must then pass its arguments to onRequestPermissionsResult,
 * which replays the saved call only if every permission was granted.
 */
package app.jalnenia.timeline.ui.module.search.poi_detail.record_in_poi;

import android.Manifest;

import app.jalnenia.timeline.data.bean.Picture;
import app.jalnenia.timeline.data.bean.Timeline;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

public final class PoiPictureStorageKt {

    // request waiting for the user's answer to the permission dialog
    private static GrantableRequest pendingPermissionRequest;

    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static final void onRequestPermissionsResult(
            RecordInPoiFragment fragment,
            int requestCode,
            int[] grantResults
    ) {
        // Results with other request codes are ignored and leave the pending request untouched.
        if (requestCode == 12) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                GrantableRequest request = pendingPermissionRequest;
                if (request != null) {
                    request.grant();
                }
            }
            // The request is cleared whether it was granted or denied, so a later result cannot
            // replay it.
            pendingPermissionRequest = null;
        }
    }

    public static final void requestStoragePermissionToPicturePreviewWithPermissionCheck(
            RecordInPoiFragment fragment,
            Timeline currentTimeline,
            Picture currentPicture,
            String[] allIncludePicturesTimelineUUID
    ) {
        if (PermissionUtils.hasSelfPermissions(fragment.requireActivity(), storagePermissions)) {
            fragment.openPhotoPreview(currentTimeline, currentPicture, allIncludePicturesTimelineUUID);
        } else {
            pendingPermissionRequest = new PicturePreviewPermissionRequest(
                    fragment,
                    currentTimeline, currentPicture, allIncludePicturesTimelineUUID
            );
            fragment.requestPermissions(storagePermissions, 12);
        }
    }
}
