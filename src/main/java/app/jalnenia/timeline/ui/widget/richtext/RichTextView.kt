/*
 * A TextView that parses an HTML string into spans. It keeps only links that RouterUrls accepts as
 * app URLs and turns each one into a clickable, styled run. The colors, size, typeface, underline
 * and selection colors of each run come from the link's query parameters, or else from the view's
 * XML attributes. Attributes are read in init before initView applies any text set in the layout.
 * onDraw paints rounded labels through RoundBgDrawer beneath the text. Touches go to
 * HighlightMovementMethod first, and onMeasure caps DynamicLayout's shared StaticLayout at
 * maxLines only for the duration of measurement.
 */
package app.jalnenia.timeline.ui.widget.richtext

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Annotation
import android.text.DynamicLayout
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.media.VersionUtils
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.RouterLinks
import app.jalnenia.timeline.router.RouterUrls
import app.jalnenia.timeline.ui.widget.roundbgtext.RoundBgDrawer
import com.alibaba.android.arouter.launcher.ARouter
import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap

class RichTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attrs, defStyle) {

    /**
     * Created in initAttributes during init, so it is always set before the first onDraw.
     */
    private lateinit var textRoundedBgHelper: RoundBgDrawer
    /**
     * The foreground color of a link run when its URL has no text color parameter.
     */
    var richTextColor = 0
        protected set
    /**
     * The background of a link run when its URL has no background parameter. It is transparent
     * unless set in XML.
     */
    var richTextBackgroundColor = 0
        protected set

    /**
     * These two colors feed the mark spans that hold each link run's selection colors.
     */
    var selectionTextColor = 0
        protected set
    var selectionTextBackgroundColor = 0
        protected set

    /**
     * Used only when a link's URL has no underline parameter.
     */
    protected var underline = false

    /**
     * Text from the XML attribute. initView applies it once during construction.
     */
    protected var mFromLayoutText: String? = null

    /**
     * When set, it receives every link tap in place of ARouter navigation.
     */
    var onRichTextClickListener: OnRichTextClickListener? = null


    /**
     * The resource string is formatted first, so any markup in the arguments is parsed as HTML
     * too.
     */
    fun setFormattedRichText(@StringRes resId: Int, vararg formatArgs: Any) {
        setRichText(resources.getString(resId, *formatArgs))
    }

    fun setRichText(@StringRes resId: Int) {
        setRichText(resources.getString(resId))
    }

    fun setRichText(richText: String?) {
        // Null or empty input clears the text. Anything else goes through HTML parsing and link
        // styling.
        super.setText(if (TextUtils.isEmpty(richText)) null else htmlToSpanned(richText))
    }

    private fun htmlToSpanned(richText: String?): CharSequence {
        // HTML parsing collapses raw newlines into spaces, so "a\nb" becomes "a<br/>b" to keep the
        // line break. setRichText only calls this with non-empty text.
        val htmlText = richText!!.replace("\n", "<br/>")
        val spanned =  if (VersionUtils.isAtLeastN()) Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(htmlText)
        return applySpans(spanned)
    }

    /**
     * Every URLSpan is removed. Links that are not app URLs stay as plain, unstyled text. Each app
     * link is replaced, over the same range and with the same flags, by a click span plus
     * background, foreground, size, selection and optional typeface, underline and label spans,
     * where each query parameter overrides the view's default.
     */
    protected fun applySpans(spanned: Spanned): CharSequence {
        val ssb = SpannableStringBuilder(spanned)
        val urlSpans = ssb.getSpans(0, spanned.length, URLSpan::class.java)
        for (urlSpan in urlSpans) {
            if (!RouterUrls.isAppUrl(urlSpan.url)) {
                ssb.removeSpan(urlSpan)
                continue
            }
            val queryParams = RouterUrls.parseQueryParams(urlSpan.url)
            val start = ssb.getSpanStart(urlSpan)
            val end = ssb.getSpanEnd(urlSpan)
            val flags = ssb.getSpanFlags(urlSpan)
            ssb.removeSpan(urlSpan)
            // A link whose normalized path equals the placeholder link is styled but gets no click
            // handler.
            if (RouterLinks.INSTANCE.placeholderLink != RouterUrls.normalizePath(urlSpan.url)) {
                ssb.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openLink(widget.context, urlSpan.url)
                    }

                    // Left empty so ClickableSpan does not apply its default link color and
                    // underline. That leaves the look to the spans added below.
                    override fun updateDrawState(ds: TextPaint) {
                    }
                }, start, end, flags)
            }
            if (RouterUrls.hasTextBackgroundColor(queryParams)) {
                ssb.setSpan(BackgroundColorSpan(RouterUrls.getTextBackgroundColor(queryParams)), start, end, flags)
            } else {
                ssb.setSpan(BackgroundColorSpan(richTextBackgroundColor), start, end, flags)
            }
            if (RouterUrls.RoundedFlags.isRoundBackground(queryParams)) {
                // An Annotation draws nothing itself. It only tags the range with the key "label".
                ssb.setSpan(Annotation("label", ""), start, end, flags)
            }
            if (RouterUrls.hasTextColor(queryParams)) {
                ssb.setSpan(ForegroundColorSpan(RouterUrls.getTextColor(context, queryParams)), start, end, flags)
            } else {
                ssb.setSpan(ForegroundColorSpan(richTextColor), start, end, flags)
            }
            if (RouterUrls.hasTextSize(queryParams)) {
                val sp = RouterUrls.getTextSize(queryParams)
                // The sp value becomes pixels through the display metrics and is then truncated.
                // For example, 14sp at a scale of 3 gives 42px.
                val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics).toInt()
                ssb.setSpan(AbsoluteSizeSpan(px, false), start, end, flags)
            } else {
                // Without a size parameter, the run is fixed to the view's current textSize in
                // pixels, because dip is false.
                ssb.setSpan(AbsoluteSizeSpan(textSize.toInt(), false), start, end, flags)
            }
            if (RouterUrls.hasTextTypeface(queryParams)) {
                val path = RouterUrls.getTextTypeface(queryParams)
                // The cache is shared by all instances. A failed load is stored as
                // Typeface.DEFAULT, so a bad path is not loaded again.
                if (!typefaceCache.containsKey(path)) {
                    try {
                        val typeface = Typeface.createFromAsset(resources.assets, path)
                        typefaceCache[path] = typeface
                    } catch (e: Exception) {
                        typefaceCache[path] = Typeface.DEFAULT
                    }
                }
                val typeface = typefaceCache[path]
                ssb.setSpan(TypefaceStyleSpan(typeface), start, end, flags)
            }
            // An explicit parameter wins, and false selects NoUnderlineSpan. With no parameter,
            // the view's underline flag decides, and when that is false no underline span is
            // added.
            if (RouterUrls.hasTextUnderline(queryParams)) {
                if (RouterUrls.getTextUnderline(queryParams)) {
                    ssb.setSpan(UnderlineSpan(), start, end, flags)
                } else {
                    ssb.setSpan(NoUnderlineSpan(), start, end, flags)
                }
            } else if (underline) {
                ssb.setSpan(UnderlineSpan(), start, end, flags)
            }
            if (RouterUrls.hasTextSelectionBackgroundColor(queryParams)) {
                ssb.setSpan(BackgroundColorMarkSpan(RouterUrls.getTextSelectionBackgroundColor(queryParams)), start, end, flags)
            } else {
                ssb.setSpan(BackgroundColorMarkSpan(selectionTextBackgroundColor), start, end, flags)
            }
            if (RouterUrls.hasTextSelectionForegroundColor(queryParams)) {
                ssb.setSpan(ForegroundColorMarkSpan(RouterUrls.getTextSelectionForegroundColor(queryParams)), start, end, flags)
            } else {
                ssb.setSpan(ForegroundColorMarkSpan(selectionTextColor), start, end, flags)
            }
        }
        return ssb
    }

    interface OnRichTextClickListener {
        fun onRichTextClick(url: String?)
    }

    /**
     * The listener gets the raw URL string. Without a listener, ARouter navigates to the parsed
     * URI.
     */
    protected fun openLink(context: Context?, url: String?) {
        if (onRichTextClickListener != null) {
            onRichTextClickListener!!.onRichTextClick(url)
        } else {
            ARouter.getInstance().build(Uri.parse(url)).navigation()
        }
    }

    /**
     * initAttributes must run first, because initView reads mFromLayoutText and setRichText uses
     * the colors read there.
     */
    init {
        initAttributes(context, attrs)
        initView()
    }

    private fun initView() {
        movementMethod = HighlightMovementMethod() //让文本块可以相应点击事件
        if (!TextUtils.isEmpty(mFromLayoutText)) {
            // In the layout editor, the text is shown raw without HTML parsing.
            if (isInEditMode) {
                super.setText(mFromLayoutText)
            } else {
                setRichText(mFromLayoutText)
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        // Text that is not Spanned, a missing layout or a null canvas skips label drawing and
        // falls back to the normal draw.
        if (text !is Spanned || layout == null || canvas == null) {
            super.onDraw(canvas)
            return
        }
        // Layout coordinates are relative to the text area, so the canvas is shifted by the total
        // padding, which includes compound drawables.
        val dx = totalPaddingLeft.toFloat()
        val dy = totalPaddingTop.toFloat()
        //避免页面偏移所有的Label都需要canvas.translate()准备好坐标系统
        val saveCount = canvas.save()
        canvas.translate(dx, dy)
        try {
            // Labels are drawn before super.onDraw, so they sit beneath the text. The finally
            // block restores the canvas even if drawing throws.
            textRoundedBgHelper.drawLabels(canvas, text as Spanned, layout)
        } finally {
            canvas.restoreToCount(saveCount)
        }
        super.onDraw(canvas)
    }

    /**
     * Reads DynamicLayout's static sStaticLayout by reflection and sets its
     * mMaximumVisibleLineCount to maxLines just for super.onMeasure. Lines built through that
     * shared layout during measurement are therefore capped, and the count is then reset. If any
     * reflection step fails, the error is printed and measurement goes ahead unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var staticLayoutField: Field? = null
        var staticInstance: StaticLayout? = null

        try {
            val f = DynamicLayout::class.java.getDeclaredField("sStaticLayout")
            f.isAccessible = true
            // The field is static, so the class argument passed to get is ignored.
            staticInstance = f.get(DynamicLayout::class.java) as StaticLayout
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        if (staticInstance != null) {
            try {
                staticLayoutField = StaticLayout::class.java.getDeclaredField("mMaximumVisibleLineCount")
                staticLayoutField.isAccessible = true
                staticLayoutField.setInt(staticInstance, maxLines)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The reset runs only if the cap was actually set, and Int.MAX_VALUE leaves the count
        // uncapped.
        if (staticInstance != null && staticLayoutField != null) {
            try {
                staticLayoutField.setInt(staticInstance, Int.MAX_VALUE)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The movement method sees the event first. super runs only when the movement method did not
     * handle the event and a click listener exists. A tap on plain text with no listener returns
     * false, so the parent can take it.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 让点击事件优先给HighlightMovementMethod
        var handle = false
        if (text is Spannable) {
            handle = movementMethod.onTouchEvent(this, text as Spannable, event)
        }
        return if (!handle && hasOnClickListeners()) {
            super.onTouchEvent(event)
        } else handle
    }

    /**
     * Drawables are read before recycle. Missing ones are filled in afterwards from bundled
     * rounded-background drawables.
     */
    protected fun initAttributes(context: Context, attrs: AttributeSet?) {
        // Attribute indices into R.styleable.RichTextView
        val ta = getContext().obtainStyledAttributes(attrs, R.styleable.RichTextView)
        richTextColor = ta.getColor(6, context.resources.getColor(R.color.text_primary))
        richTextBackgroundColor = ta.getColor(5, Color.TRANSPARENT)

        selectionTextBackgroundColor = ta.getColor(7, context.resources.getColor(R.color.text_selection_bg))
        selectionTextColor = ta.getColor(8, context.resources.getColor(R.color.text_primary))

        underline = ta.getBoolean(11, defaultUnderline)
        mFromLayoutText = ta.getString(9)
        // Paddings in pixels; 0 when the attribute is absent.
        val horizontalPadding = ta.getDimensionPixelSize(4, 0)
        val verticalPadding = ta.getDimensionPixelSize(12, 0)

        var roundNormalBitmap = ta.getDrawable(0)
        var roundSelectedBitmap = ta.getDrawable(1)
        var roundButtonNormalBitmap = ta.getDrawable(2)
        var roundButtonSelectedBitmap = ta.getDrawable(3)

        ta.recycle()
        if (roundNormalBitmap == null) {
            roundNormalBitmap = ContextCompat.getDrawable(context, R.drawable.rounded_text_bg)!!
        }
        if (roundSelectedBitmap == null) {
            roundSelectedBitmap = ContextCompat.getDrawable(context, R.drawable.rounded_text_bg_left)!!
        }
        if (roundButtonNormalBitmap == null) {
            roundButtonNormalBitmap = ContextCompat.getDrawable(context, R.drawable.rounded_text_bg_mid)!!
        }
        if (roundButtonSelectedBitmap == null) {
            roundButtonSelectedBitmap = ContextCompat.getDrawable(context, R.drawable.rounded_text_bg_right)!!
        }

        // The helper gets the two paddings in pixels and the four drawables, whether read from XML
        // or taken as defaults.
        textRoundedBgHelper = RoundBgDrawer(context, horizontalPadding, verticalPadding, roundNormalBitmap, roundSelectedBitmap, roundButtonNormalBitmap, roundButtonSelectedBitmap)
    }

    protected val defaultUnderline: Boolean = false

    companion object {
        /**
         * Keyed by asset path and shared across instances. ConcurrentHashMap allows lookups from
         * more than one thread.
         */
        private val typefaceCache: MutableMap<String, Typeface> = ConcurrentHashMap()
    }
}
