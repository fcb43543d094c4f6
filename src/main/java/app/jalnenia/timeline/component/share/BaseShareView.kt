/*
 * Renders a subclass layout off-screen into a bitmap for sharing. The layout is inflated at
 * construction. getView measures the view to a fixed width with free height, lays it out and binds
 * an item. captureBitmap then measures and lays out again, draws into a new bitmap and shrinks it
 * when it passes 10 MB.
 */
package app.jalnenia.timeline.component.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import kotlin.math.sqrt

abstract class BaseShareView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {}

    init {
        // This runs during construction, so getLayoutId must not rely on subclass fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this)
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    protected open fun getViewWidth(): Int {
        return context.resources.displayMetrics.widthPixels
    }

    protected open fun getBitmapConfig(): Bitmap.Config {
        return Bitmap.Config.RGB_565

    }

    protected abstract suspend fun <T> bindData(item: T)

    suspend fun captureBitmap(): Bitmap {
        measure(
            makeMeasureSpec(getViewWidth(), EXACTLY),
            makeMeasureSpec(0, UNSPECIFIED)
        )
        layout(0, 0, measuredWidth, measuredHeight)
        var bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, getBitmapConfig())
        draw(Canvas(bitmap))
        // 如果大小超过10M，进行压缩
        if (bitmap.byteCount > 10 * 1024 * 1024) {
            // 超过10M，计算压缩比例
            val scale = sqrt(
                bitmap.byteCount * 1.0 / (10 * 1024 * 1024).toDouble()
            )
            // Pixel count scales with the square of the factor, so the factor is the square root
            // of the byte ratio. For example, 1080x10000 at RGB_565 is 21,600,000 bytes, a ratio
            // of about 2.06 and a factor of about 1.435, giving 752x6968, or about 10,479,872
            // bytes.
            bitmap = Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width / scale).toInt(),
                (bitmap.height / scale).toInt(),
                true
            )
        }
        return bitmap
    }

    suspend fun <T> getView(
        item: T
    ): BaseShareView {
        measure(
            makeMeasureSpec(getViewWidth(), EXACTLY),
            makeMeasureSpec(0, UNSPECIFIED)
        )
        layout(0, 0, measuredWidth, measuredHeight)
        bindData(item)
        return this
    }
}
