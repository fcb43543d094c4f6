/*
 * Registers an existing image file in the shared MediaStore images collection. It reads the file's
 * pixel bounds, byte size and, inside the API 29 guard, its EXIF orientation through FileUtils,
 * then fills the matching columns. It inserts the row, broadcasts a media scan for the new Uri and
 * returns that Uri to the caller.
 */
package app.media;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public final class MediaStoreHelper {
    public static final MediaStoreHelper INSTANCE = new MediaStoreHelper();

    private MediaStoreHelper() {}

    public final Uri insertImage(Context context, File source) {
        FileUtils fileUtils = FileUtils.INSTANCE;
        // 1. 获取图片的宽高
        BitmapFactory.Options options = fileUtils.decodeImageBounds(source.getAbsolutePath());
        // 2. 设置图片的信息
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.TITLE, source.getName());
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, source.getName());
        contentValues.put(MediaStore.Images.Media.DATA, source.getAbsolutePath());
        // The MIME type is always JPEG, whatever the file's actual encoding.
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        contentValues.put(MediaStore.Images.Media.SIZE, fileUtils.getFileSize(source.getAbsolutePath()));
        contentValues.put(MediaStore.Images.Media.WIDTH, options.outWidth);
        contentValues.put(MediaStore.Images.Media.HEIGHT, options.outHeight);
        // DATE_ADDED is in seconds, while DATE_TAKEN below is in milliseconds. For example, 12345
        // ms stores 12 here.
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (VersionUtils.isAtLeastQ()) {
            contentValues.put(MediaStore.Images.Media.ORIENTATION, fileUtils.getExifOrientation(source.getAbsolutePath()));
            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            // RELATIVE_PATH exists from API 29 and places the row in an app subfolder of the
            // public Pictures folder.
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Jalnenia");
        }
        // 3. 插入到媒体库中
        Uri imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        // insert returns null when the provider rejects the row, and that null is still set as the
        // broadcast data and returned.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        context.sendBroadcast(intent);
        return imageUri;
    }
}
