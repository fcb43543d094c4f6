/*
 * Shows a password-strength tip as an icon with a styled message. The constructor inflates
 * view_password_tips into this view and applies level 0 at once. A new view therefore shows the
 * level 0 icon, style and text until setLevel is called again.
 */
package app.jalnenia.timeline.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.jalnenia.timeline.R

import kotlinx.android.synthetic.main.view_password_tips.*

class PasswordTipsView : ConstraintLayout {

    var contentView: View

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        contentView = View.inflate(context, R.layout.view_password_tips, this)
        setLevel(0)
    }

    // Levels 0 to 3 each choose an icon, a text style and a string. Any other value leaves all
    // three unchanged, but the text size is still reset.
    fun setLevel(level: Int) {
        when (level) {
            0 -> {
                iconImageView.setImageResource(R.drawable.ic_pop_level0)
                textView.setTextAppearance(context, R.style.TextGray)
                textView.text = context.getString(R.string.pop_wrong)
            }
            1 -> {
                iconImageView.setImageResource(R.drawable.ic_pop_level1)
                textView.setTextAppearance(context, R.style.TextMain)
                textView.text = context.getString(R.string.pop_weak)
            }
            2 -> {
                iconImageView.setImageResource(R.drawable.ic_pop_level2)
                textView.setTextAppearance(context, R.style.TextWarning)
                textView.text = context.getString(R.string.pop_good)
            }
            3 -> {
                iconImageView.setImageResource(R.drawable.ic_pop_level3)
                textView.setTextAppearance(context, R.style.TextTitleSmall)
                textView.text = context.getString(R.string.pop_strong)
            }
        }
        // This runs after the branch because setTextAppearance can apply the size from the style.
        // It keeps every level at 14sp.
        textView.textSize = 14f
    }
}
