/*
 * Places exception logs in temp/log/exception under the app root. exceptionLogFileWithDefaults
 * calls exceptionDir, which calls logDir, which calls AppFiles.getTempDir. Each level creates its
 * directory and first deletes any plain file of the same name. The log file is created empty when
 * missing and reused when present.
 */
package app.storage;

import android.content.Context;

import app.media.FileUtils;

import org.joda.time.DateTime;

import java.io.File;

public final class ExceptionLogStorage {
    public static final ExceptionLogStorage INSTANCE = new ExceptionLogStorage();

    private ExceptionLogStorage() {}

    // Applies the default file name when bit 2 of the mask is set.
    public static File exceptionLogFileWithDefaults$default(ExceptionLogStorage storage, Context context,
                                                            String exceptionLogFileName, int mask, Object marker) {
        // Bit 2 swaps in a name built from the current local time.
        return storage.exceptionLogFileWithDefaults(context,
                (mask & 2) != 0 ? storage.defaultFileName() : exceptionLogFileName);
    }

    public final File exceptionLogFileWithDefaults(Context context, String exceptionLogFileName) {
        File file = new File(exceptionDir(context), exceptionLogFileName);
        FileUtils fileUtils = FileUtils.INSTANCE;
        if (!fileUtils.fileExists(file)) {
            fileUtils.deleteRecursively(file);
            // The result is ignored, so the returned File may still not exist when creation fails.
            fileUtils.createFileSafely(file);
        }
        return file;
    }

    private String defaultFileName() {
        // Names have one-second resolution; for example, 09:05:03 gives a name ending in
        // 09-05-03_exception_message.log. Two default names taken within the same second therefore
        // point to one reused file.
        return new DateTime().toString("yyyy-MM-dd_HH-mm-ss") + "_exception_message.log";
    }

    public final File exceptionDir(Context context) {
        File file = new File(logDir(context), "exception");
        FileUtils fileUtils = FileUtils.INSTANCE;
        if (!fileUtils.isExistingDirectory(file)) {
            fileUtils.deleteRecursively(file);
            fileUtils.createDirectory(file);
        }
        return file;
    }

    public final File logDir(Context context) {
        File file = new File(AppFiles.INSTANCE.getTempDir(context), "log");
        FileUtils fileUtils = FileUtils.INSTANCE;
        if (!fileUtils.isExistingDirectory(file)) {
            fileUtils.deleteRecursively(file);
            fileUtils.createDirectory(file);
        }
        return file;
    }
}
