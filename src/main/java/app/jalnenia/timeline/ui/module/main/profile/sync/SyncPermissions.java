/*
 * Runs the storage-permission step of photo import for SyncManagerActivity. requestStorageAccess
 * starts the import at once when both storage permissions are held. Otherwise it parks a
 * PendingStorageRequest in a static field and asks the system with request code 16. The activity
 * forwards the result to handlePermissionResult, which grants, reports the denial or steers to
 * settings, then clears the parked request.
 */
package app.jalnenia.timeline.ui.module.main.profile.sync;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

public final class SyncPermissions {
    /**
     * Static, so there is at most one pending request; each requestStorageAccess call that has to
     * ask replaces it, and each code-16 result clears it.
     */
    private static GrantableRequest pendingRequest;
    private static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    public SyncPermissions() {
    }

    public static final void handlePermissionResult(SyncManagerActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 16) {
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                GrantableRequest request = pendingRequest;
                if (request != null) {
                    request.grant();
                }
            } else {
                String[] permissions = storagePermissions;
                // After a denial, having no rationale to show means the system will not ask again,
                // so the user is steered toward settings; otherwise the denial is only reported.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, Arrays.copyOf(permissions, permissions.length))) {
                    activity.requestStoragePermission();
                } else {
                    activity.onStoragePermissionDenied();
                }
            }
            // Cleared on both paths so a later result cannot grant a stale request.
            pendingRequest = null;
        }
    }

    public static final void requestStorageAccess(SyncManagerActivity activity, boolean isFirst) {
        String[] permissions = storagePermissions;
        if (PermissionUtils.hasSelfPermissions(activity, Arrays.copyOf(permissions, permissions.length))) {
            activity.startImportAfterPermission(isFirst);
            return;
        }
        pendingRequest = new PendingStorageRequest(activity, isFirst);
        ActivityCompat.requestPermissions(activity, permissions, 16);
    }
}
