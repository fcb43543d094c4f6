/*
 * When a date-picker dialog appears, limits its wheel picker to 1 January 1970 through 31 December
 * 2077. The dialog must be a MaterialDialog whose view holds R.id.date_picker, or the cast throws.
 */
package app.jalnenia.timeline.ui.module.main.feeds

import android.content.DialogInterface
import app.jalnenia.timeline.R
import app.jalnenia.timeline.ui.widget.wheel_picker.DateWheelPicker
import com.afollestad.materialdialogs.MaterialDialog
import org.joda.time.DateTime

object DateRangeOnShowListener : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        (di as MaterialDialog)
            .view.findViewById<DateWheelPicker>(R.id.date_picker)
            .setDateRange(
                DateTime(1970, 1, 1, 0, 0),
                DateTime(2077, 12, 31, 0, 0)
            )
    }
}
