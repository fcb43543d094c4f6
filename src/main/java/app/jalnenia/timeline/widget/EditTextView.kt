/*
 * A compound input field for a form: a text box, a tips label, an error label, a colored
 * underline, a password-visibility toggle and a "send" label with a resend countdown. The
 * constructor inflates the layout and fills it from XML attributes, and every later method looks
 * up its child views by id. The `counting` flag links `startCount`, `setCounter`, `resetCount` and
 * `updateSendText`, and the countdown coroutine keeps running only while that flag stays true.
 */
package app.jalnenia.timeline.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util.DensityUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import skin.support.constraint.SkinCompatConstraintLayout

class EditTextView : SkinCompatConstraintLayout{
    lateinit var view :View
    var showPassword = false
    /**
     * Read by the countdown loop on every pass, so setting it to false from `setCounter` or
     * `resetCount` makes the loop exit once its current one-second delay ends.
     */
    private var counting = false
    private var countJob: Job? = null
    /**
     * Seconds left in the resend countdown; once it reaches zero, the loop sets it back to 60.
     */
    var count = 60;

    /**
     * 5dp converted to pixels in the constructor; `setToggleEnable` builds the text box's padding
     * from it.
     */
    var padding5 = 0;


    constructor(context: Context):this(context,null)

    @JvmOverloads
    constructor(context: Context, attrs:AttributeSet?,defStyleAttr:Int=0):super(context,attrs,defStyleAttr){
        view = inflate(context, R.layout.view_edit_text, this)
        padding5 = DensityUtil.dip2px(context,5f)
        // The attributes are read by index, and the index order below sets which child each value
        // reaches: 5 is the tips text, 2 the hint, 4 the initial text, 1 whether errors show, 0
        // the error text, 6 whether the toggle shows and 3 the input type.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextView, 0, 0)
        typeArray.getText(5)?.apply { findViewById<TextView>(R.id.tipsTextView).text=this }
        typeArray.getText(2)?.apply { findViewById<EditText>(R.id.editTextView).hint=this }
        // Goes through `setText`, so the cursor also lands at the end of the initial text.
        typeArray.getText(4)?.apply { this@EditTextView.setText(this) }
        setErrorEnable(typeArray.getBoolean(1,false))
        typeArray.getText(0)?.apply { this@EditTextView.setErrorText(this) }
        setToggleEnable(typeArray.getBoolean(6,false))
        // If index 3 is absent, the input type is 1.
        findViewById<EditText>(R.id.editTextView).inputType = typeArray.getInt(3,1)
        typeArray.recycle()
        initListeners()
    }

    /**
     * A click on the send label starts the countdown unless one is already running;
     * `setOnSendClickListener` replaces this handler.
     */
    fun initListeners() {
        // The underline takes the primary color while the box has focus and the line color when it
        // loses focus, even over an error color set earlier.
        findViewById<EditText>(R.id.editTextView).setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus){
                findViewById<View>(R.id.lineView).setBackgroundResource(R.color.colorPrimary)
            }else{
                findViewById<View>(R.id.lineView).setBackgroundResource(R.color.colorLine)
            }
        }
        findViewById<ImageButton>(R.id.toggleButton).setOnClickListener{
            togglePasswordVisibility(it)
        }
        findViewById<TextView>(R.id.sendTextView).setOnClickListener {
            //开始计数
            if(!isCounting()){
                startCount()
            }
        }
    }

    fun isCounting(): Boolean {
        return counting
    }

    /**
     * Shows the remaining seconds in the hint color while counting, and the plain resend text in
     * the primary color otherwise.
     */
    fun updateSendText(){
        if(counting){
            findViewById<TextView>(R.id.sendTextView).text =  context.getString(R.string.resend_after,count);
            findViewById<TextView>(R.id.sendTextView).setTextColor(resources.getColor(R.color.colorTextInputHint))
        }else{
            findViewById<TextView>(R.id.sendTextView).text =  context.getString(R.string.resend);
            findViewById<TextView>(R.id.sendTextView).setTextColor(resources.getColor(R.color.colorPrimary))
        }
    }

     fun startCount() {
        counting = true
         updateSendText()
         // Cancels any previous job first, so two loops never decrement `count` at the same time.
         countJob?.cancel()
         // Example: starting from 60, the label reads 59 after one second and 1 after 59 seconds;
         // on the 60th second `count` reaches 0, is set back to 60, counting turns off, the label
         // shows the resend text and the loop ends.
         countJob = MainScope().launch {
             while(isCounting()){
                 delay(1000)
                 count--
                 if(count<=0){
                     count = 60
                     setCounter(false)
                 }
                 updateSendText()
             }
         }

    }

    /**
     * Puts the counter back at 60 and clears the flag, then refreshes the label at once.
     */
    fun resetCount(){
        count = 60
        counting = false
        updateSendText()
    }

    fun togglePasswordVisibility(v:View) {
        showPassword = !showPassword
        if(showPassword){
            findViewById<ImageButton>(R.id.toggleButton).setImageResource(R.mipmap.ic_toggle_open)
            findViewById<EditText>(R.id.editTextView).inputType=  InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        }else{
            findViewById<ImageButton>(R.id.toggleButton).setImageResource(R.mipmap.ic_toggle_closed)
            findViewById<EditText>(R.id.editTextView).inputType=  InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // Keep the cursor at the end
        findViewById<EditText>(R.id.editTextView).setSelection(findViewById<EditText>(R.id.editTextView).length())
    }

    /**
     * When disabled, the underline is removed from the layout as well as the text box being
     * disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<EditText>(R.id.editTextView).isEnabled = enabled
        if(enabled){
            findViewById<View>(R.id.lineView).visibility = View.VISIBLE
        }else{
            findViewById<View>(R.id.lineView).visibility = View.GONE
        }
    }

    fun setErrorEnable(errorEnable:Boolean){
        if(errorEnable){
            findViewById<TextView>(R.id.errorTextView).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.errorTextView).visibility = View.GONE
        }
    }

    /**
     * An empty string clears the error and puts back the focus-based underline color, the same
     * rule the focus listener follows; any other string shows the error and paints the underline
     * in the danger color.
     */
    fun setErrorText(error:CharSequence){
        if(error.isEmpty()){
            findViewById<TextView>(R.id.errorTextView).text=""
            if(findViewById<EditText>(R.id.editTextView).isFocused){
                findViewById<View>(R.id.lineView).setBackgroundResource(R.color.colorPrimary)
            }else{
                findViewById<View>(R.id.lineView).setBackgroundResource(R.color.colorLine)
            }
        }else{
            findViewById<TextView>(R.id.errorTextView).text = error
            findViewById<View>(R.id.lineView).setBackgroundResource(R.color.colorBgDanger)
        }
    }

    fun setHint(hint:CharSequence){
        findViewById<EditText>(R.id.editTextView).setHint(hint)
    }

    val text:String
    get() =  findViewById<EditText>(R.id.editTextView).text.toString()

    fun setText(text:CharSequence){
        findViewById<EditText>(R.id.editTextView).setText(text)
        findViewById<EditText>(R.id.editTextView).setSelection(text.length)
    }

    fun setInputType(inputType:Int){
        findViewById<EditText>(R.id.editTextView).inputType = inputType
    }

    fun setTips(tips:String){
        findViewById<TextView>(R.id.tipsTextView).text = tips
    }

    /**
     * The argument goes to `setTextAppearance`, so it is a style resource id, not a color value;
     * the text size is then set to 14 again after the style is applied.
     */
    fun setTipsColor(color:Int) {
        findViewById<TextView>(R.id.tipsTextView).setTextAppearance(context, color);
        findViewById<TextView>(R.id.tipsTextView).textSize = 14f;
    }

    fun setSendEnable(enable:Boolean){
        if(enable){
            findViewById<TextView>(R.id.sendTextView).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.sendTextView).visibility = View.GONE
        }
    }

    fun setOnSendClickListener(clickListener:OnClickListener){
        findViewById<TextView>(R.id.sendTextView).setOnClickListener(clickListener)
    }

    fun setClickToggleListener(clickListener: OnClickListener){
        findViewById<ImageButton>(R.id.toggleButton).setOnClickListener(clickListener)
    }

    fun setCounter(counter:Boolean){
        counting = counter;
    }

    /**
     * With the toggle visible, the right padding is six times `padding5` (30dp) so typed text
     * stays clear of the button; without it, the right padding is zero.
     */
    fun setToggleEnable(toggleEnable:Boolean){
        if(toggleEnable){
            findViewById<ImageButton>(R.id.toggleButton).visibility = View.VISIBLE
            findViewById<EditText>(R.id.editTextView).setPadding(0,padding5,padding5*6,padding5)
        }else{
            findViewById<ImageButton>(R.id.toggleButton).visibility  = View.GONE
            findViewById<EditText>(R.id.editTextView).setPadding(0,padding5,0,padding5)
        }
    }

    fun addTextWatcher(t:TextWatcher){
        findViewById<EditText>(R.id.editTextView).addTextChangedListener(t)
    }

    fun clearText(){
        findViewById<EditText>(R.id.editTextView).text.clear()
    }

    /**
     * A negative length removes every input filter on the box, including filters that were not set
     * here; zero or more replaces all filters with a single length limit.
     */
    fun setMaxLength(maxLength:Int){
        if(maxLength>=0){
            findViewById<EditText>(R.id.editTextView).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        }else{
            findViewById<EditText>(R.id.editTextView).filters = arrayOf<InputFilter>()
        }
    }
}
