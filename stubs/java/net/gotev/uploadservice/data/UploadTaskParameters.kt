// Stand-in for Android Upload Service 4.x's UploadTaskParameters (only 3.3 is served): what a task uploads.
package net.gotev.uploadservice.data

import net.gotev.uploadservice.persistence.PersistableData

class UploadTaskParameters(
    val taskClass: String,
    val id: String,
    val serverUrl: String,
    val maxRetries: Int,
    val files: ArrayList<UploadFile>,
    val additionalParameters: PersistableData
)
