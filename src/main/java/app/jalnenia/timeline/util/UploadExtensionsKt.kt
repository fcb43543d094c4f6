package app.jalnenia.timeline.util

import android.graphics.BitmapFactory
import app.media.FileUtils
import net.gotev.uploadservice.f.d_2

val d_2.imageFileOptions: BitmapFactory.Options get() = FileUtils.decodeImageBounds(c())

val d_2.fileSuffix: String
    get() = c().run {
        // The split is at the first dot, so "a.tar.gz" gives "tar.gz". No dot, or a dot at the
        // end, gives "".
        val dotIndex = indexOf(".")
        if (dotIndex >= 0 && lastIndex > dotIndex) substring(dotIndex + 1) else ""
    }

/**
 * These reads throw when the key was never saved, so the matching save call must run first.
 */
val d_2.mimeType: String get() = i()["mime_type"]!! as String

val d_2.fileId: String get() = i()["file_id"]!! as String

val d_2.aliOssFilePath: String get() = i()["ali_oss_path"]!! as String

val d_2.aliOssBucket: String get() = i()["ali_oss_bucket"]!! as String

/**
 * This is the only nullable read.
 */
val d_2.url: String? get() = i()["url"] as String?

val d_2.isServerCallbackFailed: Boolean get() = i()["server_callback_failed"] == "true"

/**
 * Flags are stored as the string "true". An absent key reads as false.
 */
val d_2.isUpdatedDatabase: Boolean get() = i()["is_updated_database"] == "true"

fun d_2.saveMimeType(mimeType: String) {
    i()["mime_type"] = mimeType
}

fun d_2.saveFileId(fileId: String) {
    i()["file_id"] = fileId
}

fun d_2.saveAliOssFilePath(path: String) {
    i()["ali_oss_path"] = path
}

fun d_2.saveAliOssBucket(bucket: String) {
    i()["ali_oss_bucket"] = bucket
}

fun d_2.saveUrl(url: String) {
    i()["url"] = url
}

fun d_2.serverCallbackFailed() {
    i()["server_callback_failed"] = "true"
}

fun d_2.updatedDatabase() {
    i()["is_updated_database"] = "true"
}
