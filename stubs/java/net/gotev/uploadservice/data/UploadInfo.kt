// Stand-in for Android Upload Service 4.x's UploadInfo (only 3.3 is served): an upload's state when an event is sent.
package net.gotev.uploadservice.data

class UploadInfo(
    val uploadId: String,
    val startTime: Long,
    val uploadedBytes: Long,
    val totalBytes: Long,
    val numberOfRetries: Int,
    val files: ArrayList<UploadFile>
)
