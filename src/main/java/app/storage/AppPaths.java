/*
 * Computes the app's storage paths as strings. The private root prefers the app-specific external
 * folder and falls back to the internal data folder. The public paths are app subfolders of
 * Downloads and Pictures, with Audio under the Downloads one. Nothing is created on disk here.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;

public final class AppPaths {
    public static final AppPaths INSTANCE = new AppPaths();

    private AppPaths() {}

    private String getDataRootPath(Context context) {
        return context.getFilesDir().getParentFile().getAbsolutePath();
    }

    private String getExternalRootPath(Context context) {
        java.io.File externalFilesDir = context.getExternalFilesDir("");
        if (externalFilesDir != null) {
            // The parent of the external files dir is the app's own external folder, so the root
            // sits beside files rather than inside it.
            java.io.File parentFile = externalFilesDir.getParentFile();
            if (parentFile != null) {
                return parentFile.getAbsolutePath();
            }
        }
        return null;
    }

    public static String getAudioPath() {
        return getDownloadsPath() + "/Audio";
    }

    public static String getAudioFilePath(String name) {
        // For example, a.mp3 resolves to the Downloads subfolder followed by /Audio/a.mp3.
        return getAudioPath() + "/" + name;
    }

    public final String getRootPath(Context context) {
        String ext = getExternalRootPath(context);
        // getExternalFilesDir returns null when shared storage is unavailable, and this falls back
        // to the parent of the internal files dir.
        if (ext == null || ext.isEmpty()) {
            return getDataRootPath(context);
        } else {
            return ext;
        }
    }

    public static String getDownloadsPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Jalnenia";
    }

    public final String getPicturesPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Jalnenia";
    }
}
