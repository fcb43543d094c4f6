package app.jalnenia.timeline.ui.widget.search

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.jalnenia.timeline.R
import kotlinx.android.synthetic.main.view_poi_sheet.view.*

/**
 * Title bar of the place screens: a back button that leaves the screen, and a menu button whose
 * click and visibility the screen sets.
 */
class PoiSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_poi_sheet, this)
        ivBack.setOnClickListener {
            (context as Activity).onBackPressed()
        }
    }

    fun setMenuOnClickListener(listener: View.OnClickListener) {
        ivMenu.setOnClickListener(listener)
    }

    fun setMenuVisibility(visibility: Int) {
        ivMenu.visibility = visibility
    }
}
