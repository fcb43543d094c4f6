package ext.android.core.text

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Calls [onChanged] with the field's text after every edit. */
object TextWatchHelper {
    fun watch(editText: EditText, onChanged: (CharSequence) -> Unit) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                onChanged(s)
            }
        })
    }
}
