/*
 * Fetches the user's stored avatar with an anonymous OSS client, copies its content into a new
 * file in app storage, and queues that file as a DIG_AVATAR upload observed by the fragment, whose
 * onCompleted then receives the uploaded URL.
 */
package app.jalnenia.timeline.ui.module.main.dig

import app.jalnenia.timeline.oss.OssClientManager
import app.jalnenia.timeline.upload.FileType
import app.jalnenia.timeline.upload.UploadRequest
import app.jalnenia.timeline.user.UserLoader
import app.media.FileUtils
import app.storage.AppFiles
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.model.GetObjectRequest

/**
 * Downloads the user's stored avatar from OSS into a local file and uploads it as the dig avatar.
 */
class AvatarDownloadTask(
    private val fragment: DigConfirmFragment,
    private val userLoader: UserLoader
) : Runnable {

    override fun run() {

        val ossClient: OSSClient = OssClientManager.INSTANCE.getAnonymousClient(fragment.requireContext())

        val get = GetObjectRequest(userLoader.bucket, userLoader.avatar)
        // getObject blocks on the network, so this task is started on its own Thread rather than
        // on the main thread.
        val getResult = ossClient.getObject(get)

        // With no content nothing is uploaded, so onCompleted never fires and the fragment's
        // loading view stays shown.
        getResult.objectContent?.let {
            val avatarFileName = AppFiles.createFile(fragment.requireContext(), FileUtils.INSTANCE.randomUuid(), true).absolutePath
            FileUtils.copyStream(avatarFileName, getResult.objectContent)

            val request = UploadRequest(fragment.requireContext())
                .addFile(avatarFileName, "", FileType.DIG_AVATAR)
            request.register(fragment.requireActivity().application, fragment)
            request.startUpload()
        }
    }
}
