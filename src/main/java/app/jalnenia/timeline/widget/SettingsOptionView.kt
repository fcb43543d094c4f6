/*
 * Settings row that shows a name, a description, an optional arrow and a point view whose
 * visibility callers toggle. The constructor inflates the layout, then takes the text and the
 * arrow flag from the SettingsOption styled attributes. The setters change the same views
 * afterwards.
 */
package app.jalnenia.timeline.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import app.jalnenia.timeline.R

import kotlinx.android.synthetic.main.view_settings_option.*

import skin.support.constraint.SkinCompatConstraintLayout

/**
 * <p>
 * - 带有描述与小红点的Item
 */
class SettingsOptionView : SkinCompatConstraintLayout {

    var view: View

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        view = inflate(context, R.layout.view_settings_option, this)

        // Attributes are read by index: 1 fills the name, 0 fills the description, and 2 controls
        // the arrow, which is shown when that attribute is absent.
        val a = context.obtainStyledAttributes(attrs, R.styleable.SettingsOption, 0, 0)
        val name = a.getText(1)
        if (name != null) {
            nameTextView.text = name
        }
        val desc = a.getText(0)
        if (desc != null) {
            descTextView.text = desc
        }
        val showArrow = a.getBoolean(2, true)
        if (showArrow) {
            arrowImageView.visibility = View.VISIBLE
        } else {
            arrowImageView.visibility = View.GONE
        }
        // The TypedArray is recycled only after every read.
        a.recycle()
    }

    fun setNameText(text: String) {
        nameTextView.text = text
    }

    fun setDescText(text: String) {
        descTextView.text = text
    }

    fun setPointVisiable(visible: Boolean) {
        if (visible) {
            pointView.visibility = View.VISIBLE
        } else {
            pointView.visibility = View.GONE
        }
    }

}
