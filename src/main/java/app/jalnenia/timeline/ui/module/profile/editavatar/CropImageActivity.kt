/*
 * Shows an image passed in by URI, lets the user drag, pinch-zoom and rotate it, then saves a
 * square region of the screen to a file and returns its path. loadPic decodes and shrinks the
 * image off the main thread through getImage, compressImage and compressToTargetSize. Back on the
 * main thread it sets the bitmap, scales it to the screen width and centres it with fitImage.
 * onTouch rebuilds imageMatrix from savedMatrix, the snapshot taken when a gesture starts, and
 * checkScaleBounds then limits the zoom. rotation, kept in 0..3 by rotateImage, is reapplied by
 * fitImageBounds on every recentre, and clickFinish cuts the square out of a capture of the
 * window.
 */
package app.jalnenia.timeline.ui.module.profile.editavatar

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.utils.BackupManager
import app.jalnenia.timeline.common.utils.LogUtils
import app.jalnenia.timeline.common.utils.ToastUtils
import app.jalnenia.timeline.core.base.activity.BaseActivity
import app.jalnenia.timeline.data.file.FileHelper
import kotlinx.android.synthetic.main.activity_crop_image.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * 裁剪界面
 */
class CropImageActivity : BaseActivity(), View.OnTouchListener {

    //构造矩阵
    private var imageMatrix: Matrix = Matrix()
    /**
     * Snapshot of imageMatrix taken when a gesture starts. Each move or zoom event rebuilds the
     * matrix from it, so offsets and ratios are measured from the gesture start instead of piling
     * up per event.
     */
    private var savedMatrix: Matrix = Matrix()

    /**
     * Only ACTION_MOVE reads this value, and it treats 1 as a translate and 2 as a scale; any
     * other value leaves the matrix unchanged.
     */
    private var mode = 0 //0空 1拖动 2缩放

    /**
     * startPoint is where the single-finger drag began; centerPoint is the pivot for pinch
     * scaling.
     */
    private var startPoint = PointF()
    private var centerPoint = PointF()
    //初始间距
    private var oldDist = 1f

    /**
     * 屏幕尺寸信息对象
     */
    private var displayMetrics: DisplayMetrics? = null
    /**
     * 屏幕宽
     */
    private var screenWidth = 0//默认
    /**
     * 屏幕高
     */
    private var screenHeight = 0
    /**
     * 旋转的次数 每次+1
     */
    private var rotateCount = 0
    /**
     * 旋转值 0~3
     */
    private var rotation = 0
    /**
     * 图片边界
     */
    private var imageBounds: Rect? = null
    /**
     * 允许被缩放到的最小scale大小
     */
    private var minScale: Float = 0.toFloat()
    /**
     * Assigned on the IO thread by loadPic. Several methods dereference it with !!, so they must
     * not run before a bitmap has been decoded.
     */
    private var curBitmap: Bitmap? = null
    /**
     * Cancelled in onDestroy, so a decode still running is stopped once the activity is gone.
     */
    private val scope = MainScope()

    override fun getLayoutId(): Int {
        return R.layout.activity_crop_image
    }

    override fun initListener() {
    }

    override fun initView() {
        initScreenMetrics()
        // Also called from loadPic and rotateImage; each call sets this same activity as the
        // listener again.
        bindTouchListener()
    }

    override fun initData() {
        loadPic()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val view = v as ImageView
        when (event.action and MotionEvent.ACTION_MASK) {
        //单点
            MotionEvent.ACTION_DOWN -> {
                //则设置原始矩阵 并设置拖拽模式
                savedMatrix.set(imageMatrix)
                startPoint.set(event.x, event.y)
                // isTouchInsideCropArea returns false until imageBounds is set after loading, so
                // touches that arrive earlier leave the mode at 0 and move nothing.
                mode = if (isTouchInsideCropArea(event.x, event.y)) {
                    LogUtils.d("11", "mode=DRAG")
                    1
                } else {
                    0
                }
            }
            MotionEvent.ACTION_UP//多点   --松开
                , MotionEvent.ACTION_POINTER_UP -> {
                mode = 0//处于无状态
                LogUtils.d("11", "mode=NONE")
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Baseline for the pinch: a later spacing divided by this gives the scale ratio. A
                // spacing of 10 px or less is ignored so that a tiny divisor cannot produce huge
                // ratios.
                oldDist = fingerSpacing(event)
                val fingerSpacingUpdatedDist = isTouchInsideCropArea(event.x, event.y)
                LogUtils.d("11", "oldDist=" + oldDist)
                if (oldDist > 10f && fingerSpacingUpdatedDist) {
                    //如果两指距离大于10 设置缩放模式
                    savedMatrix.set(imageMatrix)
                    computeMidPoint(centerPoint, event)
                    mode = 2
                    Log.d("11", "mode=ZOOM")// 两指
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (mode == 1) {
                    //如果是单指 偏移即可 移动
                    imageMatrix.set(savedMatrix)
                    // The offset is measured from the down point. Going down at (100,100) and
                    // moving to (130,90) translates the saved matrix by (30,-10).
                    imageMatrix.postTranslate(event.x - startPoint.x, event.y - startPoint.y)
                } else if (mode == 2) {
                    //缩放
                    val fingerDist = fingerSpacing(event)
                    LogUtils.d("11", "newDist=$fingerDist")
                    if (fingerDist > 10f) {
                        imageMatrix.set(savedMatrix)
                        //当前-初始
                        val scaleRate = fingerDist / oldDist
                        imageMatrix.postScale(scaleRate, scaleRate, centerPoint.x, centerPoint.y)
                    }
                }
            }
        }
        // checkScaleBounds runs after the view has received the matrix and may change imageMatrix
        // afterwards.
        view.imageMatrix = imageMatrix
        checkScaleBounds()
        return true
    }

    /**
     * 获取图片
     */
    fun loadPic() {
        // Decoding and compression run on the IO dispatcher; every view change is wrapped in
        // withContext(Dispatchers.Main).
        scope.launch(Dispatchers.IO) {
            //从使用确切资源位置的路径中获取图片。
            intent.data?.let {
                curBitmap = getImage(it)
            }
            if (curBitmap == null) {
                withContext(Dispatchers.Main) {
                    ToastUtils.showToast(this@CropImageActivity, R.string.file_cannot_open)
                    finish()
                }
                return@launch
            }
            bindTouchListener()
            // Sets minScale from the decoded size before the display matrix is built below.
            initMinScale()
            withContext(Dispatchers.Main) {
                //展示处理好的
                imageView.setImageBitmap(curBitmap)
                //隐藏progress并判断
                loadingView.visibility = View.GONE

            //将图片边界获取出来 将图片进行整体缩放
            val imageViewDrawable = imageView.drawable
            imageBounds = imageViewDrawable?.bounds
            // Scales the bitmap so its width matches the screen width: a 1080 px screen and a 480
            // px bitmap give 2.25.
            val tempX = screenWidth * 1f / curBitmap!!.width
            //缩放
            imageMatrix.setScale(tempX, tempX)
            fitImage()
            imageView.imageMatrix = imageMatrix
            }
        }
    }


    /**
     * 初始界面的设定
     */
    private fun initScreenMetrics() {
        displayMetrics = DisplayMetrics()//屏幕相关属性类
        // getRealMetrics reports the full display size, including the areas used by the system
        // bars.
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)//将属性类与屏幕返回属性关联
        //获取屏幕宽高
        screenWidth = displayMetrics!!.widthPixels
        screenHeight = displayMetrics!!.heightPixels
    }

    /**
     * 绑定触摸事件
     */
    private fun bindTouchListener() {
        imageView.setOnTouchListener(this)
    }

    /**
     * 对图片的缩放做出限制
     */
    private fun checkScaleBounds() {
        //初始化数组
        val p = FloatArray(9)
        imageMatrix.getValues(p)
        // After a quarter-turn the scale moves from p[0] into the skew slot p[1]. Taking the
        // larger absolute value reads the scale at any of the four rotations.
        val imgScale = Math.max(Math.abs(p[0]), Math.abs(p[1]))
        //如果是缩放模式
        if (mode == 2) {
            //当前大小小于最小允许设定大小
            if ((imgScale < minScale)) {
                //先设定最小尺寸
                val minScale = this.minScale
                // setScale drops the translation and the rotation; fitImage recentres the image
                // and reapplies the rotation.
                imageMatrix.setScale(minScale, minScale)
                //调整下让它居中
                fitImage()
            }
            //如果缩放过大
            if (imgScale > 10) {
                // Beyond a scale of 10 the matrix goes back to the gesture-start snapshot instead
                // of following the fingers.
                imageMatrix.set(savedMatrix)
            }
        }
    }


    /**
     * 调整图片缩放到屏幕内 居中
     */
    private fun fitImage() {
        fitImageBounds(true, true)
    }

    /**
     * 让图片不超过裁剪框
     * @param handleLeftAndRight 特要处理左右
     * @param handleTopAndBottom 特要处理上下
     */
    protected fun fitImageBounds(handleLeftAndRight: Boolean, handleTopAndBottom: Boolean) {
        //复制 安全
        val myMatrix = Matrix()
        // Works on a copy only to measure the mapped bounds; imageMatrix receives just the final
        // translate and rotation.
        myMatrix.set(imageMatrix)
        //获取整个图片的宽高
        val width = curBitmap!!.width.toFloat()
        val height = curBitmap!!.height.toFloat()
        //获取整个图片的边界
        val imgRect = RectF(0f, 0f, width, height)
        //将矩阵应用于这个矩形的边界
        myMatrix.mapRect(imgRect)
        val height2 = imgRect.height()
        val width2 = imgRect.width()
        var offsetTop = 0f
        var offsetLeft = 0f
        if ((handleTopAndBottom)) {
            val heightResolution = displayMetrics!!.heightPixels.toFloat()
            // An image shorter than the screen is centred: a screen 2000 high with an image 1000
            // high at top 0 gives an offset of 500. Otherwise a gap at the top is closed by moving
            // up, and a gap at the bottom by moving down to the view's bottom edge.
            offsetTop = if ((height2 < heightResolution)) (heightResolution - height2) / 2 - imgRect.top else if (imgRect.top > 0) -imgRect.top else if (imgRect.bottom < heightResolution) imageView.height - imgRect.bottom else 0f
        }
        if ((handleLeftAndRight)) {
            val widthResolution = displayMetrics!!.widthPixels.toFloat()
            // An image narrower than the screen is centred. A gap on the left is closed, and an
            // image whose right edge passes the screen width is shifted by the centring formula.
            offsetLeft = if (width2 < widthResolution) (widthResolution - width2) / 2 - imgRect.left else if (imgRect.left > 0) -imgRect.left else if (imgRect.right > widthResolution) (widthResolution - width2) / 2 - imgRect.left else 0f
        }
        imageMatrix.postTranslate(offsetLeft, offsetTop)
        // The rotation is reapplied about the view centre because callers such as checkScaleBounds
        // rebuild the matrix with setScale, which discards it.
        if (rotation % 4 != 0) {
            imageMatrix.postRotate(-90f * (rotation % 4), imageView.width / 2f, imageView.height / 2f)
        }
    }


    /**
     * 初始值 先以宽为限制放大
     */
    private fun initMinScale() {
        // Half of the smaller fit ratio. A 1080 px screen with a 480x800 bitmap gives min(1.125,
        // 0.675) = 0.675, which is not below 0.5, so minScale becomes 1.0. A 2400 px wide bitmap
        // gives 0.225 and takes the first branch.
        minScale = (displayMetrics!!.widthPixels * 1f / curBitmap!!.width / 2).coerceAtMost(displayMetrics!!.widthPixels * 1f / curBitmap!!.height / 2)
        if (minScale < 0.5f) {
            //直接以 保证图片显示的充满为基准进行放大
            val rate = (displayMetrics!!.widthPixels * 1f / curBitmap!!.width).coerceAtLeast(displayMetrics!!.widthPixels * 1f / curBitmap!!.height)
            imageMatrix.postScale(rate, rate)
        } else {
            minScale = 1.0f
        }
    }

    /**
     * 判断点击的地方是否在剪裁框内
     * 图片边界未知时返回false，否则总是返回true
     * @param touchX
     * @param touchY
     */
    private fun isTouchInsideCropArea(touchX: Float, touchY: Float): Boolean {
        // Still null while the image is loading, so no gesture is started from this check before
        // then.
        if (imageBounds == null) {
            return false
        }
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        val scale = Math.max(Math.abs(values[0]), Math.abs(values[1]))

        val cropRect: RectF?
        when (rotation) {
        //初定位置
            0 -> cropRect = RectF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y], values[Matrix.MTRANS_X] + imageBounds!!.width() * scale, values[Matrix.MTRANS_Y] + imageBounds!!.height() * scale)
            1 //左下
            -> cropRect = RectF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y] - imageBounds!!.width() * scale, values[Matrix.MTRANS_X] + imageBounds!!.height() * scale, values[Matrix.MTRANS_Y])
            2 //右下
            -> cropRect = RectF(values[Matrix.MTRANS_X] - imageBounds!!.width() * scale, values[Matrix.MTRANS_Y] - imageBounds!!.height() * scale, values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y])
            3 //右上
            -> cropRect = RectF(values[Matrix.MTRANS_X] - imageBounds!!.height() * scale, values[Matrix.MTRANS_Y], values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y] + imageBounds!!.width() * scale)
            else -> cropRect = null
        }
        if ((cropRect != null)) {
            cropRect.contains(touchX, touchY)
        }
        return true
    }

    /**
     * 计算两指中间的点 设置给点
     */
    private fun computeMidPoint(point: PointF, event: MotionEvent) {
        // Midpoint of the first two pointers only; any further fingers are ignored.
        val x = event.getX(0) + event.getX(1)
        val y = event.getY(0) + event.getY(1)
        point.set(x / 2, y / 2)
    }

    /**
     * 计算两指距离
     */
    private fun fingerSpacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        // Converting y to Double makes x*x + y*y a Double for Math.sqrt.
        val y = (event.getY(0) - event.getY(1)).toDouble()
        return Math.sqrt(x * x + y * y).toFloat()
    }

    /**
     * 捕获屏幕位图
     */
    private fun captureWindowBitmap(): Bitmap {
        // The drawing cache holds everything drawn in the window, so the crop contains any overlay
        // as well as the image.
        val view = window.decorView
        //是否能生成缓存
        view.isDrawingCacheEnabled = true
        //生成缓存，可以通过getDrawingCache()方法返回此缓存
        view.buildDrawingCache()
        val bitmap = view.drawingCache
        return bitmap
    }

    /**
     * 裁剪图片
     * @return
     */
    private fun captureCropArea(): Bitmap {

        //初定位置
        val left = 5
        //屏幕高 - 屏幕宽 = 多余的部分
        val top = (screenHeight - screenWidth) / 2 + 1
        //out宽 out高
        val outWidth = screenWidth - left - 5 - 1
        // The square is centred vertically. On a 1080x2340 screen, top = 631, the size is
        // 1080-5-5-1 = 1069 and x starts at 6.
        val outHeight = screenWidth - left - 5 - 1
        //先裁剪-去边
        return Bitmap.createBitmap(captureWindowBitmap(), left + 1, top, outWidth, outHeight)
    }

    /**
     * 根据URI获取图片 并把大图压缩 防止占用过多
     */
    private fun getImage(uri: Uri): Bitmap? {
        try {
            val contentResolver = contentResolver
            // Decodes at full size first; the result is then compressed and recycled.
            val mBitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)//先得到bitmap图片
            if (mBitmap != null) {
                val bitmap = compressImage(mBitmap)
                mBitmap.recycle()
                return bitmap
            }
        } catch (e: Exception) {
            LogUtils.e("11", e.localizedMessage)
        }
        return null
    }

    /**
     * 质量压缩
     * @param bitmap 需压缩图片
     * @return Bitmap
     */
    private fun compressImage(bitmap: Bitmap): Bitmap {
        val baos = ByteArrayOutputStream()
        var options = 50//质量压缩方法，这里50表示压缩质量为50，把压缩后的数据存放到baos中
        try {
            // First JPEG encode at quality 50. The catch block encodes again at the same quality
            // into the same stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
            if (baos.toByteArray().size / 1024 > 500) {  //判断压缩后图片是否大于500kb,大于则重新压缩一次
                baos.reset() //重置baos即清空baos
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)//这里压缩options%，把压缩后的数据存放到baos中
            }
        } catch (e: Exception) {
            LogUtils.e("11", "ERROR===OutOfMemoryError")
            options = 50
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
        }
        // The input bitmap is recycled here, so only the byte stream is used from this point on.
        bitmap.recycle()
        val isBm = ByteArrayInputStream(baos.toByteArray())//把压缩后的数据baos存放到ByteArrayInputStream中
        val newOpts = BitmapFactory.Options()
        newOpts.inJustDecodeBounds = true
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in; no pixels are
        // decoded.
        BitmapFactory.decodeStream(isBm, null, newOpts)//只读取图片的宽高
        newOpts.inJustDecodeBounds = false
        val w = newOpts.outWidth
        val h = newOpts.outHeight
        val hh = 800f//这里设置高度为800f
        val ww = 480f//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        var inSampleSize = 1//默认像素压缩比例，1表示不缩放
        // 1920x1080 is wider than 480, so it gets 1920/480 = 4 and decodes to 480x270. A square
        // image (w == h) matches neither branch and keeps a sample size of 1.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            inSampleSize = (newOpts.outWidth / ww).toInt()
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            inSampleSize = (newOpts.outHeight / hh).toInt()
        }
        if (inSampleSize <= 0)
            inSampleSize = 1
        newOpts.inSampleSize = inSampleSize//设置缩放比例
        //重新读入图片，注意此时已经把inJustDecodeBounds 设置为false了
        val isBm2 = ByteArrayInputStream(baos.toByteArray())
        try {
            baos.close()
        } catch (e: IOException) {
            LogUtils.e("11", e.localizedMessage)
        }

        // decodeStream is platform-typed here, and its result is passed on as a non-null Bitmap.
        return compressToTargetSize(BitmapFactory.decodeStream(isBm2, null, newOpts))
    }

    //将压缩后的bitmap再次按比例质量压缩到100kb大小
    private fun compressToTargetSize(bitmap: Bitmap): Bitmap {
        //将bitmap放到ByteArrayOutputStream中
        val baos = ByteArrayOutputStream()
        var options = 100//这里100表示不压缩。 把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
        // The quality used in each pass is the value before it is lowered. After the first 100
        // encode the loop encodes at 100, 90, 80 and so on, until the result is 100 KB or less.
        while (baos.toByteArray().size / 1024 > 100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset() // 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10//每次都减少10
        }
        bitmap.recycle()
        val isBm = ByteArrayInputStream(baos.toByteArray())//把压缩后的数据baos存放到ByteArrayInputStream中
        val newBitmap = BitmapFactory.decodeStream(isBm, null, null)
        return newBitmap
    }

    companion object {
        /**
         * The URI goes in as the intent data, which loadPic reads back.
         */
        fun start(activity: Activity, requestCode: Int, cropImageUri: Uri) {
            val intent = Intent(activity, CropImageActivity::class.java)
            intent.data = cropImageUri
            activity.startActivityForResult(intent, requestCode)
        }
    }

    fun getImageMatrix(): Matrix {
        return imageMatrix
    }

    fun clickCancel(v: View) {
        onBackPressed()
    }

    fun clickFinish(v: View) {
        val resultIntent = Intent()
        // The saved image comes from the captured screen, not from curBitmap, so it is exactly
        // what is shown inside the square.
        val bitmap = captureCropArea()
        if ((bitmap != null)) {
            //保存到sdk并且通知相册更新
            val outFile = FileHelper.createFile(this)
            val isSuccess = BackupManager.saveBitmap(bitmap, outFile)
            if (isSuccess) {
                // The caller reads the saved file path under this key in onActivityResult.
                resultIntent.putExtra("CROP_IMAGE_FILE_PATH", outFile.absolutePath)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
                // curBitmap is recycled only after a successful save; on failure the activity
                // stays open with its image.
                curBitmap?.recycle()
            } else {
                ToastUtils.showToast(this, msg = "sdCardError")
            }
        }
        //回收图片
        bitmap.recycle()
    }

    fun clickRotate(v: View) {
        rotateImage(false)
    }

    /**
     * 旋转图片90度
     *
     * @param isInitRotate
     */
    private fun rotateImage(isInitRotate: Boolean) {
        // rotateCount only grows, and rotation is its value modulo 4: five taps give rotation 1.
        rotateCount++
        rotation = rotateCount % 4
        //调整下角度
        imageMatrix.postRotate(-90f, imageView.width / 2f, imageView.height / 2f)
        // The snapshot is rotated about the origin, while imageMatrix is rotated about the view
        // centre.
        savedMatrix.postRotate(-90f)
        // 在屏幕中央
        if (isInitRotate) {
            fitImage()
        }
        imageView.imageMatrix = imageMatrix
        bindTouchListener()
        //打印
        LogUtils.e(logTag(), rotation.toString())
    }
}
