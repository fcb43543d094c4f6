/*
 * Checks and requests three permission groups for EditTimelineActivity and routes the system's
 * answer back to it. Each request method calls the matching granted callback at once when the
 * group is already held. Otherwise it asks the system with request code 2 (location), 3 (storage
 * and audio) or 4 (storage). The activity must pass the system's result to
 * onRequestPermissionsResult, which maps it to granted, denied or never-ask-again callbacks. For
 * storage, the caller's render flag and code are kept in a static pending action until the answer
 * arrives.
 */
package app.jalnenia.timeline.ui.module.main.timeline.edit;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

public final class EditTimelinePermissions {

    /**
     * The location group also includes background location, so the check requires that one too.
     */
    private static final String[] locationPermissions = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_BACKGROUND_LOCATION"
    };

    private static final String[] storageAndAudioPermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.RECORD_AUDIO"
    };

    private static final String[] storagePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    public static final void requestLocationPermissionWithPermissionCheck(EditTimelineActivity $this$requestLocationPermissionWithPermissionCheck) {
        if (PermissionUtils.hasSelfPermissions($this$requestLocationPermissionWithPermissionCheck, Arrays.copyOf(locationPermissions, locationPermissions.length))) {
            $this$requestLocationPermissionWithPermissionCheck.onLocationPermissionGranted();
        } else {
            ActivityCompat.requestPermissions($this$requestLocationPermissionWithPermissionCheck, locationPermissions, 2);
        }
    }

    public static final void requestStorageAndRecordAudioPermissionWithPermissionCheck(EditTimelineActivity $this$requestStorageAndRecordAudioPermissionWithPermissionCheck) {
        if (PermissionUtils.hasSelfPermissions($this$requestStorageAndRecordAudioPermissionWithPermissionCheck, Arrays.copyOf(storageAndAudioPermissions, storageAndAudioPermissions.length))) {
            $this$requestStorageAndRecordAudioPermissionWithPermissionCheck.onStorageAndRecordAudioPermissionGranted();
        } else {
            ActivityCompat.requestPermissions($this$requestStorageAndRecordAudioPermissionWithPermissionCheck, storageAndAudioPermissions, 3);
        }
    }

    public static final void requestStoragePermissionWithPermissionCheck(EditTimelineActivity $this$requestStoragePermissionWithPermissionCheck, boolean render, int requestCode) {
        if (PermissionUtils.hasSelfPermissions($this$requestStoragePermissionWithPermissionCheck, Arrays.copyOf(storagePermissions, storagePermissions.length))) {
            $this$requestStoragePermissionWithPermissionCheck.onStoragePermissionGranted(render, requestCode);
        } else {
            // The pending action is saved before the request so that case 4 can replay
            // onStoragePermissionGranted with the original render flag and code. A second request
            // made before the answer overwrites the first.
            pendingAction = new PendingPermissionAction($this$requestStoragePermissionWithPermissionCheck, render, requestCode);
            ActivityCompat.requestPermissions($this$requestStoragePermissionWithPermissionCheck, storagePermissions, 4);
        }
    }

    /**
     * Holds at most one pending storage request. It is cleared after every code-4 result, whether
     * granted or not.
     */
    private static GrantableRequest pendingAction;

    /**
     * requestCode here is the system request code (2, 3 or 4), not the caller's storage code. Any
     * other value falls to default and does nothing.
     */
    public static final void onRequestPermissionsResult(EditTimelineActivity $this$onRequestPermissionsResult, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // verifyPermissions succeeds only when every grant result is granted. A single
                // denial in the group takes the denial branches.
                if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                    $this$onRequestPermissionsResult.onLocationPermissionGranted();
                    return;
                } else if (PermissionUtils.shouldShowRequestPermissionRationale($this$onRequestPermissionsResult, Arrays.copyOf(locationPermissions, locationPermissions.length))) {
                    $this$onRequestPermissionsResult.onLocationPermissionDenied();
                    return;
                } else {
                    $this$onRequestPermissionsResult.onLocationNeverAskAgain();
                    return;
                }
            case 3:
                if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                    $this$onRequestPermissionsResult.onStorageAndRecordAudioPermissionGranted();
                    return;
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale($this$onRequestPermissionsResult, Arrays.copyOf(storageAndAudioPermissions, storageAndAudioPermissions.length))) {
                    $this$onRequestPermissionsResult.onStorageAndRecordAudioNeverAskAgain();
                    return;
                } else {
                    return;
                }
            case 4:
                if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                    // Granting replays the saved call through the pending action, which does
                    // nothing if the activity is gone.
                    GrantableRequest request = pendingAction;
                    if (request != null) {
                        request.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale($this$onRequestPermissionsResult, Arrays.copyOf(storagePermissions, storagePermissions.length))) {
                    $this$onRequestPermissionsResult.onStorageNeverAskAgain();
                }
                pendingAction = null;
                return;
            default:
        }
    }
}
