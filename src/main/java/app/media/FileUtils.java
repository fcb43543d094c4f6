/*
 * Static file helpers for the media and storage code: existence checks, creating and deleting
 * files and folders, content and FileProvider Uri resolution, image bounds, EXIF orientation and
 * bitmap saving, audio duration and MIME lookup, stream copying and text writing. Each $default
 * method reads a bit mask, puts a default in place of each parameter whose bit is set, and then
 * calls the full method. Many helpers catch IOException and report failure as false, zero or an
 * empty string. writeText instead rethrows the exception unchecked through sneakyThrow.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import app.common.log.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.UUID;

public final class FileUtils {
    public static final FileUtils INSTANCE = new FileUtils();

    private FileUtils() {}

    public final String randomUuid() {
        return UUID.randomUUID().toString();
    }

    public final String generateImageName() {
        // The name is unique only to the millisecond, so two calls in the same millisecond give
        // the same name.
        String imgName   =  "jalnenia_" + System.currentTimeMillis() + ".jpg";
        return imgName;
    }

    /**
     * Null is ignored and a failing close is only logged, so it can be called from finally blocks
     * on streams that were never opened.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.w$default(Logger.INSTANCE, e, null, new Object[0], 2, null);
            }
        }
    }

    // Applies the default arguments selected by the bit mask.
    public static Uri getFileUri$default(FileUtils utils, Context context, File file, String filePath,
                                         int mask, Object marker) {
        // Bit 2 drops file and bit 4 drops filePath. For example, mask 2 resolves from the path
        // alone, while mask 6 leaves both null and getFileUri throws NullPointerException.
        return utils.getFileUri(context, (mask & 2) != 0 ? null : file, (mask & 4) != 0 ? null : filePath);
    }

    /**
     * The file path behind a picked file or content Uri, or "" when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri carries its path directly, so no provider query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the content resolver for the DATA column. A null cursor, no row and a null value
        // all fall through to the empty string.
        try (android.database.Cursor cursor = context.getContentResolver().query(uri, new String[]{android.provider.MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // A provider without the data column has no file path.
        }
        return "";
    }

    public static Uri getFileUri(Context context, File file, String filePath) {
        // Fails fast with that message when neither source is given. A given file always wins over
        // filePath.
        if (file == null) {
            Objects.requireNonNull(filePath, "File and file path both null.");
        }
        // From API 24, file Uris can't be shared with other apps, so a content Uri is built
        // through FileProvider. The authority must match a provider declared in the manifest, and
        // the file must lie under that provider's configured paths, or getUriForFile throws
        // IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getPackageName() + ".file_provider";
            File realFile = file != null ? file : new File(filePath);
            return FileProvider.getUriForFile(context, authority, realFile);
        } else {
            return Uri.fromFile(file != null ? file : new File(filePath));
        }
    }

    /**
     * Returns the MIME type read from the file's metadata, which may be null when none is found,
     * or an empty string when setDataSource or extraction throws.
     */
    public final String getMimeType(String path) {
        String mime;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        } catch (Exception e) {
            mime = "";
            Logger.w$default(Logger.INSTANCE, e, null, new Object[0], 2, null);
        } finally {
            // The retriever is released on every path. A failing release is only logged and leaves
            // the result unchanged.
            try {
                mmr.release();
            } catch (Exception e) {
                Logger.w$default(Logger.INSTANCE, e, null, new Object[0], 2, null);
            }
        }
        return mime;
    }

    public static boolean pathExists(String path) {
        return fileExists(new File(path));
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isExistingFile(File file) {
        return fileExists(file) && file.isFile();
    }

    public static boolean isExistingDirectory(File file) {
        return fileExists(file) && file.isDirectory();
    }

    /**
     * True only when the file was missing and createNewFile made it. An existing file, a failed
     * create or an IOException all give false.
     */
    public static boolean createFileSafely(File file) {
        try {
            if (!fileExists(file) && file.createNewFile()) {
                return true;
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    public static boolean createDirectory(File file) {
        // Returns false when the directory already exists, so false alone doesn't mean failure.
        // mkdirs also creates any missing parents.
        return !isExistingDirectory(file) && file.mkdirs();
    }

    /**
     * Deletes depth first, children before their directory. It stops at the first entry that can't
     * be deleted and leaves the rest in place. A null or missing file gives false.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && fileExists(file)) {
            if (file.isDirectory()) {
                String[] children = file.list();
                // list returns null when the directory can't be read, and that is reported as
                // failure rather than treated as an empty directory.
                if (children == null) {
                    return false;
                }
                for (String child : children) {
                    if (!deleteRecursively(new File(file, child))) {
                        return false;
                    }
                }
            }
            return file.delete();
        }
        return false;
    }

    /**
     * 获取图片的宽高
     */
    public final BitmapFactory.Options decodeImageBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag set, decodeFile allocates no pixels and fills only the size and MIME
        // fields. An unreadable file leaves the sizes at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Cleared so the returned options can be passed straight to a full decode.
        options.inJustDecodeBounds = false;
        return options;
    }

    // Applies the default format (WEBP) when bit 4 of the mask is set.
    public static boolean saveBitmap$default(FileUtils utils, Bitmap bitmap, File targetFile,
                                             Bitmap.CompressFormat format, int mask, Object marker) {
        // Only bit 4 is read. For example, mask 4 saves as WEBP whatever format is passed.
        return utils.saveBitmap(bitmap, targetFile, (mask & 4) != 0 ? Bitmap.CompressFormat.WEBP : format);
    }

    /**
     * 图片保存为文件，默认webp格式
     */
    public static boolean saveBitmap(Bitmap bitmap, File targetFile, Bitmap.CompressFormat format) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = new FileOutputStream(targetFile);
            bos = new BufferedOutputStream(fos);
            // Quality 100 is the top setting for lossy formats and is ignored for PNG. A target
            // that can't be opened gives false.
            return bitmap.compress(format, 100, bos);
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(bos);
            closeQuietly(fos);
        }
    }

    /**
     * Returns milliseconds from a synchronously prepared player. It returns 0 for a null or empty
     * path, and also when setting the source or preparing throws IOException.
     */
    public static long getAudioDuration(String path) {
        long duration = 0L;
        if (path == null || path.isEmpty())
            return 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration(); // in millisecond
        } catch (IOException e) {
            Logger.w$default(Logger.INSTANCE, e, null, new Object[0], 2, null);
        }
        // The player is torn down after both success and IOException, so its native resources are
        // freed.
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        return duration;
    }

    /**
     * The size comes from available() on a freshly opened stream, as an int. A missing path, a
     * directory or an IOException all give 0.
     */
    public static int getFileSize(String path) {
        int size = 0;
        FileInputStream fis = null;
        try {
            File file = new File(path);
            if (isExistingFile(file)) {
                fis = new FileInputStream(file);
                size = fis.available();
            }
        } catch (IOException e) {
        } finally {
            closeQuietly(fis);
        }
        return size;
    }

    public final int getExifOrientation(String path) {
        // 1 is the normal orientation, used when the tag is missing or unreadable
        int orientation = 1;
        try {
            orientation = new ExifInterface(path).getAttributeInt("Orientation", 1);
        } catch (IOException e) {
        }
        return orientation;
    }

    /**
     * Copies in 1024-byte chunks, flushing after each write, and overwrites any existing
     * destination. It closes input on every path, so the caller gives up ownership of the stream.
     */
    public static void copyStream(String destination, InputStream input) {
        FileOutputStream fileOutStream = null;
        try {
            byte[] bytes = new byte[1024];
            // Open output stream
            fileOutStream = new FileOutputStream(destination);
            int read;
            while ((read = input.read(bytes)) != -1) {
                fileOutStream.write(bytes, 0, read);
                fileOutStream.flush();
            }
            // Closing streams
            fileOutStream.close();
            input.close();
        } catch (IOException e) {
            Logger.w$default(Logger.INSTANCE, e, null, new Object[0], 2, null);
            // A partial copy is removed, so the caller's later use of the path fails visibly.
            new File(destination).delete();
        } finally {
            // Repeats the closes so both streams are closed even when the copy throws before the
            // explicit closes.
            closeQuietly(fileOutStream);
            closeQuietly(input);
        }
    }

    public static File createApkFile(String version) {
        // Builds the target under a download folder on the external storage root and creates that
        // folder when missing. For example, version 2.1 gives a file name ending in 2.1.apk.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Jalnenia/download";
        File dir = new File(path);
        if (!dir.exists() && !dir.isDirectory()) {
            dir.mkdirs();
        }
        File apk = new File(path, "Jalnenia" + version + ".apk");
        // An older file for the same version is deleted and an empty one created, so writing
        // starts fresh. A failed create is only printed, and the File is still returned.
        if (apk.exists()) {
            apk.delete();
        }
        try {
            apk.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return apk;
    }

    public static void writeText(File file, String message) {
        // FileWriter truncates any existing content, and try-with-resources closes the writer
        // before the method returns.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            writer.write(message);
        } catch (IOException e) {
            // The IOException reaches the caller unchanged, even though writeText declares no
            // checked exception.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable is thrown as is. The return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
