/*
 * Permission gate for ImagePickerActivity. Each request method runs its action at once (openCamera
 * or startLoadingImages) if the whole permission set is held; otherwise it asks the system with
 * request code 0 for camera or 1 for storage. The activity must forward its permission results to
 * onRequestPermissionsResult here, which maps the code back to the same set. There it either runs
 * the action or, after a denial with no rationale due, calls the matching tips method.
 */
package app.jalnenia.image_picker.ui;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

public final class ImagePickerPermissionsKt {

    private static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final void requestCameraPermission(@NotNull final ImagePickerActivity $this$onRequestCameraPermissionWithPermissionCheck) {
        String[] strArr = CAMERA_PERMISSIONS;
        String[] tmpArray = strArr;
        // The camera set includes both storage permissions, so lacking any one of the three asks
        // for all of them again.
        if (PermissionUtils.hasSelfPermissions($this$onRequestCameraPermissionWithPermissionCheck, Arrays.copyOf(tmpArray, tmpArray.length))) {
            $this$onRequestCameraPermissionWithPermissionCheck.openCamera();
        } else {
            // This literal 0 must equal REQUEST_CAMERA_PERMISSION, which the result switch
            // matches; if the two drifted apart, camera results would be ignored.
            ActivityCompat.requestPermissions($this$onRequestCameraPermissionWithPermissionCheck, strArr, 0);
        }
    }

    /**
     * Each code ties one requestPermissions call to its case in the switch below, so the two codes
     * must stay distinct.
     */
    static final int REQUEST_CAMERA_PERMISSION = 0;

    static final int REQUEST_STORAGE_PERMISSION = 1;

    /**
     * Codes other than 0 and 1 match no case, so results from the activity's other requests pass
     * through with no action.
     */
    public static final void onRequestPermissionsResult(@NotNull ImagePickerActivity $this$onRequestPermissionsResult, int requestCode, @NotNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // The action runs only if every entry in grantResults reports granted.
                if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                    $this$onRequestPermissionsResult.openCamera();
                } else {
                    String[] strArr = CAMERA_PERMISSIONS;
                    String[] tmpArray = strArr;
                    // Tips appear only when shouldShowRequestPermissionRationale is false for the
                    // set; when it is true, nothing happens here.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale($this$onRequestPermissionsResult, Arrays.copyOf(tmpArray, tmpArray.length))) {
                        // This method should be called after the user denies the permission
                        $this$onRequestPermissionsResult.showCameraPermissionTips();
                    }
                }
                break;
            case REQUEST_STORAGE_PERMISSION:
                if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                    $this$onRequestPermissionsResult.startLoadingImages();
                } else {
                    String[] strArr = STORAGE_PERMISSIONS;
                    String[] tmpArray = strArr;
                    // Same rule as the camera branch: a denied storage request shows tips only
                    // when no rationale is due.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale($this$onRequestPermissionsResult, Arrays.copyOf(tmpArray, tmpArray.length))) {
                        // This method should be called after the user denies the permission
                        $this$onRequestPermissionsResult.showStoragePermissionTips();
                    }
                }
                break;
        }
    }

    public static final void requestStoragePermission(@NotNull final ImagePickerActivity $this$onRequestStoragePermissionWithPermissionCheck) {
        String[] strArr = STORAGE_PERMISSIONS;
        String[] tmpArray = strArr;
        if (PermissionUtils.hasSelfPermissions($this$onRequestStoragePermissionWithPermissionCheck, Arrays.copyOf(tmpArray, tmpArray.length))) {
            $this$onRequestStoragePermissionWithPermissionCheck.startLoadingImages();
        } else {
            // Uses the named constant, which carries the same value that the storage case in the
            // switch matches.
            ActivityCompat.requestPermissions($this$onRequestStoragePermissionWithPermissionCheck, strArr, REQUEST_STORAGE_PERMISSION);
        }
    }

}
