/*
 * A settings row with a title, an optional description, a leading flag icon and a toggle icon, all
 * filled from XML attributes when it is inflated. Its selected state is not kept on the row itself
 * but forwarded to the toggle icon, so the icon's selected drawable state shows the setting.
 */
package app.jalnenia.timeline.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util.dpToPx
import app.jalnenia.timeline.util.dpToPxFloat
import app.jalnenia.timeline.util.isNotEmpty

class SettingsToggleItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Reads and writes the toggle icon's state, so the icon must already be inflated.
     */
    override fun isSelected(): Boolean {
        return findCachedView(R.id.ivToggleIcon)!!.isSelected
    }

    override fun setSelected(selected: Boolean) {
        findCachedView(R.id.ivToggleIcon)!!.isSelected = selected
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_settings_toggle, this)

        // Attributes are read by index from 0 to 5, so the indices follow the attribute order of
        // the SettingsToggleItem styleable: text, text color, description, flag icon, text size,
        // toggle icon.
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.SettingsToggleItem)
        findCachedView(R.id.tvText)!!.apply {
            this as TextView
            val defText: CharSequence? = array.getText(0)
            text = defText
            // Falls back to R.color.text3 when no color is given.
            setTextColor(array.getColor(1, resources.getColor(R.color.text3)))
            // getDimension already returns pixels, hence COMPLEX_UNIT_PX; the default is 16dp
            // converted to pixels.
            setTextSize(TypedValue.COMPLEX_UNIT_PX,
                array.getDimension(4, dpToPxFloat(16f))
            )
        }

        val desc: CharSequence? = array.getText(2)
        findCachedView(R.id.tvDesc)!!.apply {
            // The description is hidden when isNotEmpty reports no text, so no empty line follows
            // the title.
            visibility = if (isNotEmpty(desc)) View.VISIBLE else View.GONE
            this as TextView
            text = desc
        }

        (findCachedView(R.id.ivFlagIcon) as ImageView).apply {
            val constraintLayout = layoutParams as ConstraintLayout.LayoutParams
            // The start margin is always set to 8dp in code, replacing whatever the layout file
            // gives.
            constraintLayout.marginStart = dpToPx(8)
            // With no icon attribute, the id is 0 and the image stays empty.
            setImageResource(array.getResourceId(3, 0))
        }

        (findCachedView(R.id.ivToggleIcon) as ImageView).setImageResource(array.getResourceId(5, 0))
        // The TypedArray must be recycled once all values are read.
        array.recycle()
    }


    /**
     * Returns the child view with the given id, caching it after the first lookup.
     */
    private var viewCache: java.util.HashMap<Int, View?>? = null
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null lookup is not kept as a hit, so a missing id is searched again on every call.
        var v = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }
}
