// Stand-in for Android Upload Service 4.x's UploadRequest (net.gotev.uploadservice; only 3.3 is served): collects
// files and parameters; startUpload() runs a new instance of the subclass's task class on a background thread.
package net.gotev.uploadservice

import android.content.Context
import net.gotev.uploadservice.data.UploadFile
import net.gotev.uploadservice.data.UploadTaskParameters
import net.gotev.uploadservice.persistence.PersistableData
import java.util.UUID
import java.util.concurrent.Executors

abstract class UploadRequest<B : UploadRequest<B>>(protected val context: Context, protected var serverUrl: String) {
    protected val files = ArrayList<UploadFile>()
    private val uploadId = UUID.randomUUID().toString()
    private val maxRetries = 3

    protected abstract val taskClass: Class<out UploadTask>

    protected abstract fun getAdditionalParameters(): PersistableData

    /** Starts the upload and returns its id; observers hear of its progress and end. */
    fun startUpload(): String {
        val task = taskClass.newInstance()
        task.init(context.applicationContext ?: context,
            UploadTaskParameters(taskClass.name, uploadId, serverUrl, maxRetries, ArrayList(files), getAdditionalParameters()))
        executor.execute(task)
        return uploadId
    }

    private companion object {
        val executor = Executors.newCachedThreadPool { r -> Thread(r, "UploadService").apply { isDaemon = true } }
    }
}
