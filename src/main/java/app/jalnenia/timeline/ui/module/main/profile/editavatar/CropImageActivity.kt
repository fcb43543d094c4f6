/*
 * Loads the image given as the intent's Uri on an IO thread, decoded at no more than 1024 by 1024,
 * and shows it in an ImageView that is positioned only through a Matrix. The user can drag it,
 * pinch-zoom it and turn it in quarter turns. Each gesture copies imageMatrix into savedMatrix
 * when it starts and rebuilds imageMatrix from that copy on every move, while limitZoom and
 * adjustMatrix keep the scale and position in bounds against the screen size read in initMetrics.
 * On finish, a centred square of the rendered window is cut out, scaled to 1024 pixels,
 * recompressed, written to a new file, and its path is returned as the activity result. The
 * metrics must be set before loadPic reaches initScale, which dereferences them with !!.
 */
package app.jalnenia.timeline.ui.module.main.profile.editavatar

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util.showToast
import app.jalnenia.timeline.image.ImageLoader
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.ui.widget.loading.LoadingView
import kotlinx.android.synthetic.main.activity_crop_image.*
import app.common.log.Logger
import app.media.FileUtils
import app.storage.AppFiles
import app.ui.toast.ToastUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlin.math.min
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as the touch listener for its own image view and is opened for a result through start,
 * with the image Uri as the intent data.
 */
class CropImageActivity : BaseActivity(), View.OnTouchListener {

    /**
     * Holds NONE, DRAG or ZOOM. ACTION_DOWN and ACTION_POINTER_DOWN set it, any up event clears
     * it, and ACTION_MOVE and limitZoom read it.
     */
    private var touchMode: Int = 0

    // These matrices will be used to scale points of the image
    private var imageMatrix = Matrix()
    /**
     * Snapshot taken when a gesture starts; each move resets imageMatrix to it before adding the
     * full delta, so deltas from successive events do not pile up.
     */
    private var savedMatrix = Matrix()

    // these PointF objects are used to record the point(s) the user is touching
    private var startPoint = PointF()
    /**
     * Centre between the first two fingers, fixed at ACTION_POINTER_DOWN; every zoom step pivots
     * there.
     */
    private var midPoint = PointF()

    /**
     * Finger spacing at ACTION_POINTER_DOWN; a move to 300 px from 200 px gives a scale of 1.5
     * over the snapshot.
     */
    private var oldDist = 1f

    /**
     * Lower bound on scale enforced by limitZoom; initScale sets it.
     */
    private var minScale: Float = 0.toFloat()
    private var rotateCount: Int = 0
    /**
     * rotateCount mod 4, so five taps give 1; hitTest and adjustMatrix choose their geometry from
     * it.
     */
    private var rotation: Int = 0

    private var metrics: DisplayMetrics? = null
    private var bitmap: Bitmap? = null
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    /**
     * Drawable bounds; until loadPic sets them, hitTest returns false and no gesture can start.
     */
    private var imageBounds: Rect? = null

    private var loadJob: Job? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_crop_image
    }

    override fun initData() {
        loadPic()
    }

    fun clickCancel(v: View) {
        onBackPressed()
    }

    fun clickFinish(v: View) {
        cropAndSave()
    }

    fun clickRotate(v: View) {
        rotate(false)
    }

    override fun initView() {
        initMetrics()
        bindTouchListener()
    }

    override fun onDestroy() {
        loadJob?.cancel()
        super.onDestroy()
    }

    fun loadPic() {
        // lifecycleScope starts on the main thread, so only the decode moves to IO; the matrix and
        // view calls that follow run on the main thread.
        loadJob = lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                LoadingView.showMessage(this@CropImageActivity)
            }
            // With no Uri in the intent, bitmap stays null and the branch below closes the
            // activity.
            intent.data?.let { uri ->
                bitmap = withContext(Dispatchers.IO) { ImageLoader.loadBitmap(this@CropImageActivity, uri, 1024, 1024) }
            }
            if (bitmap == null) {
                withContext(Dispatchers.Main) {
                    LoadingView.hide(this@CropImageActivity)
                    ToastUtils.showStringRes(this@CropImageActivity, R.string.profile_avatar_decode_failed, false)
                    finish()
                }
                return@launch
            }
            bindTouchListener()
            // Its lasting effect here is minScale; the setScale just below replaces the matrix.
            initScale()
            withContext(Dispatchers.Main) {
                imageView.setImageBitmap(bitmap)
            }
            this@CropImageActivity.imageBounds = imageView.drawable?.bounds
            // Fits the bitmap width to the screen: a 1080-px screen and a 1024-px bitmap give
            // about 1.055.
            val scale = screenWidth.toFloat() / bitmap!!.width
            imageMatrix.setScale(scale, scale)
            adjustMatrixDefault()
            imageView.imageMatrix = imageMatrix
            withContext(Dispatchers.Main) {
                LoadingView.hide(this@CropImageActivity)
            }
        }
    }

    private fun initMetrics() {
        metrics = DisplayMetrics()
        // Real metrics cover the whole display, system bars included.
        windowManager.defaultDisplay.getRealMetrics(metrics)
        screenWidth = metrics!!.widthPixels
        screenHeight = metrics!!.heightPixels
    }

    private fun bindTouchListener() {
        imageView.setOnTouchListener(this)
    }

    private fun rotate(isSaving: Boolean) {
        // 旋转90度
        rotateCount++
        this.rotation = rotateCount % 4
        // A -90 degree turn about the view centre; adjustMatrix later reapplies the total turn
        // from rotation after it re-scales.
        imageMatrix.postRotate(-90f, imageView.width / 2f, imageView.height / 2f)
        savedMatrix.postRotate(-90f)
        if (isSaving) {
            adjustMatrixDefault()
        }
        imageView.imageMatrix = imageMatrix
        bindTouchListener()
        Logger.log("" + rotation)
    }

    private fun initScale() {
        // 缩放适应屏幕，缩得太小的话就放大适应屏幕
        minScale = min(metrics!!.widthPixels.toFloat() / bitmap!!.width / 2, metrics!!.widthPixels.toFloat() / bitmap!!.height / 2)
        if (minScale < 0.5f) {
            val scale = Math.max(metrics!!.widthPixels.toFloat() / bitmap!!.width, metrics!!.widthPixels.toFloat() / bitmap!!.height)
            imageMatrix.postScale(scale, scale)
        } else {
            minScale = 1f
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val imageView = v as ImageView
        // The mask strips the pointer-index bits that multi-touch actions carry.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN ->{
                savedMatrix.set(imageMatrix)
                startPoint.set(event.x, event.y)
                // A drag starts only when the finger lands inside the image's current on-screen
                // rectangle.
                if (hitTest(event.x, event.y)) {
                    touchMode = DRAG
                    Logger.log("mode=DRAG")
                } else {
                    touchMode = NONE
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                oldDist = spacing(event)
                // event.x and event.y are those of the first pointer, so a zoom needs that finger
                // on the image and the fingers more than 10 px apart.
                val isHit = hitTest(event.x, event.y)
                Logger.log("oldDist=$oldDist")
                if (oldDist > 10f && isHit) {
                    savedMatrix.set(imageMatrix)
                    computeMidPoint(midPoint, event)
                    touchMode = ZOOM
                    Log.d("11", "mode=ZOOM")
                }
            }
            // Lifting any finger ends the gesture; the remaining finger cannot drag until a new
            // ACTION_DOWN.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_POINTER_UP -> {
                touchMode = NONE
                Logger.log("mode=NONE")
            }
            MotionEvent.ACTION_MOVE ->
                if (touchMode == DRAG) {
                    imageMatrix.set(savedMatrix)
                    val dx = event.x - startPoint.x // 创建从视图位置的移动
                    val dy = event.y - startPoint.y
                    imageMatrix.postTranslate(dx, dy)
                } else if (touchMode == ZOOM) {
                    val newDist = spacing(event)
                    Logger.log("newDist=$newDist")
                    if (newDist > 10f) {
                        // 缩放大于10像素
                        imageMatrix.set(savedMatrix)
                        val scale = newDist / oldDist
                        imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y) // 从视图比例缩放
                    }
                }
        }
        // Consuming every event keeps the gesture stream coming to this listener; the clamp runs
        // after the matrix is shown.
        imageView.imageMatrix = imageMatrix // 图片改变后，重新显示图片
        limitZoom()
        return true
    }


    /**
     * Rebuilds the image's screen rectangle from the matrix translation, which is where the
     * bitmap's origin corner lands. The scale is the larger of |scaleX| and |skewX|, since after a
     * quarter turn the scale moves into the skew slot. Each rotation places that corner at a
     * different side. With rotation 0, translation (10, 20), scale 2 and 100x50 bounds, the
     * rectangle is (10, 20, 210, 120).
     */
    private fun hitTest(tx: Float, ty: Float): Boolean {
        imageBounds ?: return false
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        val scale = Math.max(Math.abs(values[Matrix.MSCALE_X]), Math.abs(values[Matrix.MSKEW_X]))
        var rect: RectF? = null
        val originRect = imageBounds!!

        when (rotation) {
            0 -> {
                rect = RectF(
                    values[Matrix.MTRANS_X],
                    values[Matrix.MTRANS_Y],
                    values[Matrix.MTRANS_X] + originRect.width() * scale,
                    values[Matrix.MTRANS_Y] + originRect.height() * scale
                )
            }
            1 -> {
                rect = RectF(
                    values[Matrix.MTRANS_X],
                    values[Matrix.MTRANS_Y] - originRect.width() * scale,
                    values[Matrix.MTRANS_X] + originRect.height() * scale,
                    values[Matrix.MTRANS_Y]
                )

            }
            2 -> {
                rect = RectF(
                    values[Matrix.MTRANS_X] - originRect.width() * scale,
                    values[Matrix.MTRANS_Y] - originRect.height() * scale,
                    values[Matrix.MTRANS_X],
                    values[Matrix.MTRANS_Y]
                )
            }
            3 -> {
                rect = RectF(
                    values[Matrix.MTRANS_X] - originRect.height() * scale,
                    values[Matrix.MTRANS_Y],
                    values[Matrix.MTRANS_X],
                    values[Matrix.MTRANS_Y] + originRect.width() * scale
                )
            }
        }

        return rect?.contains(tx, ty) == true
    }

    /** Determine the space between the first two fingers  */
    private fun spacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = (event.getY(0) - event.getY(1)).toDouble()
        return sqrt(x * x + y * y).toFloat()
    }

    /**
     * Acts only while zooming. Below minScale it replaces the matrix with a plain uniform scale,
     * dropping translation and rotation, and lets adjustMatrix centre it and turn it again. Above
     * 10 it goes back to the gesture's snapshot.
     */
    private fun limitZoom() {
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        val matrixScale = Math.max(Math.abs(values[Matrix.MSCALE_X]), Math.abs(values[Matrix.MSKEW_X]))
        if (touchMode == ZOOM) {
            if (matrixScale < minScale) {
                imageMatrix.setScale(minScale, minScale)
                adjustMatrixDefault()
            }
            if (matrixScale > 10.0f) {// 放大过大时还原
                imageMatrix.set(savedMatrix)
            }
        }
    }

    /** Calculate the mid point of the first two fingers  */
    private fun computeMidPoint(point: PointF, event: MotionEvent) {
        var x = event.getX(0) + event.getX(1)
        var y = event.getY(0) + event.getY(1)
        point.set(x / 2, y / 2)
    }

    /***  水平和垂直方向都做边界调整  */
    private fun adjustMatrixDefault() {
        adjustMatrix(true, true)
    }

    /***
     * 边界检测
     */
    protected fun adjustMatrix(horizontal: Boolean, vertical: Boolean) {
        // Works on a copy to measure the mapped bitmap, then moves the real matrix. mapRect yields
        // an axis-aligned box, so quarter turns measure correctly.
        val imageMatrix = Matrix()
        imageMatrix.set(this.imageMatrix)
        var deltaX = 0f
        var deltaY = 0f
        val srcRect = RectF(0f, 0f, bitmap!!.width.toFloat(), bitmap!!.height.toFloat())
        imageMatrix.mapRect(srcRect)
        val imgHeight = srcRect.height()
        val imgWidth = srcRect.width()
        val screeHeight = metrics!!.heightPixels.toFloat()
        val screeWidth = metrics!!.widthPixels.toFloat()
        // 垂直方向
        if (vertical) {
            // If the image is shorter than the screen, it is centred. Otherwise a gap at the top
            // is closed, or its bottom is moved to the view's bottom edge.
            if (imgHeight < screeHeight) {
                deltaY = (screeHeight - imgHeight) / 2 - srcRect.top
            } else if (srcRect.top > 0) {
                deltaY = -srcRect.top
            } else if (srcRect.bottom < screeHeight) {
                deltaY = imageView.height - srcRect.bottom
            }
        }
        // 水平方向
        if (horizontal) {
            // Trace: width 2160 on a 1080 screen with left -100 and right 2060 takes the last
            // branch, giving deltaX = (1080 - 2160) / 2 + 100 = -440, so left becomes -540.
            if (imgWidth < screeWidth) {
                deltaX = (screeWidth - imgWidth) / 2 - srcRect.left
            } else if (srcRect.left > 0) {
                deltaX = -srcRect.left
            } else if (srcRect.right > screeWidth) {
                deltaX = (screeWidth - imgWidth) / 2 - srcRect.left
            }
        }
        this.imageMatrix.postTranslate(deltaX, deltaY)
        if (this.rotation % 4 != 0) {
            this.imageMatrix.postRotate((-90 * (rotation % 4)).toFloat(), imageView.width / 2f, imageView.height / 2f)
        }
    }

    /**
     * Returns the live matrix, not a copy.
     */
    fun getImageMatrix(): Matrix {
        return imageMatrix
    }

    private suspend fun compressBitmap(bitmap: Bitmap): Bitmap? {
        val maxSize = 500 //需要得到的大小
        val baos = ByteArrayOutputStream()
        var options = 100
        //质量压缩方法，把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
        // Integer KB division lets sizes up to 500 KB plus 1023 bytes pass. Each pass lowers JPEG
        // quality by 10 from 100.
        while (baos.toByteArray().size / 1024 > maxSize) {
            baos.reset()
            options -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
        }
        val isBm = ByteArrayInputStream(baos.toByteArray())
        val newOpts = BitmapFactory.Options()
        // RGB_565 drops alpha and halves memory against ARGB_8888.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565
        return BitmapFactory.decodeStream(isBm, null, newOpts)
    }

    /**
     * Captures the window as currently drawn, so the crop reflects whatever the matrix shows. For
     * a 1080x2340 screen the square is 1068 px, starting at x 6 and y 631, and it is scaled by
     * 1024/1068, about 0.959. Any exception ends in the save-failed toast.
     */
    private fun cropAndSave() {
        lifecycleScope.launch {
            val view = window.decorView
            try {
                view.isDrawingCacheEnabled = true
                view.buildDrawingCache()
                // 先裁剪，然后压缩
                val cropBitmap = Bitmap.createBitmap(view.drawingCache, 6, (screenHeight - screenWidth) / 2 + 1,
                    screenWidth - 5 - 5 - 2, screenWidth - 5 - 5 - 2, Matrix().apply {
                        postScale(1024f / (screenWidth - 5 - 5 - 2), 1024f / (screenWidth - 5 - 5 - 2))
                    }, true
                )
                val compressBitmap = compressBitmap(cropBitmap)!!
                saveBitmapToFile(compressBitmap)
            } catch (e: Exception) {
                showToast(stringRes = R.string.profile_avatar_save_failed)
            } finally {
                view.isDrawingCacheEnabled = false
                view.destroyDrawingCache()
                // The source bitmap is recycled only once the activity is finishing after a save.
                if (isFinishing) bitmap?.recycle()
            }

        }
    }

    /**
     * On success the path goes back under CROP_IMAGE_FILE_PATH and the activity finishes;
     * isFinishing is then true in cropAndSave's finally block. On failure the activity stays open.
     * The compressed bitmap is recycled either way.
     */
    private suspend fun saveBitmapToFile(bitmap: Bitmap) {
        val file = AppFiles.createFile(this, FileUtils.INSTANCE.randomUuid(), true)

        val success = FileUtils.saveBitmap(bitmap, file, Bitmap.CompressFormat.WEBP)

        if(success) {
            val intent = Intent()
            intent.putExtra("CROP_IMAGE_FILE_PATH", file.absolutePath)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            ToastUtils.showStringRes(this, R.string.profile_avatar_save_failed, false)
        }
        bitmap.recycle()
    }

    companion object {

        // The 3 states (events) which the user is trying to perform
        private const val NONE = 0
        private const val DRAG = 1
        private const val ZOOM = 2

        /**
         * The caller gets the file path in onActivityResult under requestCode.
         */
        fun start(activity: Activity, requestCode: Int, cropImageUri: Uri) {
            val intent = Intent(activity, CropImageActivity::class.java)
            intent.data = cropImageUri
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
