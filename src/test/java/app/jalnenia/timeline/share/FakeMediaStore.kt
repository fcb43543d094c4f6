package app.jalnenia.timeline.share

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

/** The device's media store for tests: image rows kept in memory, their bytes in files. */
class FakeMediaStore : ContentProvider() {
    val rows = mutableListOf<ContentValues>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values).apply { put(MediaStore.Images.Media._ID, rows.size + 1L) }
        if (!row.containsKey(MediaStore.Images.Media.DATA)) {
            row.put(MediaStore.Images.Media.DATA, File(context!!.cacheDir, "media-${rows.size + 1}.jpg").path)
        }
        rows += row
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size.toLong())
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
        val id = uri.lastPathSegment?.toLongOrNull()
        val cursor = MatrixCursor(projection)
        rows.filter { id == null || it.getAsLong(MediaStore.Images.Media._ID) == id }
            .sortedByDescending { it.getAsLong(MediaStore.Images.Media.DATE_TAKEN) ?: 0L }
            .forEach { row -> cursor.addRow(projection!!.map { row.get(it) }) }
        return cursor
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(rows[ContentUris.parseId(uri).toInt() - 1].getAsString(MediaStore.Images.Media.DATA)),
            ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri) = "image/jpeg"
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
}
