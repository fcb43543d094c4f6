/*
 * Shows text with #label# tags highlighted over rounded backgrounds. When the attribute read by
 * RoundBgAttrs is enabled, setText passes incoming text through HashTagHelper.highlightLabels.
 * onDraw paints backgrounds for any Spanned text through RoundBgDrawer, beneath the normal text.
 */
package app.jalnenia.timeline.ui.widget.roundbgtext

import android.content.Context
import android.graphics.Canvas
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

class RoundedBgTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val renderer: RoundBgDrawer
    private val highlightEnabled: Boolean

    init {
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
        highlightEnabled = roundedAttrs.isEnabled
        // The super constructor may already have called setText while highlightEnabled was still
        // false, so the text is set again to apply highlighting.
        if (highlightEnabled) {
            setText(text)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val current = text
        if (current is Spanned && layout != null) {
            val translateX = totalPaddingLeft.toFloat()
            val translateY = totalPaddingTop.toFloat()
            val save = canvas.save()
            canvas.translate(translateX, translateY)
            // Restoring in finally keeps the translation from reaching super.onDraw if drawLabels
            // throws.
            try {
                renderer.drawLabels(canvas, current, layout)
            } finally {
                canvas.restoreToCount(save)
            }
        }
        super.onDraw(canvas)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        if (text == null || !highlightEnabled) {
            super.setText(text, type)
        } else {
            // toString() drops any spans the caller passed in, so only the tag spans from
            // highlightLabels remain.
            super.setText(HashTagHelper.highlightLabels(context, text.toString()), type)
        }
    }
}
