package app.jalnenia.timeline.ui.module.main.timeline.edit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Draws the loudness samples in recList as vertical bars from the middle line, newest on the right.
 * The recorder or the player adds the samples; while started and not paused the view redraws every
 * frame.
 */
class AudioWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val recList = ArrayList<Short>()

    /**
     * How many bars fit the width; 0 until the view is laid out.
     */
    var lineSize = 0
        private set

    private var lineWidth = 2
    private var offset = 3
    private var drawBase = true
    private var running = false
    private var paused = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF2F80ED.toInt()
        strokeWidth = lineWidth.toFloat()
    }

    fun setWaveLineWidth(width: Int) {
        lineWidth = width
        paint.strokeWidth = width.toFloat()
        lineSize = this.width / (lineWidth + offset)
    }

    fun setOffset(offset: Int) {
        this.offset = offset
        lineSize = width / (lineWidth + offset)
    }

    fun setDrawBase(drawBase: Boolean) {
        this.drawBase = drawBase
        invalidate()
    }

    fun start() {
        running = true
        paused = false
        postInvalidateOnAnimation()
    }

    fun setPause(paused: Boolean) {
        this.paused = paused
        invalidate()
    }

    fun setLoading(loading: Boolean) {
        running = loading
        invalidate()
    }

    fun clearWave() {
        running = false
        recList.clear()
        invalidate()
    }

    fun resetWave() {
        recList.clear()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        lineSize = w / (lineWidth + offset)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val middle = height / 2f
        if (drawBase) {
            canvas.drawLine(0f, middle, width.toFloat(), middle, paint)
        }
        val step = lineWidth + offset
        val shown = if (lineSize > 0) recList.takeLast(lineSize) else recList
        var x = width - shown.size * step + lineWidth / 2f
        for (sample in shown) {
            val half = maxOf(lineWidth / 2f, sample / 32767f * middle)
            canvas.drawLine(x, middle - half, x, middle + half, paint)
            x += step
        }
        if (running && !paused) {
            postInvalidateOnAnimation()
        }
    }
}
