/*
 * Saves a bitmap to the shared image collection through MediaStore: inserts a JPEG row, streams
 * the compressed pixels into it, drops the row if writing fails, then notifies the media scanner
 * and returns the content URI as a string.
 */
package app.jalnenia.thirdparty.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import kotlin.jvm.internal.Intrinsics;

import java.io.OutputStream;

/**
 * 保存图片到系统相册
 */
public final class MediaSaver {
    public static final MediaSaver INSTANCE = new MediaSaver();

    private MediaSaver() {
    }

    public static String saveImageToGallery(Context context, Bitmap bitmap, String title, String description) {
        Intrinsics.checkNotNullParameter(context, "context");

        if (bitmap == null) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.TITLE, title);
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        contentValues.put(MediaStore.Images.Media.DESCRIPTION, description);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is in seconds, while DATE_TAKEN below is in milliseconds.
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, (System.currentTimeMillis() / 1000L));
        // Set only on Android 10 (Q) and later, where the image goes to Pictures/Jalnenia.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Jalnenia");
        }

        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // A null insert created no row, so there is nothing to clean up.
            if (uri == null) {
                return null;
            }
            try (OutputStream os = resolver.openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            }
        } catch (Exception e) {
            // 写入失败时删除已插入的记录
            if (uri != null) {
                resolver.delete(uri, null, null);
                uri = null;
            }
        }

        // uri is still non-null only when both the insert and the JPEG write succeeded.
        if (uri != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return uri.toString();
        }

        return null;
    }
}
