/*
 * Storage permission flow for the export screen. requestStoragePermission starts the export at
 * once when both write and read access are held; otherwise it asks for both with request code 5.
 * handlePermissionResult finishes that request from the activity's result callback.
 */
package app.jalnenia.timeline.ui.module.main.profile.sync.export;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

public final class ExportPermissionsKt {
   private static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    public static final void handlePermissionResult(ExportDataActivity $this$onRequestPermissionsResult, int requestCode, int[] grantResults) {
        // 5 is the request code used by requestStoragePermission
        if (requestCode == 5) {
            // verifyPermissions is true only when every returned result is granted.
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                $this$onRequestPermissionsResult.startExport();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale($this$onRequestPermissionsResult, Arrays.copyOf(STORAGE_PERMISSIONS, STORAGE_PERMISSIONS.length))) {
                $this$onRequestPermissionsResult.showPermissionDeniedDialog();
            }

        }

    }

    public static final void requestStoragePermission(ExportDataActivity $this$requestStoragePermissionWithPermissionCheck) {
        if (PermissionUtils.hasSelfPermissions($this$requestStoragePermissionWithPermissionCheck, Arrays.copyOf(STORAGE_PERMISSIONS, STORAGE_PERMISSIONS.length))) {
            $this$requestStoragePermissionWithPermissionCheck.startExport();
        } else {
            ActivityCompat.requestPermissions($this$requestStoragePermissionWithPermissionCheck, STORAGE_PERMISSIONS, 5);
        }

    }
}
