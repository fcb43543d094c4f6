package shared.android.core.logging.local.file

import android.content.Context
import shared.android.core.storage.LogFileManager
import java.io.File

/** Saves the app's logcat so far to a file named after [name] in the log folder; nothing when logcat cannot run. */
object LogcatFile {
    fun save(context: Context, name: String): File? {
        val file = File(LogFileManager.getLogFolder(context), "$name-${System.currentTimeMillis()}.log")
        return try {
            val process = ProcessBuilder("logcat", "-d").redirectErrorStream(true).start()
            process.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            file
        } catch (e: Exception) {
            null
        }
    }
}
