/*
 * Runs runtime permission checks for a PermissionActivity and routes the results back to it.
 * requestLocationPermission and requestStoragePermission either call the activity's
 * settings-changed callback at once, when the library reports their group as already held, or ask
 * the system using request code 10 or 11. The activity hands the system's answer to
 * handlePermissionResult. That method uses the same codes to pick the group, then either reports
 * the change or calls the activity's matching request method again.
 */
package app.jalnenia.timeline.ui.module.main.profile.settings.permission;

import androidx.core.app.ActivityCompat;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

public final class PermissionRequestHelper {
    /**
     * Location group. Request code 10 is paired with it in both the request path and the result
     * path.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_BACKGROUND_LOCATION"
    };

    /**
     * Storage group, paired with request code 11 in both paths.
     */
    private static final String[] STORAGE_PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    /**
     * Request codes other than 10 and 11 fall through with no effect. Arrays.copyOf gives the
     * library's varargs calls copies of the arrays rather than the static ones.
     */
    public static final void handlePermissionResult(PermissionActivity $this$onRequestPermissionsResult, int requestCode, int[] grantResults) {
        Intrinsics.checkNotNullParameter($this$onRequestPermissionsResult, "$this$onRequestPermissionsResult");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        if (requestCode == 10) {
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                $this$onRequestPermissionsResult.onLocationSettingsChanged();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale($this$onRequestPermissionsResult, Arrays.copyOf(LOCATION_PERMISSIONS, LOCATION_PERMISSIONS.length))) {
                // Reached only when the grant check failed and the library reports that no
                // rationale should be shown for the location group. The activity's own request
                // method is then called again.
                $this$onRequestPermissionsResult.requestLocationPermission();
            }
        } else if (requestCode == 11) {
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                $this$onRequestPermissionsResult.onAlbumSettingsChanged();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale($this$onRequestPermissionsResult, Arrays.copyOf(STORAGE_PERMISSIONS, STORAGE_PERMISSIONS.length))) {
                // The storage counterpart of the branch above: a failed grant with no rationale
                // sends control back to the activity's album request method.
                $this$onRequestPermissionsResult.requestAlbumPermission();
            }
        }
    }

    public static final void requestLocationPermission(PermissionActivity $this$requestLocationPermissionWithPermissionCheck) {
        Intrinsics.checkNotNullParameter($this$requestLocationPermissionWithPermissionCheck, "$this$requestLocationPermissionWithPermissionCheck");
        // The callback runs at once only when the library reports the location group as held.
        // Otherwise the system dialog is shown, and its outcome arrives through
        // handlePermissionResult with code 10.
        if (PermissionUtils.hasSelfPermissions($this$requestLocationPermissionWithPermissionCheck, Arrays.copyOf(LOCATION_PERMISSIONS, LOCATION_PERMISSIONS.length))) {
            $this$requestLocationPermissionWithPermissionCheck.onLocationSettingsChanged();
        } else {
            ActivityCompat.requestPermissions($this$requestLocationPermissionWithPermissionCheck, LOCATION_PERMISSIONS, 10);
        }
    }

    public static final void requestStoragePermission(PermissionActivity $this$requestStoragePermissionWithPermissionCheck) {
        Intrinsics.checkNotNullParameter($this$requestStoragePermissionWithPermissionCheck, "$this$requestStoragePermissionWithPermissionCheck");
        // Same pattern for storage. The answer from the dialog returns with code 11.
        if (PermissionUtils.hasSelfPermissions($this$requestStoragePermissionWithPermissionCheck, Arrays.copyOf(STORAGE_PERMISSIONS, STORAGE_PERMISSIONS.length))) {
            $this$requestStoragePermissionWithPermissionCheck.onAlbumSettingsChanged();
        } else {
            ActivityCompat.requestPermissions($this$requestStoragePermissionWithPermissionCheck, STORAGE_PERMISSIONS, 11);
        }
    }
}
