/*
 * Interprets permission-request results for location and storage, and logs analytics events when
 * they are granted. onPermissionsResult first checks the first result, then checks each pair
 * through getGrantResult, which maps a permission name to its result code or to -1.
 */
package app.jalnenia.timeline.util2;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import app.jalnenia.timeline.analytics.AnalyticsTracker;
import app.jalnenia.timeline.event.EventTracker;

import kotlin.collections.ArraysKt;

import java.util.List;

public final class PermissionUtil {

    public static final PermissionUtil INSTANCE = new PermissionUtil();

    private PermissionUtil() {
    }

    public static boolean hasLocationGranted(String[] permissions, int[] grantResults) {
        // Grant codes are 0 for granted and -1 for denied, and a permission that was not requested
        // also counts -1, so the sum is 0 only when both are granted; fine at 0 plus coarse
        // missing at -1 gives -1, so false.
        return permissions != null && grantResults != null && (getGrantResult("android.permission.ACCESS_FINE_LOCATION", permissions, grantResults) + getGrantResult("android.permission.ACCESS_COARSE_LOCATION", permissions, grantResults)) == 0;
    }

    public static boolean shouldShowPermissionRationale(Activity activity, List<String> permissions) {
        // Returns true if at least one permission would get no rationale from the system; an empty
        // list returns false.
        boolean anyWithoutRationale = false;
        for (String permission : permissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                anyWithoutRationale = true;
            }
        }
        return anyWithoutRationale;
    }

    public static void onPermissionsResult(Context context, String[] permissions, int[] grantResults) {
        // Both events need the first grant result to be granted; when the first is denied, neither
        // is logged even if others were allowed.
        if (!(permissions.length == 0) && ArraysKt.first(grantResults) == 0) {
            if (hasStorageGranted(permissions, grantResults)) {
                AnalyticsTracker.DefaultImpls.logEvent$default(EventTracker.INSTANCE, context, "allowPhotoPermission", null, 4, null);
            }
            if (hasLocationGranted(permissions, grantResults)) {
                AnalyticsTracker.DefaultImpls.logEvent$default(EventTracker.INSTANCE, context, "allowLocationPermission", null, 4, null);
            }
        }
    }

    public static boolean hasStorageGranted(String[] permissions, int[] grantResults) {
        return permissions != null && grantResults != null && (getGrantResult("android.permission.WRITE_EXTERNAL_STORAGE", permissions, grantResults) + getGrantResult("android.permission.READ_EXTERNAL_STORAGE", permissions, grantResults)) == 0;
    }

    public static int getGrantResult(String permission, String[] permissions, int[] grantResults) {
        // Index -1 means the permission was not in the request; an index past the end of
        // grantResults is also reported as -1 rather than thrown.
        int index = ArraysKt.indexOf(permissions, permission);
        try {
            return index != -1 ? grantResults[index] : -1;
        } catch (IndexOutOfBoundsException e) {
            return -1;
        }
    }

    public static boolean hasAllLocationPermissions(String[] permissions) {
        // Checks only that both names were in the request, not whether they were granted.
        return ArraysKt.contains(permissions, "android.permission.ACCESS_FINE_LOCATION") && ArraysKt.contains(permissions, "android.permission.ACCESS_COARSE_LOCATION");
    }

    public static boolean hasAllStoragePermissions(String[] permissions) {
        return ArraysKt.contains(permissions, "android.permission.WRITE_EXTERNAL_STORAGE") && ArraysKt.contains(permissions, "android.permission.READ_EXTERNAL_STORAGE");
    }


}
