// Stand-in for Android Upload Service 4.x's UploadFile (only 3.3 is served): a file path, free-form string
// properties, whether it went up, and a handler that gives its size.
package net.gotev.uploadservice.data

import android.content.Context
import android.net.Uri
import net.gotev.uploadservice.schemehandlers.SchemeHandler
import java.io.File

class UploadFile @JvmOverloads constructor(val path: String, val properties: LinkedHashMap<String, String> = LinkedHashMap()) {
    var successfullyUploaded = false

    val handler: SchemeHandler = object : SchemeHandler {
        override fun size(context: Context): Long =
            if (path.startsWith("content://")) context.contentResolver.openFileDescriptor(Uri.parse(path), "r")?.use { it.statSize } ?: 0
            else File(path).length()
    }
}
