package shared.android.core.storage

import android.content.Context
import java.io.File

/** Where the app's log files are kept: a "logs" folder in the app's external files (internal when none). */
object LogFileManager {
    fun getLogFolder(context: Context): File {
        val folder = File(context.getExternalFilesDir(null) ?: context.filesDir, "logs")
        folder.mkdirs()
        return folder
    }
}
