/*
 * Serializable record of one image's metadata: id, display name, file path, size, dimensions, MIME
 * type, date taken and coordinates. Equality compares only the id. One shared sentinel with id
 * "CAMERA_ID" stands for a camera entry. It is reached through the static getter or the Companion,
 * and isCameraItem tests any item for that id.
 */
package app.gallery;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class ImageItem implements Serializable {
    /**
     * Lets callers reach the camera sentinel through an instance as well as through the static
     * method.
     */
    public static final ImageItemCompanion Companion = new ImageItemCompanion(null);
    /**
     * The single shared sentinel; its id is assigned in the static block below, so every caller
     * gets this same object.
     */
    private static final ImageItem CAMERA_ITEM = new ImageItem();
    private long dateTaken;
    private int height;
    private double latitude;
    private double longitude;
    private long size;
    private int width;
    /**
     * String fields start empty rather than null, and their setters reject null arguments through
     * checkNotNullParameter.
     */
    private String id = "";
    private String displayName = "";
    private String path = "";
    private String mimeType = "";

    public static final class ImageItemCompanion {
        private ImageItemCompanion() {
        }

        public /* synthetic */ ImageItemCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ImageItem getCameraItem() {
            return ImageItem.getCameraItem();
        }
    }

    static {
        // Static initializers run in textual order, so CAMERA_ITEM already exists here, and its
        // field initializer has already set the id to empty before this overwrite.
        CAMERA_ITEM.id = "CAMERA_ID";
    }

    public static final ImageItem getCameraItem() {
        return CAMERA_ITEM;
    }

    public final long getDateTaken() {
        return dateTaken;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final String getMimeType() {
        return mimeType;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // If the argument is not an ImageItem, the cast throws; the exception is printed and
        // identity comparison decides instead.
        try {
            return Intrinsics.areEqual(id, ((ImageItem) obj).id);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return super.equals(obj);
        }
    }

    public final String getPath() {
        return path;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    public final long getSize() {
        return size;
    }

    public final String getId() {
        return id;
    }

    public final boolean isCameraItem() {
        // The test compares the id string, so any item whose id is set to "CAMERA_ID" counts as a
        // camera item, not just the sentinel.
        return Intrinsics.areEqual(id, "CAMERA_ID");
    }

    public final void setDateTaken(long j) {
        dateTaken = j;
    }

    public final void setLatitude(double d) {
        latitude = d;
    }

    public final void setLongitude(double d) {
        longitude = d;
    }

    public final void setMimeType(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        mimeType = str;
    }

    public final void setDisplayName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        displayName = str;
    }

    public final void setPath(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        path = str;
    }

    public final void setHeight(int i) {
        height = i;
    }

    public final void setWidth(int i) {
        width = i;
    }

    public final void setSize(long j) {
        size = j;
    }

    public final void setId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        id = str;
    }

}
