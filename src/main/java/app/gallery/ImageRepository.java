/*
 * Reads image metadata from the Android media store and groups it into folders for a gallery.
 * loadImageFolders queries all external images newest first and turns each row into an ImageItem
 * through buildImageItem. It groups the items by parent directory and puts a synthetic all-photos
 * folder in front. loadImageItem reads a single row for one content URI. One shared instance is
 * created lazily on the first getInstance call.
 */
package app.gallery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.jalnenia.timeline.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ImageRepository {
    public static final ImageRepositoryCompanion companion = new ImageRepositoryCompanion(null);
    /**
     * SYNCHRONIZED mode makes concurrent first callers share one ImageRepository built by
     * InstanceFactory.
     */
    private static final Lazy instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);
    /**
     * Column order matters: buildImageItem reads columns by their index in this array, and the
     * sort clause uses index 6, so index 6 must stay the date-taken column.
     */
    private static final String[] IMAGE_PROJECTION = {"_display_name", MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media.LATITUDE};

    public static final Lazy getInstanceLazy() {
        return instance;
    }

    public static final class ImageRepositoryCompanion {
        private ImageRepositoryCompanion() {
        }

        public /* synthetic */ ImageRepositoryCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ImageRepository getInstance() {
            return (ImageRepository) ImageRepository.getInstanceLazy().getValue();
        }
    }

    /**
     * Maps the cursor's current row to a new ImageItem. It returns null when the file does not
     * exist, is empty, or has no MIME type. Each call assigns a fresh random UUID as the id, so
     * two loads of the same file produce items that are not equal.
     */
    private final ImageItem buildImageItem(Cursor cursor) {
        String imageDisplayName = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
        String imageDisplayName2 = imageDisplayName != null ? imageDisplayName : "";
        String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
        // A null path column makes the File constructor throw NullPointerException, and that
        // exception reaches the caller.
        File file = new File(imagePath);
        if (file.exists()) {
            if (file.length() > 0) {
                long imageSize = cursor.getLong(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                int imageWidth = cursor.getInt(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                int imageHeight = cursor.getInt(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[4]));
                String imageMimeType = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[5]));
                long imageDateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[6]));
                double imageLongitude = cursor.getDouble(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[7]));
                double imageLatitude = cursor.getDouble(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[8]));
                ImageItem imageItem = new ImageItem();
                String uuid = UUID.randomUUID().toString();
                Intrinsics.checkNotNullExpressionValue(uuid, "UUID.randomUUID().toString()");
                imageItem.setId(uuid);
                imageItem.setDisplayName(imageDisplayName2);
                Intrinsics.checkNotNullExpressionValue(imagePath, "imagePath");
                imageItem.setPath(imagePath);
                imageItem.setDateTaken(imageDateTaken);
                imageItem.setWidth(imageWidth);
                imageItem.setHeight(imageHeight);
                // This check runs after several fields are already set, but the partly filled item
                // is dropped, so a null MIME type only skips the row.
                if (imageMimeType == null) {
                    return null;
                }
                imageItem.setMimeType(imageMimeType);
                imageItem.setSize(imageSize);
                imageItem.setLatitude(imageLatitude);
                imageItem.setLongitude(imageLongitude);
                return imageItem;
            }
        }
        return null;
    }

    public final List<ImageFolder> loadImageFolders(Context context) {
        // Sorting by date taken, descending, brings the newest images first, so each folder's
        // cover and the all-photos cover end up being its most recent image.
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, IMAGE_PROJECTION[6] + " DESC");
        if (cursor != null) {
            ArrayList<ImageItem> allImages = new ArrayList<>();
            ArrayList imageFolders = new ArrayList();
            while (cursor.moveToNext()) {
                ImageItem imageItem;
                try {
                    imageItem = buildImageItem(cursor);
                } catch (RuntimeException e) {
                    cursor.close();
                    throw e;
                }
                if (imageItem != null) {
                    allImages.add(imageItem);
                    File imageParentFile = new File(imageItem.getPath()).getParentFile();
                    if (imageParentFile != null) {
                        // Each row builds a temporary folder keyed by the parent's absolute path,
                        // and contains and indexOf match it against existing folders by that path.
                        // Example: rows /x/Photos/b.jpg then /x/Photos/a.jpg yield one Photos
                        // folder holding both images, with b.jpg as its cover.
                        ImageFolder imageFolder = new ImageFolder();
                        String name = imageParentFile.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "imageParentFile.name");
                        imageFolder.setName(name);
                        String absolutePath = imageParentFile.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(absolutePath, "imageParentFile.absolutePath");
                        imageFolder.setPath(absolutePath);
                        if (!imageFolders.contains(imageFolder)) {
                            ArrayList<ImageItem> arrayList = new ArrayList<>();
                            arrayList.add(imageItem);
                            imageFolder.setCover(imageItem);
                            imageFolder.setImages(arrayList);
                            imageFolders.add(imageFolder);
                        } else {
                            ((ImageFolder) imageFolders.get(imageFolders.indexOf(imageFolder))).getImages().add(imageItem);
                        }
                    }
                }
            }
            // The all-photos folder is added only when at least one row produced an item. It uses
            // "/" as its path, holds the same allImages list, and goes to index 0, ahead of the
            // directory folders.
            if (cursor.getCount() > 0 && allImages.size() > 0) {
                ImageFolder imageFolder2 = new ImageFolder();
                String string = context.getString(R.string.all_photos);
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.all_photos)");
                imageFolder2.setName(string);
                imageFolder2.setPath("/");
                imageFolder2.setCover(allImages.get(0));
                imageFolder2.setImages(allImages);
                imageFolders.add(0, imageFolder2);
            }
            cursor.close();
            return imageFolders;
        }
        // A null cursor from the query yields an empty list rather than null.
        return CollectionsKt.emptyList();
    }

    /**
     * Reads only the first matching row. It returns null when the query gives no cursor, the URI
     * matches no row, or buildImageItem rejects the row. The finally block closes the cursor on
     * every path, including exceptions.
     */
    public final ImageItem loadImageItem(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, IMAGE_PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                ImageItem buildImageItem = cursor.moveToNext() ? buildImageItem(cursor) : null;
                return buildImageItem;
            } finally {
                cursor.close();
            }
        }
        return null;
    }
}
