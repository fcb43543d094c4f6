/*
 * When the box gains focus while empty, it waits 300 ms, then grows a thick rounded line from off
 * the left edge with an icon spinning at its tip, pushing the text start rightwards. Any non-empty
 * text animates the line back. The current ValueAnimator writes the shared progress field, from 0
 * to 1, and onDraw reads it. onDraw also paints rounded backgrounds behind #label# spans through
 * RoundBgDrawer before the text is drawn.
 */
package app.jalnenia.timeline.ui.widget.roundbgtext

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
import app.jalnenia.timeline.util.dpToPxFloat

/**
 * 输入框: 内容为空且获得焦点时, 在文字前展开一条带旋转图标的线; 同时为 #标签# 绘制圆角背景
 */
class LogoEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private var progress = 0f
    /**
     * Holds the target state. It is set as soon as an animation starts, so a second call in the
     * same direction returns at once.
     */
    private var expanded = false
    private var animator = ValueAnimator()
    private val paint: Paint
    private val lineLength: Float
    private val iconSize: Float
    private val linePadding: Float
    private var icon: Bitmap? = null
    private var showLine = true
    private var showText = true
    private var baseline: Float
    private val startPadding: Int
    private val renderer: RoundBgDrawer

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.LogoEditText)
        lineLength = array.getDimension(0, 30f.dpToPxFloat())
        iconSize = array.getDimension(4, 24f.dpToPxFloat())
        linePadding = array.getDimension(6, 3f.dpToPxFloat())
        showLine = array.getBoolean(5, true)
        icon = array.getDrawable(2)?.toBitmap(iconSize.toInt(), iconSize.toInt())
        showText = array.getBoolean(1, showText)
        paint = Paint().apply {
            color = array.getColor(3, Color.BLUE)
            strokeCap = Paint.Cap.ROUND
            // The stroke is the icon size plus linePadding on each side. With the defaults the
            // line is 30 dp thick, and its round caps leave 3 dp around the icon.
            strokeWidth = iconSize + 2 * linePadding
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
            textSize = this@LogoEditText.textSize
        }
        array.recycle()
        // Half the font's top-to-bottom height below the top padding. This is the y position of
        // both the line and the icon center.
        baseline = paddingTop + (paint.fontMetrics.bottom - paint.fontMetrics.top) / 2
        // Captured once, so the padding that onDraw keeps changing is always measured from the
        // original start padding.
        startPadding = paddingStart
        val roundedAttrs = RoundBgAttrs(context, attrs)
        renderer = RoundBgDrawer(
            context,
            roundedAttrs.horizontalPadding,
            roundedAttrs.verticalPadding,
            roundedAttrs.singleDrawable,
            roundedAttrs.leftDrawable,
            roundedAttrs.midDrawable,
            roundedAttrs.rightDrawable
        )
    }

    fun collapse() {
        if (!expanded) return
        if (animator.isRunning) animator.cancel()
        animator = ValueAnimator.ofFloat(progress, 0f).apply {
            // Duration scales with the distance left, so a collapse starting at progress 0.5 lasts
            // 150 ms.
            duration = (300 * progress).toLong()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
        }
        animator.start()
        expanded = false
    }

    fun expand() {
        if (expanded) return
        if (animator.isRunning) animator.cancel()
        animator = ValueAnimator.ofFloat(progress, 1f).apply {
            duration = (300 * (1 - progress)).toLong()
            startDelay = 300L
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
        }
        animator.start()
        expanded = true
    }

    override fun onDraw(canvas: Canvas) {
        if (showLine) {
            val min = -iconSize - linePadding
            // The line starts off the view, iconSize plus linePadding left of 0, and its end moves
            // to lineLength as progress reaches 1. With the defaults it runs from -27 dp to 30 dp
            // when fully expanded.
            val max = (lineLength - min) * progress + min
            canvas.drawLine(min, baseline, max, baseline, paint)
            icon?.let { icon ->
                val matrix = Matrix()
                // 以图标中心旋转后再移动到线的末端
                matrix.postTranslate(-iconSize / 2, -iconSize / 2)
                matrix.postRotate(progress * 360f)
                // The half-size terms cancel. After centering and rotating, the icon center lands
                // at (max, baseline), the end of the line, and it turns one full circle over the
                // animation.
                matrix.postTranslate(max - iconSize / 2 + iconSize / 2, -iconSize / 2 + baseline + iconSize / 2)
                canvas.drawBitmap(icon, matrix, null)
            }
            // progress counts twice here, once inside max and once as a factor. The added padding
            // is 0 at progress 0 and, with the defaults, 30 + 12 + 3 = 45 dp at progress 1.
            setPaddingRelative(startPadding + ((max + iconSize / 2 + linePadding) * progress).toInt(), paddingTop, paddingEnd, paddingBottom)
        }
        if (showText && layout != null && text != null) {
            // Label backgrounds are drawn in layout coordinates, so the canvas is shifted to the
            // text origin and back. super.onDraw then paints the text over them.
            canvas.translate(paddingStart.toFloat(), paddingTop.toFloat())
            renderer.drawLabels(canvas, text!!, layout)
            canvas.translate(-paddingStart.toFloat(), -paddingTop.toFloat())
        }
        super.onDraw(canvas)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (focused) {
            if (text.isNullOrEmpty()) expand()
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (!text.isNullOrEmpty()) collapse()
    }

}
