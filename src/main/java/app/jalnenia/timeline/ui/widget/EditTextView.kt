/*
 * A composite input field built from an inflated layout: a text box with a coloured underline,
 * error and tip labels, an optional area-code label, a password visibility toggle and a "send"
 * label that runs a one-second countdown. The constructor reads styled attributes and applies them
 * through the same setters callers use, then wires listeners. The countdown state is shared by
 * startCount, resetCount, refreshSendText and the attach/detach callbacks. startCount sets
 * counting and launches a coroutine that lowers count each second and redraws the label. Detaching
 * cancels that job, and reattaching restarts it if counting is still true.
 */
package app.jalnenia.timeline.ui.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util.dpToPx
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EditTextView : ConstraintLayout {

    var view: View
    var showPassword = false

    /**
     * Holds 5dp in pixels, set in the constructor before setToggleEnable uses it as vertical
     * padding and, times six, as right padding.
     */
    var padding5 = 0
    /**
     * Seconds left in the countdown; it goes back to 60 when it reaches zero or when resetCount
     * runs.
     */
    var count = 60
    private var counting = false
    /**
     * Holds the running countdown so it can be cancelled before a restart and on detach.
     */
    private var countJob: Job? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        view = ViewGroup.inflate(context, R.layout.view_edit_text, this)
        padding5 = dpToPx(5)


        // Attributes are read by numeric index into the EditTextView styleable, so each index must
        // match that attribute's position in the styleable.
        var typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextView, 0, 0)


        var tips = typedArray.getText(6)
        tips?.let {
            findViewById<TextView>(R.id.tipsTextView).text = tips
        }


        var editHint = typedArray.getText(3)
        editHint?.let { findViewById<EditText>(R.id.editTextView).hint = editHint }


        var content = typedArray.getText(5)
        content?.let {
            // Goes through setText so the cursor also lands at the end of the initial content.
            setText(content)
        }


        var errorEnable = typedArray.getBoolean(2, false)
        // Runs even when the attribute is absent, so the error label is hidden by default.
        setErrorEnable(errorEnable)


        var errorText = typedArray.getText(1)
        errorText?.let {
            setErrorText(errorText)
        }


        var isToggleEnable = typedArray.getBoolean(7, false)
        // Runs with false by default, which hides the toggle and removes the extra right padding.
        setToggleEnable(isToggleEnable)


        val inputType = typedArray.getInt(4, InputType.TYPE_CLASS_TEXT)
        findViewById<EditText>(R.id.editTextView).inputType = inputType


        // Shows the find_password string at first; refreshSendText replaces it with send_code or
        // the countdown once startCount or resetCount runs.
        findViewById<TextView>(R.id.sendTextView).text = context.getString(R.string.find_password)

        var areaCodeEnable = typedArray.getBoolean(0, false)
        if (areaCodeEnable) findViewById<TextView>(R.id.tvAreaCode).visibility = VISIBLE

        typedArray.recycle()


        initListeners()

    }


    fun addTextWatcher(t: TextWatcher): Unit {
        findViewById<EditText>(R.id.editTextView).addTextChangedListener(t)
    }


    fun removeTextWatcher(t: TextWatcher): Unit {
        findViewById<EditText>(R.id.editTextView).removeTextChangedListener(t)
    }


    fun clearText(): Unit {
        findViewById<EditText>(R.id.editTextView).text.clear()
    }


    /**
     * Picks the label from counting: with counting true and count 42, it formats last_time with 42
     * in gray; otherwise it shows send_code in the primary colour.
     */
    fun refreshSendText() {
        if (counting) {
            findViewById<TextView>(R.id.sendTextView).setText(context.getString(R.string.last_time, count))
            findViewById<TextView>(R.id.sendTextView).setTextColor(resources.getColor(R.color.gray))
        } else {
            findViewById<TextView>(R.id.sendTextView).setText(context.getString(R.string.send_code))
            findViewById<TextView>(R.id.sendTextView).setTextColor(resources.getColor(R.color.color_primary))
        }

    }


    fun startCount() {
        this.counting = true
        refreshSendText()

        // Counts down once per second until the counter is stopped or reaches zero
        countJob?.cancel()
        // The previous job is cancelled first so two loops never lower count together. Trace: the
        // label shows 60 at once, then 59 after one second, and so on. When count drops from 1 to
        // 0, it is reset to 60, counting turns false, the label shows send_code and the loop ends.
        countJob = MainScope().launch {
            // Exits without ticking if counting was cleared before the coroutine first ran.
            if (!isCounting()) return@launch
            delay(1000)
            while (true) {
                if (--count <= 0) {
                    count = 60
                    setCounter(false)
                }
                refreshSendText()
                if (!isCounting()) break
                delay(1000)
            }

        }

    }


    fun resetCount() {
        // Does not cancel countJob; the label switches to send_code at once, and a running loop
        // stops at its next tick because counting is false.
        count = 60
        this.counting = false
        refreshSendText()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the loop after a reattach. count keeps its value, so the countdown resumes from
        // where it was cut off rather than from 60.
        if (counting && countJob?.isActive != true) startCount()
    }

    override fun onDetachedFromWindow() {
        // Cancelled here so the coroutine stops updating the label of a detached view.
        countJob?.cancel()
        super.onDetachedFromWindow()
    }


    val text: String get() {
        return findViewById<EditText>(R.id.editTextView).text.toString()
    }


    fun setAreaCodeEnable(enable: Boolean) {
        if (enable) findViewById<TextView>(R.id.tvAreaCode).visibility = VISIBLE else findViewById<TextView>(R.id.tvAreaCode).visibility = GONE
    }


    fun setClickToggleListener(l: OnClickListener) {
        findViewById<ImageButton>(R.id.toggleButton).setOnClickListener(l)
    }


    /**
     * Only flips the flag; it neither redraws the label nor starts or stops the loop by itself.
     */
    fun setCounter(value: Boolean): Unit {
        this.counting = value
    }


    fun isCounting(): Boolean {
        return this.counting
    }


    /**
     * The underline is hidden while disabled and shown again when enabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<EditText>(R.id.editTextView).isEnabled = enabled
        if (enabled) {
            findViewById<View>(R.id.lineView).visibility = VISIBLE
        } else {
            findViewById<View>(R.id.lineView).visibility = GONE
        }
    }


    fun setErrorEnable(enable: Boolean) {
        if (enable) findViewById<TextView>(R.id.errorTextView).visibility = VISIBLE else findViewById<TextView>(R.id.errorTextView).visibility = GONE
    }


    /**
     * An empty error restores the underline colour that focus would give it; any other text turns
     * the underline red. A later focus change overwrites the red through setLineVisibility.
     */
    fun setErrorText(error: CharSequence) {
        if (error.isEmpty()) {
            findViewById<TextView>(R.id.errorTextView).text = ""
            if (findViewById<EditText>(R.id.editTextView).isFocused) {
                findViewById<View>(R.id.lineView).setBackgroundResource(R.color.color_primary)
            } else {
                findViewById<View>(R.id.lineView).setBackgroundResource(R.color.bg_main)
            }
        } else {
            findViewById<TextView>(R.id.errorTextView).text = error
            findViewById<View>(R.id.lineView).setBackgroundResource(R.color.red)
        }

    }


    fun setHint(hint: CharSequence): Unit {
        findViewById<EditText>(R.id.editTextView).hint = hint
    }


    fun setInputType(inputType: Int): Unit {
        findViewById<EditText>(R.id.editTextView).inputType = inputType
    }


    /**
     * Changes the underline's background colour rather than its visibility: primary colour when
     * true, bg_main when false.
     */
    fun setLineVisibility(visible: Boolean) {
        if (visible) {
            findViewById<View>(R.id.lineView).setBackgroundResource(R.color.color_primary)
        } else {
            findViewById<View>(R.id.lineView).setBackgroundResource(R.color.bg_main)
        }
    }


    /**
     * A negative value clears every filter; any other value replaces all filters with a single
     * length limit.
     */
    fun setMaxLength(maxLength: Int) {
        if (maxLength >= 0) {
            findViewById<EditText>(R.id.editTextView).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        } else {
            findViewById<EditText>(R.id.editTextView).filters = arrayOf()
        }

    }


    fun setOnSendClickListener(l: OnClickListener) {
        findViewById<TextView>(R.id.sendTextView).setOnClickListener(l)
    }


    fun setSendEnable(enable: Boolean) {
        if (enable) findViewById<TextView>(R.id.sendTextView).visibility = VISIBLE else findViewById<TextView>(R.id.sendTextView).visibility = GONE
    }

    fun setText(text: CharSequence) {
        findViewById<EditText>(R.id.editTextView).setText(text)
        // Moves the cursor to the end of the new text.
        findViewById<EditText>(R.id.editTextView).setSelection(findViewById<EditText>(R.id.editTextView).length())
    }

    fun setTips(tips: String) {
        findViewById<TextView>(R.id.tipsTextView).text = tips
    }

    fun setToggleEnable(enable: Boolean) {
        if (enable) {
            findViewById<ImageButton>(R.id.toggleButton).visibility = VISIBLE
            // The right padding is 6 × 5dp = 30dp, which keeps typed text clear of the toggle
            // button.
            findViewById<EditText>(R.id.editTextView).setPadding(0, padding5, 6 * padding5, padding5)
        } else {
            findViewById<ImageButton>(R.id.toggleButton).visibility = GONE
            findViewById<EditText>(R.id.editTextView).setPadding(0, padding5, 0, padding5)
        }
    }

    fun initListeners() {

        findViewById<EditText>(R.id.editTextView).setOnFocusChangeListener { _, hasFocus -> setLineVisibility(hasFocus) }


        findViewById<ImageButton>(R.id.toggleButton).setOnClickListener { v -> onToggleClick(v) }


        // Taps are ignored while a countdown runs. setOnSendClickListener replaces this listener,
        // so after it is called, tapping no longer starts the countdown.
        findViewById<TextView>(R.id.sendTextView).setOnClickListener { if (!isCounting()) startCount() }

    }


    /**
     * Flips showPassword and switches between the visible and hidden password input types along
     * with the matching icon, then puts the cursor back at the end of the text.
     */
    fun onToggleClick(clickedView: View) {
        showPassword = !showPassword
        if (showPassword) {
            findViewById<ImageButton>(R.id.toggleButton).setImageResource(R.drawable.ic_toggle_show)
            findViewById<EditText>(R.id.editTextView).inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
        } else {
            findViewById<ImageButton>(R.id.toggleButton).setImageResource(R.drawable.ic_toggle_hide)
            findViewById<EditText>(R.id.editTextView).inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        }
        findViewById<EditText>(R.id.editTextView).setSelection(findViewById<EditText>(R.id.editTextView).length())
    }
}
