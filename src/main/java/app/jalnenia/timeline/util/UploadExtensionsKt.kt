/*
 * Per-upload metadata is kept inside an UploadFile's properties map as string entries, so the
 * values travel with the upload object. Each save function writes under a fixed key. The matching
 * readers for mime type, file id and the two OSS fields use !!, so they throw if their save
 * function has not run first. By contrast, url returns null and the two flags read false when
 * their key is absent.
 */
@file:JvmName("UploadExtensionsKt")

package app.jalnenia.timeline.util

import android.graphics.BitmapFactory
import app.media.FileUtils
import net.gotev.uploadservice.data.UploadFile

val UploadFile.imageFileOptions: BitmapFactory.Options get() = FileUtils.INSTANCE.decodeImageBounds(path)

val UploadFile.fileSuffix: String
    get() = path.run {
        // The split is at the first dot of the file name, so "a.tar.gz" gives "tar.gz". No dot, or
        // a dot at the end, gives "".
        val dotIndex = indexOf(".", lastIndexOf("/") + 1)
        // For "/tmp.d/img.jpg", the search starts after the slash at index 6 and finds the dot at
        // 10, so the result is "jpg". The dot in the directory name is skipped.
        if (dotIndex >= 0 && lastIndex > dotIndex) substring(dotIndex + 1) else ""
    }

val UploadFile.mimeType: String get() = properties["mime_type"]!! as String

val UploadFile.fileId: String get() = properties["file_id"]!! as String

val UploadFile.aliOssFilePath: String get() = properties["ali_oss_path"]!! as String

val UploadFile.aliOssBucket: String get() = properties["ali_oss_bucket"]!! as String

val UploadFile.url: String? get() = properties["url"] as String?

val UploadFile.isServerCallbackFailed: Boolean get() = properties["server_callback_failed"] == "true"

val UploadFile.isUpdatedDatabase: Boolean get() = properties["is_updated_database"] == "true"

fun UploadFile.saveMimeType(mimeType: String) {
    properties["mime_type"] = mimeType
}

fun UploadFile.saveFileId(fileId: String) {
    properties["file_id"] = fileId
}

fun UploadFile.saveAliOssFilePath(path: String) {
    properties["ali_oss_path"] = path
}

fun UploadFile.saveAliOssBucket(bucket: String) {
    properties["ali_oss_bucket"] = bucket
}

fun UploadFile.saveUrl(url: String) {
    properties["url"] = url
}

fun UploadFile.serverCallbackFailed() {
    properties["server_callback_failed"] = "true"
}

fun UploadFile.updatedDatabase() {
    properties["is_updated_database"] = "true"
}
