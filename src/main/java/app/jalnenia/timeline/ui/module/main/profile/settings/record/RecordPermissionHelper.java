/*
 * Runs runtime permission checks for a RecordSettingsActivity and returns the results to it.
 * requestLocationPermission and requestStoragePermission call the activity's permission-result
 * callback straight away when the library reports the group as held; otherwise they ask the system
 * with code 13 or 14. The activity forwards the system's answer to handlePermissionResult. That
 * method maps the code back to its group and either reports success or calls the activity's
 * matching record-request method.
 */
package app.jalnenia.timeline.ui.module.main.profile.settings.record;

import androidx.core.app.ActivityCompat;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

public final class RecordPermissionHelper {
    /**
     * Location group, paired with request code 13 in both the request path and the result path.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_BACKGROUND_LOCATION"
    };

    /**
     * Storage group, used for photo recording and paired with request code 14.
     */
    private static final String[] STORAGE_PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    /**
     * Any request code other than 13 or 14 is ignored. The library receives copies of the arrays
     * made by Arrays.copyOf, not the static arrays themselves.
     */
    public static final void handlePermissionResult(RecordSettingsActivity $this$onRequestPermissionsResult, int requestCode, int[] grantResults) {
        Intrinsics.checkNotNullParameter($this$onRequestPermissionsResult, "$this$onRequestPermissionsResult");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        if (requestCode == 13) {
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                $this$onRequestPermissionsResult.onLocationPermissionResult();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale($this$onRequestPermissionsResult, Arrays.copyOf(LOCATION_PERMISSIONS, LOCATION_PERMISSIONS.length))) {
                // Reached only when the grant failed and the library reports that no rationale
                // should be shown for the location group. The activity's location record request
                // is then invoked.
                $this$onRequestPermissionsResult.onLocationRecordRequest();
            }
        } else if (requestCode == 14) {
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                $this$onRequestPermissionsResult.onPhotoPermissionResult();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale($this$onRequestPermissionsResult, Arrays.copyOf(STORAGE_PERMISSIONS, STORAGE_PERMISSIONS.length))) {
                // The photo counterpart of the branch above: after a failed grant with no
                // rationale, the activity's photo record request runs.
                $this$onRequestPermissionsResult.onPhotoRecordRequest();
            }
        }
    }

    public static final void requestLocationPermission(RecordSettingsActivity $this$requestLocationPermissionWithPermissionCheck) {
        Intrinsics.checkNotNullParameter($this$requestLocationPermissionWithPermissionCheck, "$this$requestLocationPermissionWithPermissionCheck");
        // When the library reports the location group as held, the result callback fires
        // immediately. Otherwise the dialog's outcome comes back through handlePermissionResult
        // with code 13.
        if (PermissionUtils.hasSelfPermissions($this$requestLocationPermissionWithPermissionCheck, Arrays.copyOf(LOCATION_PERMISSIONS, LOCATION_PERMISSIONS.length))) {
            $this$requestLocationPermissionWithPermissionCheck.onLocationPermissionResult();
        } else {
            ActivityCompat.requestPermissions($this$requestLocationPermissionWithPermissionCheck, LOCATION_PERMISSIONS, 13);
        }
    }

    public static final void requestStoragePermission(RecordSettingsActivity $this$requestStoragePermissionWithPermissionCheck) {
        Intrinsics.checkNotNullParameter($this$requestStoragePermissionWithPermissionCheck, "$this$requestStoragePermissionWithPermissionCheck");
        // Storage counterpart of the check above. A dialog result returns with code 14.
        if (PermissionUtils.hasSelfPermissions($this$requestStoragePermissionWithPermissionCheck, Arrays.copyOf(STORAGE_PERMISSIONS, STORAGE_PERMISSIONS.length))) {
            $this$requestStoragePermissionWithPermissionCheck.onPhotoPermissionResult();
        } else {
            ActivityCompat.requestPermissions($this$requestStoragePermissionWithPermissionCheck, STORAGE_PERMISSIONS, 14);
        }
    }
}
