/*
 * Shows an avatar full-screen and lets the user replace it by taking or picking a photo, cropping
 * it, uploading the crop and saving the uploaded location to the profile. Control runs from the
 * title bar's edit action to permission requests, then through onActivityResult over three request
 * codes (camera, gallery, crop), then to the upload observer callbacks, which pick one of two
 * profile-update paths by isDig. photoUri is the state carried from launching the camera to its
 * result, and it is saved with the instance state. initData reads the extras that handleIntent
 * injects.
 */
package app.jalnenia.timeline.ui.module.main.profile.editavatar

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.jalnenia.timeline.R
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.ui.dialog.CommonDialogs
import app.jalnenia.timeline.graphql.UserUpdateMutation
import app.jalnenia.timeline.image.ImageLoader
import app.jalnenia.timeline.ui.widget.loading.LoadingView
import app.jalnenia.timeline.util.aliOssBucket
import app.jalnenia.timeline.util.aliOssFilePath
import app.jalnenia.timeline.util.url
import app.jalnenia.timeline.util.isNotEmpty
import app.jalnenia.timeline.util.helper.ImagePicker
import app.jalnenia.timeline.util2.PermissionUtil
import app.jalnenia.timeline.upload.FileType
import app.jalnenia.timeline.upload.UploadRequest
import app.jalnenia.timeline.user.UserLoader
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import io.getstream.photoview.PhotoView
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.media.FileUtils
import app.storage.AppFiles
import app.ui.toast.ToastUtils
import app.jalnenia.timeline.ui.widget.TitleBar
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.network.ServerResponse
import net.gotev.uploadservice.observer.request.RequestObserverDelegate

@Route(path = "/user/edit_avatar", extras = 2)
class AvatarActivity : BaseActivity(), RequestObserverDelegate {

    /**
     * Camera output target or picked gallery image, handed to the crop screen; the camera and
     * gallery branches of onActivityResult dereference it with !!, so it must be set or restored
     * by then.
     */
    private var photoUri: Uri? = null
    /**
     * The three request codes tell onActivityResult which screen returned, so they must stay
     * distinct.
     */
    private val requestCodeCamera = 1000
    private val requestCodeGallery = 1001
    private val requestCodeCrop = 1002
    /**
     * Used only by updateUserInfo and cancelled in onDestroy; the dig upload path uses
     * lifecycleScope instead.
     */
    private val scope = MainScope()

    /**
     * When false no edit action is added, so the screen only displays the avatar.
     */
    @Autowired(name = "IS_SHOW_MENU")
    @JvmField
    var showMenu = true

    /**
     * Selects the displayed image, the upload FileType and which profile API saves the result.
     */
    @Autowired(name = "IS_DIG")
    @JvmField
    var isDig = false

    /**
     * Image shown when isDig is true.
     */
    @Autowired(name = "DIG_AVATAR")
    @JvmField
    var digAvatar = ""

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(false).navigationBarColor("#000000").init()
        // customView is cast to TitleBar, so any other view type here throws ClassCastException.
        customView?.let { view ->
            val titleBar = view as TitleBar
            titleBar.setActionIcon(titleBar.startAction1View, R.drawable.icon_back, R.color.white)
            titleBar.titleView.setTextColor(Color.WHITE)

            if (showMenu) {
                titleBar.showEndAction(titleBar.endAction1View, R.drawable.nav_ic_edit)
                titleBar.setActionClickListener(titleBar.endAction1View) {
                    // The first callback asks for camera permission, the second for storage; their
                    // results arrive in onRequestPermissionsResult.
                    CommonDialogs.showPhotoSourcePicker(
                        this,
                        {
                            AvatarPermissions.requestCameraPermission(this)
                        },
                        {
                            AvatarPermissions.requestStoragePermission(this)
                        }
                    )
                }
            }
        }
    }

    override fun handleIntent(intent: Intent) {
        // Fills showMenu, isDig and digAvatar from the intent extras through the generated
        // injector class.
        ARouter.getInstance().inject(this)
    }

    override fun initData() {
        // Three cases: the dig avatar, the logged-in user's avatar if one exists, otherwise the
        // default icon.
        if (isDig) {
            val requestOptions = RequestOptions.fitCenterTransform()
            ImageLoader.loadInto(
                findViewById(R.id.avatarImageView),
                digAvatar,
                R.color.avatar_placeholder,
                transform = requestOptions
            )
        } else if (UserLoader.getInstance(this).isLoggedIn && UserLoader.getInstance(this).hasAvatar()) {
            val requestOptions = RequestOptions.fitCenterTransform()
            ImageLoader.loadInto(
                findViewById(R.id.avatarImageView),
                UserLoader.getInstance(this).avatar,
                transform = requestOptions
            )
        } else {
            findViewById<PhotoView>(R.id.avatarImageView).setImageResource(R.drawable.common_default_user_icon)
        }
    }

    override fun getLayoutId() = R.layout.activity_avatar

    fun openGallery() {
        ImagePicker.pickImage(this, requestCodeGallery)
    }

    fun openCamera() {
        // A new file named by a random UUID receives the photo, and its Uri is kept so the camera
        // result can find it.
        photoUri = FileUtils.getFileUri(this, AppFiles.createFile(this, FileUtils.INSTANCE.randomUuid(), true), null)
        ImagePicker.takePhoto(this, requestCodeCamera, photoUri!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The camera branch checks RESULT_OK; the gallery branch instead requires a non-null data
        // Uri.
        if (requestCode == requestCodeCamera && resultCode == RESULT_OK) {
            CropImageActivity.start(this, requestCodeCrop, photoUri!!)

        } else if (requestCode == requestCodeGallery && data != null && data.data != null) {
            photoUri = data.data
            CropImageActivity.start(this, requestCodeCrop, photoUri!!)

        } else if (requestCode == requestCodeCrop && resultCode == RESULT_OK && data != null) {
            val cropImageFilePath = data.getStringExtra("CROP_IMAGE_FILE_PATH")
            // A null or empty crop path shows the failure toast without starting an upload.
            if (isNotEmpty(cropImageFilePath)) {
                showLoading()

                // The cropped file goes up first; the upload callbacks below save it to the user.
                val request = UploadRequest(this).addFile(cropImageFilePath!!, "", if (isDig) FileType.DIG_AVATAR else FileType.IMAGE)
                // Registers this activity as the observer, so the callbacks below receive the
                // upload's outcome.
                request.register(application, this)
                request.startUpload()

            } else {
                showFailure()
            }
        }
    }

    // RequestObserverDelegate begin
    override fun onCompleted(context: Context, uploadInfo: UploadInfo) {
    }

    override fun onSuccess(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
        // Success needs at least one file and the first one flagged as uploaded; anything else
        // counts as failure.
        if (uploadInfo.files.size > 0 && uploadInfo.files[0].successfullyUploaded) {
            if (isDig) {
                val file = uploadInfo.files.getOrNull(0)
                file?.let {
                    it.url?.let { url ->
                        lifecycleScope.launch {
                            // Success needs both a successful call and a true user field in the
                            // mutation data; only then is the dig avatar stored locally.
                            ServiceLocator.userProfileApi().updateUserInfo(profilePhoto = url).apply {
                                if (isSuccess) {
                                    val data = data as UserUpdateMutation.Data?
                                    if (data?.user == true) {
                                        UserLoader.getInstance(context).setDigAvatar(url)
                                        finishWithSuccess()
                                    } else {
                                        showFailure()
                                    }
                                } else {
                                    showFailure()
                                }
                            }
                        }
                    } ?: showFailure()
                }
            } else {
                // Passes the first file's storage bucket and path; updateUserInfo makes the server
                // call.
                updateUserInfo(
                    uploadInfo.files[0].aliOssBucket,
                    uploadInfo.files[0].aliOssFilePath
                )
            }

        } else {
            showFailure()
        }
    }

    /**
     * Any upload error only hides the loading view and shows the toast; the activity stays open.
     */
    override fun onError(context: Context, uploadInfo: UploadInfo, exception: Throwable) {
        showFailure()
    }

    override fun onCompletedWhileNotObserving() {
    }

    override fun onProgress(context: Context, uploadInfo: UploadInfo) {
    }
    // RequestObserverDelegate end

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the camera target across recreation, so a returning camera result can still crop
        // it.
        outState.putParcelable("photo_uri", photoUri)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        photoUri = savedInstanceState.getParcelable("photo_uri")
    }

    override fun onDestroy() {
        // Cancelling stops a pending setUserInfo call from finishing or showing a toast after
        // destruction.
        scope.cancel()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result goes to both the avatar permission handler and the shared permission utility.
        AvatarPermissions.handlePermissionResult(this, requestCode, grantResults)
        PermissionUtil.onPermissionsResult(this, permissions, grantResults)
    }

    private fun showLoading() {
        LoadingView.showMessage(this, messageRes = R.string.uploading)
    }

    private fun updateUserInfo(bucket: String, filePath: String) {
        scope.launch {
            val loader = UserLoader.getInstance(this@AvatarActivity)
            // A logged-out user gets the failure toast and no server call.
            if (!loader.isLoggedIn) {
                showFailure()
                return@launch
            }
            // The local avatar is set only after the server call succeeds, so a failed call keeps
            // the old path.
            // The file path goes to headerUrl and the bucket goes to headerId.
            val result = ServiceLocator.statsApi().setUserInfo(headerUrl = filePath, headerId = bucket)
            if (result.isSuccess) {
                loader.setAvatar(filePath)
                finishWithSuccess()
            } else {
                showFailure()
            }
        }
    }

    /**
     * Hides the loading view and shows a toast but keeps the activity open, so the user can pick
     * another photo.
     */
    private fun showFailure() {
        LoadingView.hide(this)
        ToastUtils.showStringRes(this, R.string.save_failure, false)
    }

    private fun finishWithSuccess() {
        LoadingView.hide(this)
        // RESULT_OK tells the calling screen that the avatar changed.
        setResult(RESULT_OK)
        finish()
    }

}
