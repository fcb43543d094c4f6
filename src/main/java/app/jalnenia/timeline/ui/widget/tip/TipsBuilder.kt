/*
 * Collects tips, each with an optional operation card, and on show() hands them to a new TipsView.
 * That view is added full-screen over the activity's decor view, with blur turned on. Each
 * operation's draw params are fixed when addTip runs, not when its tip appears.
 */
package app.jalnenia.timeline.ui.widget.tip

import android.app.Activity
import android.graphics.Color
import android.widget.FrameLayout
import app.jalnenia.timeline.ui.widget.blur.BlurConfig
import app.jalnenia.timeline.ui.widget.tip.draw.TipOperationParams
import app.jalnenia.timeline.ui.widget.tip.model.TipParams
import app.jalnenia.timeline.ui.widget.tip.model.TipsView

/**
 * The default mask is white at alpha 204 of 255. The decor view is cast to FrameLayout, and that
 * cast throws if the decor view is some other type.
 */
class TipsBuilder @JvmOverloads constructor(activity: Activity, private val maskColor: Int = Color.argb(204, 255, 255, 255)) {

    private val tips = mutableListOf<Pair<TipParams, TipOperationParams?>>()
    private var dismissListener: Action? = null
    private val decorView = activity.window.decorView as FrameLayout

    fun addTip(tipParams: TipParams, operation: TipOperationParams?) = apply {
        operation?.setDrawParams(tipParams.calculateDrawParams())
        tips.add(tipParams to operation)
    }

    fun setDismissListener(listener: Action?) = apply {
        this.dismissListener = listener
    }

    fun show() {
        // Returning early here means TipsView.setTips is never reached with an empty list, which
        // would throw.
        if (tips.isEmpty()) {
            return
        }
        val view = TipsView(decorView.context)
        view.setMaskColor(maskColor)
        view.setTips(tips)
        view.setOnTotalTipsDismissListener(dismissListener)
        view.createBlurController(decorView)
            .setBlurConfig(BlurConfig(decorView.context))
            .setBlurRadius(5f)
            .setBlurEnabled(true)
        decorView.addView(view, FrameLayout.LayoutParams(-1, -1))
    }
}
