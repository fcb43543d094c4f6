/*
 * Hands out File objects in two places: a temp folder under the root that AppPaths chooses for the
 * context, and the public pictures folder. Each directory is made on demand. A missing file is
 * created empty only when asked, and an existing one is returned with its content untouched. The
 * $default variants supply a random UUID or a timestamped image name and default createFile to
 * true.
 */
package app.storage;

import android.content.Context;

import app.media.FileUtils;

import java.io.File;

public final class AppFiles {
    public static final AppFiles INSTANCE = new AppFiles();

    private AppFiles() {}

    // Applies the default arguments selected by the bit mask.
    public static File createFile$default(AppFiles files, Context context, String fileName,
                                          boolean createFile, int mask, Object marker) {
        // Bit 2 replaces fileName and bit 4 forces createFile to true. For example, mask 6 yields
        // a new empty file named by a random UUID in the temp folder.
        return files.createFile(context,
                (mask & 2) != 0 ? FileUtils.INSTANCE.randomUuid() : fileName,
                (mask & 4) != 0 ? true : createFile);
    }

    // Applies the default arguments selected by the bit mask.
    public static File createPicturesFile$default(AppFiles files, String fileName,
                                                  boolean createFile, int mask, Object marker) {
        // Here bit 1 selects the generated image name and bit 2 the createFile default.
        return files.createPicturesFile(
                (mask & 1) != 0 ? FileUtils.INSTANCE.generateImageName() : fileName,
                (mask & 2) != 0 ? true : createFile);
    }

    public static File createFile(Context context, String fileName, boolean createFile) {
        File dir = getTempDir(context);
        File file = new File(dir, fileName);
        FileUtils fileUtils = FileUtils.INSTANCE;
        if (!fileUtils.fileExists(file)) {
            fileUtils.deleteRecursively(file);
            if (createFile) {
                // The result of createFileSafely is ignored, so the returned File may still not
                // exist.
                fileUtils.createFileSafely(file);
            }
        }
        return file;
    }

    public static File getTempDir(Context context) {
        File file = new File(AppPaths.INSTANCE.getRootPath(context), "temp");
        FileUtils fileUtils = FileUtils.INSTANCE;
        // A plain file named temp is deleted so a directory can take its place.
        if (!fileUtils.isExistingDirectory(file)) {
            fileUtils.deleteRecursively(file);
            fileUtils.createDirectory(file);
        }
        return file;
    }

    public final File createPicturesFile(String fileName, boolean createFile) {
        // Unlike the temp folder, this path is public storage outside the app root.
        File dir = new File(AppPaths.INSTANCE.getPicturesPath());
        FileUtils fileUtils = FileUtils.INSTANCE;
        if (!fileUtils.fileExists(dir)) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        if (!fileUtils.fileExists(file)) {
            fileUtils.deleteRecursively(file);
            if (createFile) {
                fileUtils.createFileSafely(file);
            }
        }
        return file;
    }
}
