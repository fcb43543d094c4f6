/*
 * Holds one gallery folder: its display name, absolute path, cover image and the images inside it.
 * Equality compares only the path. That lets a list of folders be searched with contains and
 * indexOf, so images from the same directory can be merged into one entry.
 */
package app.gallery;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ImageFolder {
    private ImageItem cover;
    private ArrayList<ImageItem> images;
    private String name;
    private String path;

    /**
     * Name and path start empty and the image list starts empty, while the cover stays null until
     * setCover is called.
     */
    public ImageFolder() {
        this.name = "";
        this.path = "";
        this.images = new ArrayList<>();
    }

    public final ImageItem getCover() {
        return this.cover;
    }

    public final ArrayList<ImageItem> getImages() {
        return this.images;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setCover(ImageItem imageItem) {
        this.cover = imageItem;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // If the argument is not an ImageFolder, the cast throws; the exception is printed and
        // identity comparison decides instead.
        try {
            return Intrinsics.areEqual(this.path, ((ImageFolder) obj).path);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return super.equals(obj);
        }
    }

    public final void setImages(ArrayList<ImageItem> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.images = arrayList;
    }

    public final void setName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.name = str;
    }

    public final void setPath(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.path = str;
    }
}
