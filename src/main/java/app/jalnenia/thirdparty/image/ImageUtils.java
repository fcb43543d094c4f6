/*
 * Bitmap helpers for sharing: images are flattened on white or centre-cropped, saved as JPEG files
 * in a share temp directory under the external cache, and later decoded in full or downsampled,
 * with the file deleted after reading. Downsampling goes from calculateSampleSizeForPixels through
 * calculateSampleSize to computeRatio, keeping a decode near a fixed pixel budget.
 * getShareCacheDir names the directory, getShareTempDir recreates it before saveBitmapToCache
 * writes, and getUriForFile turns a saved path into a shareable URI.
 */
package app.jalnenia.thirdparty.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {
    public static final ImageUtils INSTANCE = new ImageUtils();

    private ImageUtils() {
    }

    /**
     * Draws the source over an opaque white canvas (-1 is 0xFFFFFFFF) of the same size and config,
     * so transparent pixels become white before JPEG saving; on any exception the original bitmap
     * is returned.
     */
    public static final Bitmap flattenOnWhite(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");

        try {
            Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawColor(-1);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            Intrinsics.checkNotNullExpressionValue(resultBitmap, "resultBitmap");
            bitmap = resultBitmap;
        } catch (Exception e) {
        }

        return bitmap;
    }

    /**
     * Returns the larger of a pixel-count ratio and a side ratio, with -1 meaning no target for
     * either; null options or both -1 give 1. Example: 4000x3000 with targetSize 1048576 gives
     * ceil(sqrt(12000000 / 1048576)) = ceil(3.38) = 4.
     */
    private static final int computeRatio(BitmapFactory.Options options, int targetWidth, int targetSize) {
        if (options == null) {
            return 1;
        } else {
            double w = (double) options.outWidth;
            double h = (double) options.outHeight;
            int sizeRatio = targetSize == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / (double) targetSize));
            int widthRatio = targetWidth == -1 ? 128 : (int) RangesKt.coerceAtMost(Math.floor(w / (double) targetWidth),
                    Math.floor(h / (double) targetWidth));
            return widthRatio < sizeRatio ? sizeRatio :
                    (targetSize != -1 || targetWidth != -1 ?
                            (targetWidth == -1 ? sizeRatio : widthRatio) : 1);
        }
    }

    /**
     * Passing the shorter side as targetWidth makes the side ratio 1 for positive sizes, so only
     * the 1048576-pixel (1024 x 1024) budget decides; unknown bounds (-1) give 1. Example:
     * 4000x3000 yields 4 and decodes to 1000x750.
     */
    public static final int calculateSampleSizeForPixels(BitmapFactory.Options options) {
        int sampleSize;
        if (options != null && options.outWidth != -1 && options.outHeight != -1) {
            sampleSize = calculateSampleSize(options, RangesKt.coerceAtMost(options.outWidth, options.outHeight), 1048576);
        } else {
            sampleSize = 1;
        }

        return sampleSize;
    }

    /**
     * Up to 8 the ratio rounds up to a power of two (3 becomes 4, 8 stays 8); above 8 it rounds up
     * to a multiple of 8 (11 becomes 16); 1 or less gives 1.
     */
    public static final int calculateSampleSize(BitmapFactory.Options options, int targetWidth, int targetSize) {
        int ratio = computeRatio(options, targetWidth, targetSize);
        int sampleSize;
        if (ratio <= 8) {
            sampleSize = 1;

            while (true) {
                if (sampleSize >= ratio) {
                    break;
                }
                sampleSize <<= 1;
            }
        } else {
            sampleSize = (ratio + 7) / 8 * 8;
        }

        return sampleSize;
    }

    /**
     * Centre-crops to the shorter side, e.g. 1200x800 becomes the 800x800 region starting at
     * x=200; null stays null, and sides within 10 pixels of each other return the same bitmap
     * uncropped.
     */
    public static final Bitmap cropToSquare(Bitmap bitmap) {
        Bitmap result = null;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int canvasWidth = 0;
            int canvasHeight = 0;
            if (Math.abs(w - h) <= 10) {
                result = bitmap;

            } else {
                int minSize = RangesKt.coerceAtMost(w, h);
                canvasWidth = (w - minSize) / 2;
                canvasHeight = (h - minSize) / 2;
                result = android.graphics.Bitmap.createBitmap(bitmap, canvasWidth, canvasHeight, minSize, minSize);

            }

            bitmap = result;
        }

        return bitmap;
    }


    /**
     * The file is deleted even when decoding returns null; a null or empty path returns null and
     * deletes nothing.
     */
    public static final Bitmap decodeAndDelete(String filePath) {
        Bitmap result = null;
        if (!(filePath == null || filePath.length() == 0)) {
            result = BitmapFactory.decodeFile(filePath);
            File file = new File(filePath);
            file.delete();
        }

        return result;
    }

    /**
     * The first pass reads only bounds, the second decodes with the sample size; unreadable bounds
     * return null and leave the file in place.
     */
    public static final Bitmap decodeSampled(String filePath) {
        if (!(filePath == null || filePath.length() == 0)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int width = options.outWidth;
            int height = options.outHeight;
            options.inJustDecodeBounds = false;
            if (width == -1 || height == -1) {
                return null;
            }

            options.inSampleSize = calculateSampleSizeForPixels(options);
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            File file = new File(filePath);
            file.delete();

            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Writes a quality-100 JPEG named fileName, replacing any file with that name; a null bitmap,
     * no external cache or an IOException returns null.
     */
    public static final String saveBitmapToCache(Context context, Bitmap bitmap, String fileName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        String result = null;
        if (bitmap != null) {
            File shareTempDir = getShareTempDir(context);
            if (shareTempDir != null) {
                File shareFile = new File(shareTempDir, fileName);

                String path;
                try (FileOutputStream out = new FileOutputStream(shareFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                    path = shareFile.getAbsolutePath();
                } catch (IOException e) {
                    path = null;
                }
                result = path;

            }
        }
        return result;
    }

    public static final Uri getUriForFile(Context context, String filePath) {
        Uri uri;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(filePath, "filePath");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".file_provider",
                    new File(filePath));
            Intrinsics.checkNotNullExpressionValue(uri, "FileProvider.getUriForFi\u2026e(filePath)\n            )");
        } else {
            uri = Uri.parse("file://" + filePath);
            Intrinsics.checkNotNullExpressionValue(uri, "Uri.parse(\"file://$filePath\")");
        }

        return uri;

    }


    /**
     * Deletes and recreates the directory when nothing exists there or a regular file holds the
     * name; null without an external cache.
     */
    public static final File getShareTempDir(Context context) {
        File result;
        Intrinsics.checkNotNullParameter(context, "context");
        File cacheDir = getShareCacheDir(context);

        if (cacheDir != null) {
            if (!cacheDir.exists() || cacheDir.isFile()) {
                cacheDir.delete();
                cacheDir.mkdirs();
            }

            result = cacheDir;
        } else {
            result = null;
        }
        return result;

    }

    /**
     * Builds externalCacheDir/.nomedia/share_temp without creating anything; null when
     * getExternalCacheDir returns null.
     */
    public static final File getShareCacheDir(Context context) {
        File dir = null;
        Intrinsics.checkNotNullParameter(context, "context");
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            Intrinsics.checkNotNullExpressionValue(externalCacheDir, "context.externalCacheDir ?: return null");

            File noMediaDir = new File(externalCacheDir, ".nomedia");
            dir = new File(noMediaDir, "share_temp");
        }
        return dir;

    }

}
