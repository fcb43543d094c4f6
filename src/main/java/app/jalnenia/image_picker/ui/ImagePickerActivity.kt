/*
 * Lets the user pick images from device folders or take a new photo, and returns the selection to
 * the caller. onCreate builds the views and asks for storage permission through
 * ImagePickerPermissionsKt; startLoadingImages fills the shared folders list on a main-thread
 * coroutine scope, and folder 0 feeds the image grid by default. A camera tap asks for camera
 * permission; once granted, openCamera starts capture with request code 789, and onActivityResult
 * hands the saved photo to loadImageByUri. That method merges the photo into folders and marks it
 * selected. Confirm puts the selected images into the result intent under getResultKey.
 */
package app.jalnenia.image_picker.ui

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.media.FileUtils
import app.media.MediaStoreHelper
import app.storage.AppFiles
import app.jalnenia.timeline.R
import app.gallery.ImageFolder
import app.gallery.ImageItem
import app.gallery.ImageRepository
import app.dialog.model.ContentLayout
import app.dialog.model.DialogParams
import app.dialog.model.ViewPairListener
import app.ui.toast.ToastUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class ImagePickerActivity : AppCompatActivity() {

    private val imageAdapter: ImageAdapter = ImageAdapter()
    private val folderAdapter: ImageFolderAdapter = ImageFolderAdapter()
    /**
     * Runs on the main thread, so coroutines can touch views directly; onDestroy cancels it to
     * stop pending loads.
     */
    private val coroutineScope: CoroutineScope = MainScope()
    /**
     * Set in openCamera before capture starts and read back in onActivityResult; it stays null if
     * the camera was never opened.
     */
    private var cameraImageFile: File? = null
    /**
     * Index 0 is treated as the all-photos folder that the grid shows first; loadImageByUri relies
     * on this and inserts new folders at index 1.
     */
    private val folders: ArrayList<ImageFolder> = ArrayList()

    fun setupViews() {
        // Screen height in pixels, used to park the folder list fully above the visible area until
        // it is shown.
        var height: Float = resources.displayMetrics.heightPixels.toFloat()
        findViewById<View>(R.id.ivClose).setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
        findViewById<View>(R.id.tvTitle).setOnClickListener(View.OnClickListener {
            var v: RecyclerView? = findViewById(R.id.rvFolders)
            // Tapping the title toggles the folder list, and its current visibility decides which
            // way.
            if (v!!.visibility == View.VISIBLE) {
                hideFolderList()
            } else {
                showFolderList()
            }
        })
        imageAdapter.setListener(object : OnImageSelectListener {
            override fun onCameraClick() {
                ImagePickerPermissionsKt.requestCameraPermission(this@ImagePickerActivity)
            }

            override fun onSelectionChanged() {
                updateConfirmState()
            }
        })
        findViewById<RecyclerView>(R.id.rvImages).adapter = imageAdapter
        // move the folder list above the screen
        findViewById<RecyclerView>(R.id.rvFolders).translationY = -height
        // Picking a folder swaps the grid to that folder's images, puts the folder name in the
        // title and slides the list away.
        folderAdapter.setListener(OnFolderClickListener { folder ->
            imageAdapter.submitImages(folder.images)
            findViewById<TextView>(R.id.tvTitle).text = folder.name
            hideFolderList()
        })
        findViewById<RecyclerView>(R.id.rvFolders).adapter = folderAdapter
        findViewById<View>(R.id.btnConfirm).setOnClickListener(View.OnClickListener {
            try {
                val intent: Intent = Intent()
                // Any exception while packing the selection or setting the result is caught below;
                // a toast is shown and the activity stays open.
                intent.putExtra(getResultKey(), imageAdapter.getSelectedImages())
                setResult(Activity.RESULT_OK, intent)
                onBackPressed()
            } catch (e: Exception) {
                ToastUtils.showText(
                    this@ImagePickerActivity, "您选择的照片太多了，请减少试试！"
                )
            }
        })
    }

    fun showCameraPermissionTips() {
        showPermissionTips(R.string.camera_never_ask_tips)
    }

    /**
     * The dialog's cancel button does nothing, and its second button opens this app's system
     * details screen, where the user can grant a permission that was denied with never-ask-again.
     */
    private fun showPermissionTips(@StringRes messageRes: Int) {
        ContentLayout.COMMON.show(
            this, with(DialogParams.Companion) { create(
                null, null, null, messageRes, R.string.cancel, EmptyPermissionListener(),
                R.string.go_settings, object : ViewPairListener {
                    override fun onViewPair(rootView: View, clickedView: View) {
                        startActivityForResult(
                            Intent().apply {
                                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                // The package URI tells the settings action which app's details
                                // page to open.
                                data = Uri.fromParts("package", packageName, null)
                            },
                            790
                        )
                    }
                }, false, true, null
            ) }
        ) {}
    }

    fun onCameraPermissionGranted() {
        openCamera()
    }

    fun openCamera() {
        // The file is created and remembered before the camera starts, so the result handler can
        // register it or delete it.
        val file = AppFiles.INSTANCE.createPicturesFile(FileUtils.INSTANCE.generateImageName(), true)
        cameraImageFile = file
        val imgUri: Uri? = FileUtils.getFileUri(this, file, null)
        val intent = Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri)
        // Must match the request code checked in onActivityResult, or the captured photo is never
        // handled.
        startActivityForResult(intent, 789)
    }

    fun showStoragePermissionTips() {
        showPermissionTips(R.string.storage_never_ask_tips)
    }

    /**
     * Confirm is enabled only when at least one image is selected; the count uses INVISIBLE rather
     * than GONE so the layout keeps its space when the count is hidden.
     */
    fun updateConfirmState() {
        val selectedImages = imageAdapter.getSelectedImages()
        var btnConfirm: Button = findViewById(R.id.btnConfirm)
        btnConfirm.isEnabled = selectedImages.isNotEmpty()
        var tvCount: TextView = findViewById(R.id.tvCount)
        tvCount.visibility = if (selectedImages.isEmpty()) View.INVISIBLE else View.VISIBLE
        tvCount.text = getString(R.string.s_photos, selectedImages.size, getString(R.string.s))
    }

    fun startLoadingImages() {
        loadAllImages()
    }

    private fun loadAllImages() {
        coroutineScope.launch {
            var currentTimeMillis = System.currentTimeMillis()
            findViewById<ContentLoadingProgressBar>(R.id.clpbLoading).show()
            // Loaded folders are appended to the list, not swapped in for it.
            folders += ImageRepository.companion.instance.loadImageFolders(this@ImagePickerActivity)
            // Throws CancellationException if onDestroy cancelled the scope during loading, so the
            // views below are never updated after destruction.
            ensureActive()
            updateImageList()
            findViewById<ContentLoadingProgressBar>(R.id.clpbLoading).hide()
        }
    }

    private fun updateImageList() {
        folderAdapter.submitFolders(folders)
        // Shows the first folder's images, or an empty grid when the device has no folders.
        val images: List<ImageItem> = folders.getOrNull(0)?.images ?: emptyList()
        imageAdapter.submitImages(images)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_picker)
        setupViews()
        ImagePickerPermissionsKt.requestStoragePermission(this)
    }

    protected override fun onDestroy() {
        // Cancelling before super stops any running load or photo merge from touching views that
        // are being torn down.
        coroutineScope.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back closes an open folder list first; only a second press leaves the screen.
        if (findViewById<RecyclerView>(R.id.rvFolders).visibility == View.VISIBLE) {
            hideFolderList()
            return
        }
        super.onBackPressed()
    }

    private fun hideFolderList() {
        // The list slides up by the screen height and becomes GONE only when the animation ends,
        // after which back presses finish the activity.
        findViewById<RecyclerView>(R.id.rvFolders).animate()
            .translationY(-resources.displayMetrics.heightPixels.toFloat())
            .setListener(object : AnimatorCallbacks {
                override fun onAnimationEnd(animator: Animator) {
                    findViewById<View>(R.id.rvFolders).visibility = View.GONE
                }
            })
        findViewById<TextView>(R.id.tvTitle).setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_down_16dp,
            0
        )
    }

    private fun showFolderList() {
        // Visibility is set at animation start so the slide-down is seen, and the title arrow
        // flips to point up.
        findViewById<RecyclerView>(R.id.rvFolders).animate().translationY(0.0.toFloat())
            .setListener(object : AnimatorCallbacks {
                override fun onAnimationStart(animator: Animator) {
                    findViewById<View>(R.id.rvFolders).visibility = View.VISIBLE
                }
            })
        findViewById<TextView>(R.id.tvTitle).setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_up_16dp,
            0
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (789 == requestCode) {
            // 拍照
            if (resultCode == Activity.RESULT_OK && cameraImageFile != null) {
                // Registers the captured file with the media store; a null URI means the photo is
                // not added to the picker.
                var uri = MediaStoreHelper.INSTANCE.insertImage(this, cameraImageFile!!)
                if (uri != null) {
                    loadImageByUri(uri)
                }
            } else {
                // A cancelled or failed capture deletes the file prepared in openCamera.
                FileUtils.deleteRecursively(cameraImageFile)
            }
        }
    }

    /**
     * Example: folders [All(10), Camera(4), Docs(6)] with a photo saved in Camera gives All 11 and
     * Camera 5 images, each with the photo first and as cover; had the parent been absent, a
     * one-image folder would be inserted at index 1, giving [All, New, Camera, Docs].
     */
    private fun loadImageByUri(uri: Uri) {
        coroutineScope.launch {
            var takePhotoImage = ImageRepository.companion.instance.loadImageItem(this@ImagePickerActivity, uri)
            if (takePhotoImage != null) { // 肯定是拍的照片
                if (folders.isNotEmpty()) { // 更新cover和第一张图片
                    val allPhotoFolder: ImageFolder = folders[0]
                    allPhotoFolder.cover = takePhotoImage
                    allPhotoFolder.images.add(0, takePhotoImage!!)
                    var parentFile = File(takePhotoImage.path).parentFile
                    var isUpdate = false
                    // The loop also checks index 0, so the parent is matched by an exact
                    // path-string comparison against every folder.
                    for (item in folders) {
                        if (item.path == parentFile.path) {
                            item.cover = takePhotoImage
                            item.images.add(0, takePhotoImage!!)
                            isUpdate = true
                            break
                        }
                    }
                    if (!isUpdate && parentFile != null) {  // 增加文件夹
                        val folder: ImageFolder = ImageFolder().apply {
                            this.name = parentFile.name
                            this.path = parentFile.path
                            this.cover = takePhotoImage
                            this.images = arrayListOf(takePhotoImage!!)
                        }
                        folders.add(1, folder)
                    }
                } else {
                    // With no folders loaded, an all-photos folder at path "/" is built first, so
                    // it ends up at index 0, and the photo's parent folder is appended after it.
                    folders += ImageFolder().apply {
                        this.name = getString(R.string.all_photos)
                        this.path = "/"
                        this.cover = takePhotoImage
                        this.images = arrayListOf(takePhotoImage!!)
                    }
                    // new folder
                    var parentFile = File(takePhotoImage.path).parentFile
                    if (parentFile != null) {  // 增加文件夹
                        val folder: ImageFolder = ImageFolder().apply {
                            this.name = parentFile.name
                            this.path = parentFile.absolutePath
                            this.cover = takePhotoImage
                            this.images = arrayListOf(takePhotoImage!!)
                        }
                        folders.add(folder)
                    }
                }
                // The new photo is added straight into the adapter's selection list; the grid and
                // confirm state are then refreshed to show it.
                imageAdapter.getSelectedImages().add(takePhotoImage!!)
                updateImageList()
                updateConfirmState()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission outcomes are passed on to the helper, which decides what follows a grant or a
        // denial.
        ImagePickerPermissionsKt.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    private class EmptyPermissionListener : ViewPairListener {
        override fun onViewPair(rootView: View, clickedView: View) {}
    }

    companion object {

        private val RESULT_IMAGES = "RESULT_IMAGES"

        /**
         * Callers read the selected images from the result intent with this key.
         */
        fun getResultKey(): String {
            return RESULT_IMAGES
        }

        /**
         * Starts the picker for a result with the caller's request code; on confirm the result is
         * RESULT_OK and carries the selected images.
         */
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, ImagePickerActivity::class.java), requestCode)
        }
    }
}
