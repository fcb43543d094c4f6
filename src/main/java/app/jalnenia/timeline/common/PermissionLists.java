/*
 * Supplies the Android permission names requested for location and storage access as two fixed
 * lists. Both are set up in the static initializer, and the static getters return those same list
 * objects on every call.
 */
package app.jalnenia.timeline.common;

import app.media.VersionUtils;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class PermissionLists {

    public static final PermissionLists INSTANCE = new PermissionLists();

    /**
     * Holds two or three entries depending on the branch taken below; both fields are final, so
     * each is assigned exactly once.
     */
    public static final List<String> locationPermissions;
    public static final List<String> storagePermissions;

    static {
        // The list depends on the device and is fixed once at class load. The background
        // permission is included only from Android 10, where it exists.
        if (VersionUtils.isAtLeastQ()) {
            locationPermissions = CollectionsKt.listOf(
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_BACKGROUND_LOCATION"
            );
        } else {
            locationPermissions = CollectionsKt.listOf(
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"
            );
        }
        // Has the same two entries on every Android version, unlike the location list.
        storagePermissions = CollectionsKt.listOf(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        );
    }

    private PermissionLists() {
    }

    /**
     * This getter is static, so callers need not go through INSTANCE.
     */
    public static final List<String> getLocationPermissions() {
        return locationPermissions;
    }

    public static final List<String> getStoragePermissions() {
        return storagePermissions;
    }
}
