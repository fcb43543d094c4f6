/*
 * An EditText that slides a coloured round-capped bar carrying a logo bitmap in from its start
 * edge, spinning the logo and pushing the text over to make room. One progress value, from 0 to 1,
 * drives onDraw. show animates it to 1 when the field gains focus while empty, and hide animates
 * it back to 0 once text appears. The expanded flag stops repeated calls from restarting an
 * animation, and each new animator cancels the running one and resumes from the current progress.
 */
package app.jalnenia.timeline.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.graphics.drawable.toBitmap
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.utils.DensityUtils

class LogoEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private val lineLength: Float
    private val logoSize: Float
    private val logoPadding: Float
    private var logoBitmap: Bitmap?
    private val paint: Paint
    /**
     * Vertical centre shared by the bar and the logo.
     */
    private var baselineY: Float = 0f
    /**
     * Start padding from construction; onDraw adds the bar's width to this base each frame, so the
     * offsets don't accumulate.
     */
    private val startPadding: Int
    private var drawLogo: Boolean = true
    private var expanded = false
    private var animator = ValueAnimator()
    private var progress = 0f

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.LogoEditText)
        lineLength = array.getDimension(0, DensityUtils.dpToPx(30f))
        logoSize = array.getDimension(3, DensityUtils.dpToPx(24f))
        logoPadding = array.getDimension(5, DensityUtils.dpToPx(3f))
        drawLogo = array.getBoolean(4, true)
        logoBitmap = array.getDrawable(1)?.toBitmap(logoSize.toInt(), logoSize.toInt())
        paint = Paint().apply {
            color = array.getColor(2, Color.BLUE)
            strokeCap = Paint.Cap.ROUND
            // The stroke covers the logo plus padding on both sides, so the bar forms a pill
            // around the bitmap.
            strokeWidth = logoSize + logoPadding * 2
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
            textSize = this@LogoEditText.textSize
        }
        array.recycle()
        // Centre of one text line at the field's text size, measured below the top padding.
        baselineY = paddingTop + (paint.fontMetrics.bottom - paint.fontMetrics.top) / 2
        startPadding = paddingStart
    }

    fun hide() {
        if (!expanded) return
        if (animator.isRunning) {
            animator.cancel()
        }
        animator = ValueAnimator.ofFloat(progress, 0f).apply {
            // Duration scales with the distance left, e.g. from progress 0.5 the collapse takes
            // 150 ms.
            duration = (300 * progress).toLong()
            addUpdateListener { animator ->
                progress = animator.animatedValue as Float
                invalidate()
            }
            start()
        }
        expanded = false
    }

    fun show() {
        if (expanded) return
        if (animator.isRunning) {
            animator.cancel()
        }
        animator = ValueAnimator.ofFloat(progress, 1f).apply {
            // From progress 0 the expansion takes 300 ms, after a 300 ms delay.
            duration = (300 * (1 - progress)).toLong()
            startDelay = 300
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                progress = animator.animatedValue as Float
                invalidate()
            }
            start()
        }
        expanded = true
    }

    override fun onDraw(canvas: Canvas) {
        if (drawLogo) {
            val startX = -logoSize - logoPadding
            val endX = lineLength
            // x moves from just past the start edge to lineLength, e.g. with logoSize 24, padding
            // 3 and length 30, progress 0.5 gives x = -27 + 0.5 × 57 = 1.5.
            val x = startX + progress * (endX - startX)
            canvas.drawLine(startX, baselineY, x, baselineY, paint)

            logoBitmap?.apply {
                // The bitmap is centred on the origin, turned a full circle over the animation,
                // then placed with its centre at (x, baselineY).
                val matrix = Matrix()
                val top = baselineY - logoSize / 2
                matrix.postTranslate(-logoSize / 2, -logoSize / 2)
                matrix.postRotate(360 * progress)
                matrix.postTranslate(x - logoSize / 2 + logoSize / 2, top + logoSize / 2)
                canvas.drawBitmap(this, matrix, null)
            }
            // At progress 0 the padding falls back to startPadding.
            setPaddingRelative(
                startPadding + ((x + logoSize / 2 + logoPadding) * progress).toInt(),
                paddingTop,
                paddingEnd,
                paddingBottom
            )
        }
        super.onDraw(canvas)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // The bar expands on focus only when the field is empty.
        if (focused) {
            text.isNullOrEmpty().let {
                if (it) {
                    show()
                }
            }
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Non-empty text collapses the bar. Clearing the text does not expand it again.
        if (text.isNullOrEmpty().not()) {
            hide()
        }
    }
}
