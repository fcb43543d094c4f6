/*
 * Flag view for the color picker: for each non-null color it shows the hex code without its alpha
 * digits and fills a swatch with the color.
 */
package app.jalnenia.timeline.ui.module.search.result.label

import android.content.Context
import android.view.View
import android.widget.TextView
import app.jalnenia.timeline.R
import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.flag.FlagView

class LabelColorDialog(context: Context) : FlagView(context, R.layout.dialog_label_color) {

    override fun onRefresh(envelope: ColorEnvelope?) {
        // A null envelope leaves the previous text and swatch unchanged.
        if (envelope == null) {
            return
        }
        val tvColor: TextView = findViewById(R.id.tvColor)
        val alphaSelector: View = findViewById(R.id.vColor)
        // 去掉十六进制值开头的两位透明度
        tvColor.text = "#" + envelope.hexCode.replaceRange(0 until 2, "")
        // The swatch uses the full ARGB int, so it keeps the alpha that the text drops.
        alphaSelector.setBackgroundColor(envelope.color)
    }
}
