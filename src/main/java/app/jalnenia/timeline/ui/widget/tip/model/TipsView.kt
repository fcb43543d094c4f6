/*
 * Full-screen overlay that steps through a list of tips. setTips loads the list and shows the
 * first tip. When the current tip allows dismissal by clicking the screen, each ACTION_UP advances
 * through showNextTip. That method fires the listeners, swaps in the next tip's state and runs the
 * outgoing tip's transition. After the last tip, the view removes itself and calls the
 * total-dismiss listener. onDraw paints the mask on an offscreen layer, cuts the target out with
 * XOR, and then draws the operation card. setTips must run before the view draws or is touched,
 * because the current params are lateinit.
 */
package app.jalnenia.timeline.ui.widget.tip.model

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import app.jalnenia.timeline.ui.widget.blur.BaseTipsView
import app.jalnenia.timeline.ui.widget.blur.BlurFacade
import app.jalnenia.timeline.ui.widget.tip.Action
import app.jalnenia.timeline.ui.widget.tip.CallbackBlurView
import app.jalnenia.timeline.ui.widget.tip.CanvasDrawer
import app.jalnenia.timeline.ui.widget.tip.draw.TipOperationDrawParams
import app.jalnenia.timeline.ui.widget.tip.draw.TipOperationParams

class TipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTipsView(context, attrs, defStyleAttr), CanvasDrawer {

    /**
     * Public so that TipUpdateListener can overwrite it on each animation frame. drawMask and draw
     * read it to place the cutout.
     */
    lateinit var currentTipDrawParams: TipDrawParams
    /**
     * When this is null, drawOperation draws no card.
     */
    var currentTipOperationDrawParams: TipOperationDrawParams? = null

    private var tips = mutableListOf<Pair<TipParams, TipOperationParams?>>()
    /**
     * Index into tips of the tip being shown, from 0 to tips.size - 1.
     */
    private var currentIndex: Int = 0
    private var totalDismissListener: Action? = null
    private lateinit var currentTipParams: TipParams
    private var currentTipOperation: TipOperationParams? = null
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Replaced by setMaskColor; TipsBuilder always passes its own color.
     */
    private var maskColor = Color.argb(204, 0, 0, 0)
    /**
     * Drawing the same opaque shape a second time with XOR clears the pixels where both drawings
     * overlap, which leaves a hole in the mask.
     */
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.XOR)

    init {
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        // Needed so that onDraw runs even if the base class opts out of drawing.
        setWillNotDraw(false)
    }

    /**
     * The dismiss listener receives the old index. The index is then incremented before
     * updateCurrentTip, so onShow receives the new one. updateCurrentTip sets the next tip's final
     * params, and a Move animation then drives currentTipDrawParams from the old tip's params to
     * the new ones.
     */
    private fun showNextTip() {
        if (hasNextTip()) {
            val currentTip = tips[currentIndex].first
            // This local shadows the field, which is why the branch below writes
            // this.currentTipOperation.
            val currentTipOperation = tips[currentIndex].second
            currentTip.onTipDismissListener?.onDismiss(currentTip, currentIndex)
            currentIndex++
            val nextTip = tips[currentIndex].first
            val nextTipOperation = tips[currentIndex].second
            updateCurrentTip(nextTip, nextTipOperation)
            currentTip.showNextTipAnimatorStyle.animate(
                this,
                currentTip.calculateDrawParams(),
                nextTip.calculateDrawParams()
            )
            val currentTipOperationDrawP = currentTipOperation?.createDrawParams()
            val nextTipOperationDrawP = nextTipOperation?.createDrawParams()
            // If either tip has no operation draw params, the card is cleared for the new tip.
            // This overrides what updateCurrentTip just set.
            if (currentTipOperationDrawP == null || nextTipOperationDrawP == null) {
                this.currentTipOperation = null
                currentTipOperationDrawParams = null
            } else {
                currentTipOperation!!.showNextOperationAnimatorStyle.animate(
                    this,
                    currentTipOperationDrawP,
                    nextTipOperationDrawP
                )
            }
        } else {
            (parent as ViewGroup).removeView(this)
            totalDismissListener?.perform()
        }
    }


    /**
     * For example, with 3 tips, indexes 0 and 1 have a next tip and index 2 does not. With a
     * single tip, this is false straight away.
     */
    private fun hasNextTip() = currentIndex < tips.size - 1

    private fun drawMask(canvas: Canvas) {
        // 新建图层，遮罩和挖空只作用在这一层上
        val sc = canvas.saveLayer(null, null)
        // 画遮罩背景
        canvas.drawColor(maskColor)
        // 画目标区域
        currentTipParams.tipStyle.drawShape(
            canvas,
            paint,
            currentTipDrawParams.targetX,
            currentTipDrawParams.targetY,
            currentTipDrawParams.targetWidth,
            currentTipDrawParams.targetHeight,
            currentTipDrawParams.padding,
            currentTipDrawParams.radius
        )
        // XOR is applied only to the second pass; the first pass paints the shape opaque so that
        // XOR can erase it.
        paint.xfermode = xfermode
        // 用 XOR 再画一次，挖空目标区域
        currentTipParams.tipStyle.drawShape(
            canvas,
            paint,
            currentTipDrawParams.targetX,
            currentTipDrawParams.targetY,
            currentTipDrawParams.targetWidth,
            currentTipDrawParams.targetHeight,
            currentTipDrawParams.padding,
            currentTipDrawParams.radius
        )
        // Reset so that the first pass of the next frame draws normally.
        paint.xfermode = null
        // Composites the punched mask layer onto the view's canvas.
        canvas.restoreToCount(sc)
    }

    private fun drawOperation(canvas: Canvas) {
        // The title and description layouts draw at the origin, so each one is translated into
        // place inside its own save/restore pair.
        currentTipOperationDrawParams?.run {
            canvas.drawRoundRect(
                x, y, x + width, y + height, radius, radius, backgroundPaint
            )
            canvas.save()
            canvas.translate(titleX, titleY)
            titleStaticLayout.draw(canvas)
            canvas.restore()
            canvas.save()
            canvas.translate(descX, descY)
            descStaticLayout.draw(canvas)
            canvas.restore()
            // The arrow triangle is drawn only when there is an icon, and it uses backgroundPaint
            // so that it matches the card.
            icon?.also {
                canvas.drawBitmap(it, iconX, iconY, Paint(Paint.ANTI_ALIAS_FLAG))
                // 三角箭头
                val p = Path()
                p.moveTo(arrow1X, arrow1Y)
                p.lineTo(arrow2X, arrow2Y)
                p.lineTo(arrow3X, arrow3Y)
                p.close()
                canvas.drawPath(p, backgroundPaint)
            }
        }
    }

    /**
     * Draw params are computed fresh from the tip. onShow fires only after all current state has
     * been updated.
     */
    private fun updateCurrentTip(tipParams: TipParams, tipOperation: TipOperationParams?) {
        currentTipParams = tipParams
        currentTipDrawParams = currentTipParams.calculateDrawParams()
        currentTipOperation = tipOperation
        currentTipOperationDrawParams = currentTipOperation?.createDrawParams()
        currentTipParams.onTipShowListener?.onShow(tipParams, currentIndex)
    }

    /**
     * Implements CanvasDrawer, which is passed to CallbackBlurView. This is the same two-pass XOR
     * cutout as drawMask, but it draws on the caller's canvas and paint, with no layer or mask
     * color. It clears the xfermode on the caller's paint when it finishes.
     */
    override fun draw(canvas: Canvas, paint: Paint) {
        currentTipParams.tipStyle.drawShape(
            canvas,
            paint,
            currentTipDrawParams.targetX,
            currentTipDrawParams.targetY,
            currentTipDrawParams.targetWidth,
            currentTipDrawParams.targetHeight,
            currentTipDrawParams.padding,
            currentTipDrawParams.radius
        )
        paint.xfermode = xfermode
        currentTipParams.tipStyle.drawShape(
            canvas,
            paint,
            currentTipDrawParams.targetX,
            currentTipDrawParams.targetY,
            currentTipDrawParams.targetWidth,
            currentTipDrawParams.targetHeight,
            currentTipDrawParams.padding,
            currentTipDrawParams.radius
        )
        paint.xfermode = null
    }

    /**
     * Destroys any earlier controller before replacing it, so that only one is held at a time. The
     * controller is returned so that TipsBuilder can chain its blur settings.
     */
    override fun createBlurController(rootView: ViewGroup): BlurFacade {
        blurController.destroy()
        val controller = CallbackBlurView(this, rootView, blurConfig, this)
        blurController = controller
        return controller
    }

    /**
     * The mask is drawn before the operation card so that the card sits above it.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawMask(canvas)
        drawOperation(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // All events are consumed, because the view only receives ACTION_UP if it accepts the
        // gesture. Only ACTION_UP advances to the next tip. A null event is consumed but ignored.
        if (currentTipParams.isClickScreenAutoDismiss) {
            if (event?.actionMasked == MotionEvent.ACTION_UP) {
                showNextTip()
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * This does not invalidate the view; the new color applies on the next draw.
     */
    fun setMaskColor(maskColor: Int) {
        this.maskColor = maskColor
    }

    fun setOnTotalTipsDismissListener(listener: Action?) {
        totalDismissListener = listener
    }

    /**
     * Entries are copied into the view's own list. The first tip's onShow fires immediately, with
     * the current value of currentIndex.
     */
    fun setTips(tips: List<Pair<TipParams, TipOperationParams?>>) {
        if (tips.isEmpty()) {
            throw IllegalArgumentException("Tips must be > 0")
        }
        this.tips.clear()
        this.tips.addAll(tips)
        val firstTip = tips[0].first
        val firstTipOperation = tips[0].second
        updateCurrentTip(firstTip, firstTipOperation)
    }

}
