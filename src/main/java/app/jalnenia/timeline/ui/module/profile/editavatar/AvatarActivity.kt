/*
 * Lets the user replace their profile avatar by taking a photo or picking one from the gallery,
 * cropping it, uploading the file and saving its storage location to the account. Control passes
 * through activity results keyed by three request codes: camera or gallery leads to
 * CropImageActivity, and a crop that leaves an existing file starts an upload through ShareDialog.
 * When the upload callback r accepts the first file, updateUserInfo stores the bucket and key
 * locally and on the server inside a main-thread coroutine scope.
 */
package app.jalnenia.timeline.ui.module.profile.editavatar

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.ui.activity.BaseActivity2
import app.jalnenia.timeline.base.ui.dialog.DialogHelper
import app.jalnenia.timeline.common.file.FileUtils
import app.jalnenia.timeline.common.image.ImageLoader
import app.jalnenia.timeline.common.upload.ShareDialog
import app.jalnenia.timeline.source.repository.provider.RepositoryProvider
import app.jalnenia.timeline.utils.ext.DimenUtil
import app.jalnenia.timeline.utils.ext.UploadUtils
import app.jalnenia.timeline.utils.helper.BackupManager
import app.jalnenia.timeline.utils.helper.ExtraPermissionChecker
import app.jalnenia.timeline.utils.helper.ThemeHelper
import app.jalnenia.timeline.utils.helper.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_module_profile_avatar.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.network.ServerResponse
import net.gotev.uploadservice.observer.request.RequestObserverDelegate

class AvatarActivity : BaseActivity2(), RequestObserverDelegate {
    private var imageUri: Uri? = null

    private val cameraRequestCode = 1000

    private val galleryRequestCode = 1001

    private val cropRequestCode = 1002

    /**
     * This scope uses the main dispatcher, so the loading view and toasts used in updateUserInfo
     * run on the UI thread; onDestroy cancels it so a late server reply does not act on a finished
     * activity.
     */
    private val scope: CoroutineScope = MainScope()


    override fun getLayoutId(): Int {
        return R.layout.activity_module_profile_avatar
    }


    override fun onCompletedWhileNotObserving() {

    }

    override fun initViews() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.navigationBarColor("#000000")
        immersionBar.init()
        toolBar.setNavigationOnClickListener { onBackPressed() }

        DimenUtil.onClick(ivOptions) {
            DialogHelper.showImageSourceDialog(
                this,
                { takePhotoWithPermissionCheck() },
                { pickFromGalleryWithPermissionCheck() }
            )
        }
    }

    private fun showLoading() {
        loadingView.show(msg = R.string.name_profile_uploading)
    }

    private fun uploadAvatar(path: String) {
        // The activity is passed as every listener of the dialog; it implements
        // RequestObserverDelegate, whose callbacks below handle the outcome.
        val dialog = ShareDialog(this)
        dialog.setFilePath(path)
        dialog.setListeners(this, this, this)
        dialog.show()
    }

    /**
     * The user is saved locally and refreshUser runs before the server call, so the local copy
     * already holds the new bucket and avatar even when updateUser fails and only the error toast
     * follows.
     */
    private fun updateUserInfo(bucket: String, avatar: String) {
        scope.launch {
            val user = JalneniaApplication.instance.user
            if (user == null)
                showUploadError()
            else {
                user.bucket = bucket
                user.avatar = avatar
                RepositoryProvider.accountRepository().saveUser(user)
                JalneniaApplication.instance.refreshUser()

                val result = RepositoryProvider.accountRepository().updateUser(user.avatar, user.nickname, bucket = user.bucket)
                if (result.isSuccess)
                    onUploadSuccess()
                else
                    showUploadError()
            }
        }
    }

    private fun showUploadError() {
        loadingView.hide()
        ToastUtils.show(this, R.string.name_profile_upload_failed)
    }

    private fun onUploadSuccess() {
        loadingView.hide()
        ToastUtils.show(this, R.string.name_profile_upload_successful)
        setResult(RESULT_OK)
        finish()
    }

    fun takePhoto() {
        val imageFile = FileUtils.createImageFile(this)
        // The capture URI is kept in imageUri because the camera branch of onActivityResult crops
        // from this stored URI rather than from the result intent.
        imageUri = BackupManager.createCaptureUri(this, imageFile)
        ExtraPermissionChecker.startCamera(this, cameraRequestCode, imageUri!!)
    }

    fun pickFromGallery() {
        ExtraPermissionChecker.startGallery(this, galleryRequestCode)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first matching branch runs. The gallery branch needs only a non-null data Uri,
        // not RESULT_OK, and a cancelled camera or crop result matches no branch and does nothing.
        when {
            requestCode == cameraRequestCode && resultCode == RESULT_OK -> CropImageActivity.start(
                this,
                cropRequestCode,
                imageUri!!
            )
            requestCode == galleryRequestCode && data?.data != null -> {
                imageUri = data.data
                CropImageActivity.start(this, cropRequestCode, imageUri!!)
            }
            requestCode == cropRequestCode && resultCode == RESULT_OK && data != null -> {
                // If DimenUtil.isFileExists rejects the path read from the CROP_IMAGE_FILE_PATH
                // extra, the upload error is shown and no upload starts.
                val path = data.getStringExtra("CROP_IMAGE_FILE_PATH")
                if (DimenUtil.isFileExists(path)) {
                    showLoading()
                    uploadAvatar(path!!)
                } else {
                    showUploadError()
                }
            }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the request code and grant results on to the two-argument overload.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun loadAvatar() {
        val user = JalneniaApplication.instance.user
        // A null user or an empty avatar string falls back to the default head drawable that
        // matches the current dark or light theme.
        if (user == null || user.avatar.isEmpty()) {
            avatarImageView.setImageResource(if (ThemeHelper.ThemeMode.isDark(this)) R.drawable.ic_default_head_dark else R.drawable.ic_default_head)
        } else {
            ImageLoader.loadImage(avatarImageView, user.avatarUrl)
        }
    }

    override fun u(context: Context, uploadInfo: UploadInfo) {
    }

    override fun r(context: Context, uploadInfo: UploadInfo) {
        // Only the first uploaded file is checked; an empty list, or f() returning false on that
        // file, ends in the upload error instead of a profile update.
        if (uploadInfo.files.isNotEmpty() && uploadInfo.files[0].f()) {
            val fileItem = uploadInfo.files[0]
            updateUserInfo(UploadUtils.getBucket(fileItem), UploadUtils.getKey(fileItem))
        } else {
            showUploadError()
        }
    }

    override fun onError(context: Context, uploadInfo: UploadInfo, exception: Throwable) {
        showUploadError()
    }

    override fun onSuccess(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse) {

    }
}
