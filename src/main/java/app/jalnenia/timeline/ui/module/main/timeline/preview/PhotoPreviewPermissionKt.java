/*
 * Storage permission helpers for the photo preview activity, passed to it as the receiver.
 * requestStoragePermission either runs downloadCloudPicture at once or asks for both storage
 * permissions with request code 17. onStoragePermissionResult then handles only that code and
 * chooses between download, a new request and an alert.
 */
package app.jalnenia.timeline.ui.module.main.timeline.preview;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import permissions.dispatcher.PermissionUtils;

public final class PhotoPreviewPermissionKt {
    private static final String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    public static final void onStoragePermissionResult(TimelinePreviewPhotoActivity receiver, int requestCode, int[] grantResults) {
        Intrinsics.checkNotNullParameter(receiver, "$this$onRequestPermissionsResult");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        if (requestCode == 17) {
            boolean granted = false;
            // The download goes ahead only when every returned result is a grant.
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                granted = true;
            }
            if (granted) {
                receiver.downloadCloudPicture();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(receiver, Arrays.copyOf(storagePermissions, storagePermissions.length))) {
                receiver.requestGalleryPermission();
            } else {
                receiver.showAlert();
            }
        }
    }

    public static final void requestStoragePermission(TimelinePreviewPhotoActivity receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$requestStoragePermissionWithPermissionCheck");
        String[] permissions = storagePermissions;
        if (PermissionUtils.hasSelfPermissions(receiver, Arrays.copyOf(permissions, permissions.length))) {
            receiver.downloadCloudPicture();
        } else {
            // The answer comes back with this same code 17, which onStoragePermissionResult
            // matches; results with any other code are ignored there.
            ActivityCompat.requestPermissions(receiver, permissions, 17);
        }
    }
}
