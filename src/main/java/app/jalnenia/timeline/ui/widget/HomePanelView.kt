/*
 * A collapsing header panel that redraws itself as an AppBarLayout scrolls. attachToAppBar turns
 * each scroll offset into a progress value from 0 to 1. It then runs three update methods that
 * rescale margins, sizes, radii, elevation and alpha between fixed pixel bounds. Those methods
 * change layout params captured once at construction and assign them back. Views are fetched
 * through getCachedView, so the layout must be inflated before any property initializer reads it.
 * Clicks go to an OnPanelViewClickListener only while the view is enabled, and the add button
 * either notifies the listener or opens the PublishView, depending on progress.
 */
package app.jalnenia.timeline.ui.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util.dpToPx
import app.jalnenia.timeline.util.getStatusBarHeight
import app.jalnenia.timeline.util.setClickListener
import app.jalnenia.timeline.analysis.AnalysisSummary
import app.jalnenia.timeline.ui.module.main.profile.settings.record.AutoRecordSettings
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class HomePanelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Maps view ids to views found by getCachedView, created on first lookup.
     */
    private var viewCache: HashMap<Int, View>? = null

    private val backgroundDrawable = GradientDrawable()

    // The layout must be inflated before the layout params below are read
    init {
        inflate(context, R.layout.view_home_panel, this)
        // Lets children such as elevated or shadowed views draw outside their own bounds.
        clipChildren = false
    }

    private val statusBarHeight = context.getStatusBarHeight()
    private val expandedHeight = dpToPx(80) + statusBarHeight
    private val collapsedHeight = dpToPx(70)
    private val topMarginBase = dpToPx(53) + statusBarHeight
    private val horizontalMarginMax = dpToPx(15)
    private val cornerRadius = dpToPx(18).toFloat()
    private val elevationMax = dpToPx(4)
    private val countTextSizeMax = dpToPx(20).toFloat()
    private val countTextSizeMin = dpToPx(16).toFloat()

    /**
     * Fraction of the app bar's total scroll range currently scrolled. It is 0 at offset 0 and 1
     * at the full range.
     */
    private var progress = 0f

    /**
     * Kotlin runs property initializers and init blocks in source order, so these lookups run
     * after the inflate above. Each params object is kept and changed in place by the update
     * methods.
     */
    private val vBackgroundParams =
        getCachedView(R.id.vBackground).layoutParams as ConstraintLayout.LayoutParams
    private val spacerParams =
        (getCachedView(R.id.sPlaceholder) as Space).layoutParams as LinearLayout.LayoutParams
    private val boardParentParams =
        (getCachedView(R.id.llBoardParent) as LinearLayout).layoutParams as ConstraintLayout.LayoutParams
    private val boardParentMinHeight = dpToPx(60)
    private val logoParams =
        (getCachedView(R.id.ivLogo) as ImageView).layoutParams as ConstraintLayout.LayoutParams
    private val logoBottomMarginMax = dpToPx(75)
    private val logoBottomMarginMin = dpToPx(6)
    private val searchParams =
        (getCachedView(R.id.ivSearch) as ImageView).layoutParams as ConstraintLayout.LayoutParams
    private val searchEndMarginMax = dpToPx(55)
    private val searchEndMarginMin = dpToPx(15)
    private val addParams =
        (getCachedView(R.id.ivAdd) as ImageView).layoutParams as FrameLayout.LayoutParams
    private val addSizeMax = dpToPx(45)
    private val addSizeMin = dpToPx(30)
    private val shadowAddParams =
        (getCachedView(R.id.slAdd) as ShadowLayout).layoutParams as FrameLayout.LayoutParams
    private val shadowSizeMax = dpToPx(60)
    private val shadowSizeMin = dpToPx(43)
    private val spaceMax = dpToPx(5)
    private val spaceMin = dpToPx(2)

    private var onPanelViewClickListener: OnPanelViewClickListener? = null

    init {
        backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        backgroundDrawable.cornerRadius = cornerRadius
        getCachedView(R.id.vBackground).background = backgroundDrawable

        getCachedView(R.id.ivCalendar).setClickListener {
            if (isEnabled) onPanelViewClickListener?.onCalendarClick()
        }

        getCachedView(R.id.ivSearch).setClickListener {
            if (isEnabled) onPanelViewClickListener?.onSearchClick()
        }

        // At progress 1 the tap goes to the listener. At progress 0 it opens the PublishView
        // instead. At any value in between it does nothing.
        getCachedView(R.id.slAdd).setClickListener {
            if (isEnabled) {
                if (isExpanded()) {
                    onPanelViewClickListener?.onAddClick()
                } else if (isCollapsed()) {
                    (getCachedView(R.id.publishView) as PublishView).open()
                }
            }
        }

        (getCachedView(R.id.publishView) as PublishView).run {
            // Inside run, findViewCached and close resolve on the PublishView. Each option closes
            // the sheet, and the photo and record options then notify the listener.
            findViewCached<TextView>(R.id.tvClose).setClickListener {
                close()
            }
            findViewCached<ImageView>(R.id.ivClose).setClickListener {
                close()
            }
            findViewCached<TextView>(R.id.tvPhoto).setClickListener {
                close()
                onPanelViewClickListener?.onPhotoClick()
            }
            findViewCached<TextView>(R.id.tvRecord).setClickListener {
                close()
                onPanelViewClickListener?.onRecordClick()
            }
        }
    }

    private fun updateBackground() {
        vBackgroundParams.run {
            // Margins shrink linearly to zero. At progress 0.5 the margin is half of
            // horizontalMarginMax, and at progress 1 the background spans the full width.
            val margin = (horizontalMarginMax * (1 - progress)).toInt()
            marginStart = margin
            marginEnd = margin
            // Start/end and left/right are both set so the margin holds in either layout
            // direction.
            leftMargin = margin
            rightMargin = margin
            topMargin = (topMarginBase * (1 - progress)).toInt()
            // At progress 0 the height is collapsedHeight, and at progress 1 it is expandedHeight,
            // which includes the status bar.
            height = collapsedHeight + ((expandedHeight - collapsedHeight) * progress).toInt()
        }
        getCachedView(R.id.vBackground).run {
            layoutParams = vBackgroundParams
            backgroundDrawable.apply {
                val maxRadius = this@HomePanelView.cornerRadius
                val radius = maxRadius * (1 - progress)
                // GradientDrawable reads these as x/y pairs for the top-left, top-right,
                // bottom-right and bottom-left corners. Only the top corners shrink toward square,
                // while the bottom corners keep the full radius.
                cornerRadii = floatArrayOf(radius, radius, radius, radius, maxRadius, maxRadius, maxRadius, maxRadius)
            }
            background = backgroundDrawable
        }

        // 设置阴影
        val elevation = elevationMax * progress
        // Elevation rises linearly from 0 at progress 0 to elevationMax at progress 1. At progress
        // 0.25 it is a quarter of elevationMax.
        getCachedView(R.id.vBackground).elevation = elevation
        (getCachedView(R.id.llBoardParent) as LinearLayout).elevation = elevation
        (getCachedView(R.id.ivSearch) as ImageView).elevation = elevation
        (getCachedView(R.id.ivCalendar) as ImageView).elevation = elevation
        (getCachedView(R.id.publishView) as PublishView).elevation = elevation
    }

    private fun updateBoardViews() {
        // Spacing goes from spaceMax at progress 0 down to spaceMin at progress 1, truncated to
        // whole pixels.
        val space = (spaceMax - (spaceMax - spaceMin) * progress).toInt()
        (getCachedView(R.id.bvDays) as BoardView).setSpace(space)
        (getCachedView(R.id.bvFootprints) as BoardView).setSpace(space)
        (getCachedView(R.id.bvNotes) as BoardView).setSpace(space)

        // Count text size in pixels goes from countTextSizeMax at progress 0 to countTextSizeMin
        // at progress 1.
        val size = countTextSizeMax - progress * (countTextSizeMax - countTextSizeMin)
        (getCachedView(R.id.bvDays) as BoardView).setCountTextSize(size)
        (getCachedView(R.id.bvFootprints) as BoardView).setCountTextSize(size)
        (getCachedView(R.id.bvNotes) as BoardView).setCountTextSize(size)

        // 底边隐藏
        spacerParams.weight = 1.2f * progress

        addParams.apply {
            // The add image shrinks from addSizeMax to addSizeMin. Its shadow container below
            // shrinks over its own range.
            val imageSize = addSizeMax - ((addSizeMax - addSizeMin) * progress).toInt()
            width = imageSize
            height = imageSize
        }
        (getCachedView(R.id.ivAdd) as ImageView).layoutParams = addParams

        shadowAddParams.apply {
            val shadowSize =
                shadowSizeMax - ((shadowSizeMax - shadowSizeMin) * progress).toInt()
            width = shadowSize
            height = shadowSize
        }
        (getCachedView(R.id.slAdd)as ShadowLayout).layoutParams = shadowAddParams

        boardParentParams.apply {
            // The board row goes from collapsedHeight at progress 0 to boardParentMinHeight at
            // progress 1.
            height = collapsedHeight - ((collapsedHeight - boardParentMinHeight) * progress).toInt()
        }
        (getCachedView(R.id.llBoardParent) as LinearLayout).layoutParams = boardParentParams
    }

    private fun updateLogoAndSearch() {
        logoParams.apply {
            // The logo's bottom margin drops from logoBottomMarginMax to logoBottomMarginMin as
            // progress rises.
            bottomMargin = logoBottomMarginMax - ((logoBottomMarginMax - logoBottomMarginMin) * progress).toInt()
        }
        getCachedView(R.id.ivLogo).apply {
            layoutParams = logoParams
            // The logo fades three times faster than progress. At progress 0.2 alpha is 0.4, and
            // from progress 1/3 on it is clamped to 0.
            val alpha = 1 - 3 * progress
            (this as ImageView).alpha = if (alpha < 0) 0f else alpha
        }

        searchParams.apply {
            // Unlike the logo margin, the search end margin grows with progress, from
            // searchEndMarginMin to searchEndMarginMax.
            marginEnd = searchEndMarginMin + ((searchEndMarginMax - searchEndMarginMin) * progress).toInt()
        }
        getCachedView(R.id.ivSearch).apply {
            // Search and calendar icons are fully visible only within 0.01 of either end of the
            // scroll. Everywhere in between they are fully transparent.
            layoutParams = searchParams
            (this as ImageView).alpha = if (progress <= 0.01f || progress > 0.99f) 1f else 0f
        }
        (getCachedView(R.id.ivCalendar) as ImageView).apply {
            alpha = if (progress <= 0.01f || progress > 0.99f) 1f else 0f
        }
    }

    fun attachToAppBar(appBarLayout: AppBarLayout) {
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            val newProgress = abs(offset.toFloat() / appBarLayout.totalScrollRange)
            // If totalScrollRange is 0, the division gives NaN or infinity, and such values are
            // ignored. Repeated identical values are skipped so layout is not redone. Any real
            // change also resets the PublishView.
            if (newProgress != progress && !newProgress.isNaN() && !newProgress.isInfinite()) {
                progress = newProgress
                updateBackground()
                updateBoardViews()
                updateLogoAndSearch()
                (getCachedView(R.id.publishView) as PublishView).cancelAndReset()
            }
        })
    }

    /**
     * An exact float comparison, true only when the offset equals the full scroll range.
     */
    fun isExpanded(): Boolean = progress == 1f

    /**
     * True only when the offset is exactly 0, which is also the initial state before any scroll
     * event.
     */
    fun isCollapsed(): Boolean = progress == 0f

    fun setData(analysisData: AnalysisSummary) {
        // The days board title depends on whether auto record is enabled in settings.
        if (AutoRecordSettings.isAutoRecordEnabled(context)) {
            (getCachedView(R.id.bvDays) as BoardView).setTitle(
                context.getString(R.string.auto_record)
            )
        } else {
            (getCachedView(R.id.bvDays) as BoardView).setTitle(
                context.getString(R.string.have_record)
            )
        }
        (getCachedView(R.id.bvDays) as BoardView).apply {
            setCount(analysisData.days)
            setUnit(analysisData.getDayUnit(this@HomePanelView.context))
        }

        (getCachedView(R.id.bvFootprints) as BoardView).apply {
            setCount(analysisData.records)
            setUnit(analysisData.getLineUnit(this@HomePanelView.context))
        }

        (getCachedView(R.id.bvNotes) as BoardView).apply {
            setCount(analysisData.articles)
            setUnit(analysisData.getArticleUnit(this@HomePanelView.context))
        }
    }

    /**
     * Disabling the panel also closes an open PublishView. The click handlers check isEnabled
     * themselves, so taps are ignored while disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!enabled) {
            (getCachedView(R.id.publishView) as PublishView).apply {
                if (isOpen()) {
                    close()
                }
            }
        }
    }

    fun setOnPanelViewClickListener(listener: OnPanelViewClickListener) {
        this.onPanelViewClickListener = listener
    }

    /**
     * Looks each id up once and then serves it from the map. If findViewById finds nothing, null
     * is stored, the lookup repeats on the next call, and the !! throws.
     */
    fun getCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view!!
    }

    /**
     * Callbacks for the panel's buttons, invoked only while the panel is enabled.
     */
    interface OnPanelViewClickListener {
        fun onCalendarClick()
        fun onSearchClick()
        fun onPhotoClick()
        fun onRecordClick()
        fun onAddClick()
    }
}
