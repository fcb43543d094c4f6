// Stand-in for Android Upload Service 4.x's UploadTask (only 3.3 is served): runs the subclass's upload(), retrying
// on exceptions up to the request's retries, and reports progress, success or error, and completion to every
// registered GlobalRequestObserver on the main thread.
package net.gotev.uploadservice

import android.content.Context
import android.os.Handler
import android.os.Looper
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.data.UploadTaskParameters
import net.gotev.uploadservice.exceptions.UploadError
import net.gotev.uploadservice.exceptions.UserCancelledUploadException
import net.gotev.uploadservice.network.HttpStack
import net.gotev.uploadservice.network.ServerResponse
import net.gotev.uploadservice.observer.request.GlobalRequestObserver
import net.gotev.uploadservice.observer.request.RequestObserverDelegate

abstract class UploadTask : Runnable {
    lateinit var context: Context
    lateinit var params: UploadTaskParameters
    var shouldContinue = true
        private set
    protected var totalBytes = 0L
    private var uploadedBytes = 0L
    private var startTime = 0L
    private var attempts = 0
    private var finished = false

    fun init(context: Context, params: UploadTaskParameters) {
        this.context = context
        this.params = params
    }

    /** Runs once, before the first attempt. */
    @Throws(Exception::class)
    protected open fun performInitialization() {
    }

    @Throws(Exception::class)
    protected abstract fun upload(httpStack: HttpStack)

    fun cancel() {
        shouldContinue = false
    }

    protected fun resetUploadedBytes() {
        uploadedBytes = 0
    }

    protected fun onProgress(bytesSent: Long) {
        uploadedBytes += bytesSent
        val info = info()
        notifyObservers(info) { it.onProgress(context, info) }
    }

    protected fun onResponseReceived(response: ServerResponse) {
        finished = true
        val info = info()
        if (response.isSuccessful) notifyObservers(info) { it.onSuccess(context, info, response) }
        else notifyObservers(info) { it.onError(context, info, UploadError(response)) }
        notifyObservers(info) { it.onCompleted(context, info) }
    }

    override fun run() {
        startTime = System.currentTimeMillis()
        try {
            performInitialization()
        } catch (e: Exception) {
            return fail(e)
        }
        while (shouldContinue && !finished) {
            try {
                resetUploadedBytes()
                upload(object : HttpStack {})
                break
            } catch (e: Exception) {
                if (shouldContinue && ++attempts > params.maxRetries) return fail(e)
            }
        }
        if (!shouldContinue && !finished) fail(UserCancelledUploadException())
    }

    private fun fail(exception: Throwable) {
        finished = true
        val info = info()
        notifyObservers(info) { it.onError(context, info, exception) }
        notifyObservers(info) { it.onCompleted(context, info) }
    }

    private fun info() = UploadInfo(params.id, startTime, uploadedBytes, totalBytes, attempts, ArrayList(params.files))

    private fun notifyObservers(info: UploadInfo, event: (RequestObserverDelegate) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            GlobalRequestObserver.observers.filter { it.shouldAcceptEventsFrom(info) }.forEach { event(it.delegate) }
        }
    }
}
