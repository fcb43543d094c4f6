/*
 * Binds a sectioned home timeline list. Each header shows a date and a static map of that day's
 * places, and each row shows one timeline entry with its time, a clickable title and optional
 * pictures. Header binding builds the map URL from templates that depend on night mode, so
 * refreshNightMode rebuilds them before the list redraws. Row binding may start a background POI
 * refresh, which writes the refreshed entry back into its section on the main thread and rebinds
 * the title only if the view still shows that entry. Title, location and picture taps reach the
 * listener with the position captured at bind time.
 */
package app.jalnenia.timeline.ui.adapter

import android.app.Activity
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.jalnenia.timeline.R
import app.jalnenia.timeline.bean.CommonAddress
import app.jalnenia.timeline.bean.HomeSection
import app.jalnenia.timeline.widget.PictureGroupView

import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.g.d_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import lib.core.common.data.TimelineRepository
import lib.core.common.util.AppLogger
import lib.core.common.util.DensityUtil
import lib.core.common.util.SpanFactory
import lib.core.common.util.ThemeUtils
import lib.core.common.util.TimeFormatter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

/**
 * Headers use the item_date layout and rows use item_timeline; by its type the list handed to the
 * base adapter may be null.
 */
class HomeAdapter(context: Activity, list: MutableList<HomeSection>?) :
    BaseSectionQuickAdapter<HomeSection, BaseViewHolder>(R.layout.item_date, R.layout.item_timeline, list),
    d_2 {

    private val tag = AppLogger.tagOf(this::class.java)

    /**
     * convertHeader indexes this by monthOfYear - 1, so it needs at least twelve entries.
     */
    private val monthNames: Array<String>
    /**
     * Indexed by Joda's dayOfWeek - 1, which runs from Monday = 1 to Sunday = 7, so entry 0 is
     * Monday's name.
     */
    private val weekNames: Array<String>

    // marker overlays for the static map image
    private val dayIconUrl = "url-https%3A%2F%2Fassets.example%2Ficon%2Fmaster%2Ficon_location1_3x.png"
    private val nightIconUrl = "url-https%3A%2F%2Fassets.example%2Ficon%2Fmaster%2Ficon_location1_3x_night.png"
    /**
     * Takes longitude first, then latitude, for example "(116.4,39.9)", and follows the icon
     * overlay prefix.
     */
    private val coordFormat = "(%s,%s)"

    /**
     * Both templates stay empty until init calls updateMapUrls.
     */
    private var staticMapUrlTemplate = ""
    private var dynamicMapUrlTemplate = ""

    /**
     * Coroutines start on the main dispatcher; convert switches to IO for repository work and back
     * to Main before touching views or the refreshing set.
     */
    private val scope = MainScope()

    // uuids whose POI refresh is running; touched only on the main thread
    private val refreshing = HashSet<Any>()

    /**
     * Holds 4dp in pixels and is the unit for all row padding.
     */
    private var itemPadding = 0
    /**
     * The full display width in pixels, used as the map image width.
     */
    private var screenWidth = 0

    /**
     * Set at construction and changed only through refreshNightMode, so the map templates and span
     * colors follow the same value.
     */
    var isNightMode = ThemeUtils.isNightMode(context)
        private set
    /**
     * Matches the requested 400x140 image, since 400 / 140 ≈ 2.857, so the ImageView keeps the
     * map's proportions.
     */
    private val mapAspectRatio = 2.86

    /**
     * Receives title, location and picture clicks; while it is null, taps do nothing.
     */
    var listener: OnHomeClickListener? = null

    init {

        monthNames = context.resources.getStringArray(R.array.month)
        weekNames = context.resources.getStringArray(R.array.week)

        itemPadding = DensityUtil.dp2px(context, 4f)
        val dm = DisplayMetrics()
        val wm = context.windowManager
        wm.defaultDisplay.getMetrics(dm)
        screenWidth = dm.widthPixels

        // Runs after isNightMode has its initial value, so the templates start with the matching
        // style.
        updateMapUrls()
    }

    /**
     * The templates are rebuilt before notifyDataSetChanged, so every header rebinds with the new
     * style and every span picks up the new colors.
     */
    fun refreshNightMode() {
        isNightMode = ThemeUtils.isNightMode(context)
        updateMapUrls()
        notifyDataSetChanged()
    }

    /**
     * Both templates share the style choice. The static one takes two %s values, the overlay and a
     * "lon,lat" center at zoom 15. The dynamic one takes only the overlay list and puts auto where
     * the center and zoom would go.
     */
    fun updateMapUrls() {
        staticMapUrlTemplate = "https://api.mapbox.com/styles/v1/" +
                (if (isNightMode) "example-user/<MAPBOX_STYLE_ID>" else "mapbox/light-v10") +
                "/static/%s/%s,15/400x140@2x?access_token=<MAPBOX_ACCESS_TOKEN>&logo=false&attribution=false"
        dynamicMapUrlTemplate = "https://api.mapbox.com/styles/v1/" +
                (if (isNightMode) "example-user/<MAPBOX_STYLE_ID>" else "mapbox/light-v10") +
                "/static/%s/auto/400x140@2x?access_token=<MAPBOX_ACCESS_TOKEN>&logo=false&attribution=false"
    }

    override fun convertHeader(helper: BaseViewHolder, section: HomeSection?) {
        val dateTime = section?.dateTime
        if (dateTime != null) {
            // The year is appended only when it differs from the current year. For example, March
            // 2023 viewed in 2024 shows monthNames[2] plus the comma string plus 2023, while in
            // 2023 it shows monthNames[2] alone.
            if (dateTime.year != DateTime().year) {
                helper.setText(
                    R.id.monthTextView,
                    monthNames[dateTime.monthOfYear - 1] + context.getString(R.string.comma) + dateTime.year
                )
            } else {
                helper.setText(R.id.monthTextView, monthNames[dateTime.monthOfYear - 1])
            }

            helper.setText(R.id.weekTextView, weekNames[dateTime.dayOfWeek - 1])

            // The suffix comes from the day array at dayOfMonth - 1. A suffix containing "日" hides
            // the suffix view so only the number shows; any other suffix is shown beside the
            // number.
            val ths = context.resources.getStringArray(R.array.day)
            val th = ths[dateTime.dayOfMonth - 1]
            if (th.contains("日")) {
                helper.setText(R.id.dayTextView, "${dateTime.dayOfMonth}")
                helper.setGone(R.id.thTextView, true)
            } else {
                helper.setText(R.id.dayTextView, "${dateTime.dayOfMonth}")
                helper.setVisible(R.id.thTextView, true)
                helper.setText(R.id.thTextView, th)
            }

            loadMapImage(helper, section)
        }
    }

    /**
     * With no timelines the map is hidden. Otherwise the image is sized to the full width, and a
     * URL is built and handed to Glide.
     */
    fun loadMapImage(helper: BaseViewHolder, section: HomeSection?) {
        val timelines = section?.timelines
        if (!timelines.isNullOrEmpty()) {

            helper.setVisible(R.id.mapImage, true)

            val imageView = helper.getView<ImageView>(R.id.mapImage)

            val lp = imageView.layoutParams
            lp.width = screenWidth
            // For example, a width of 1080 gives 1080 / 2.86 = 377.6, which truncates to 377 px.
            lp.height = (screenWidth / mapAspectRatio).toInt()
            imageView.layoutParams = lp

            var url: String
            // A single entry gets one marker at its own lon and lat, and the map is centered
            // there. For example, lon 116.4 and lat 39.9 give the overlay icon + "(116.4,39.9)"
            // and the center "116.4,39.9".
            if (timelines.size == 1) {
                url = String.format(
                    staticMapUrlTemplate,
                    (if (isNightMode) nightIconUrl else dayIconUrl) + String.format(coordFormat, timelines[0].lon, timelines[0].lat),
                    "${timelines[0].lon},${timelines[0].lat}"
                )
            } else {
                // With several entries, markers use poiLatlng and appear once per distinct sameId,
                // joined by commas; sameIds A, A, B give two markers. The first entry always adds
                // a marker, so the builder is never empty and substring drops only the trailing
                // comma.
                val sb = StringBuilder()
                // one marker per distinct place
                val filter = ArrayList<String?>()
                for (timeline in timelines) {
                    if (!filter.contains(timeline.sameId)) {
                        filter += timeline.sameId
                        val latlng = timeline.poiLatlng
                        sb.append(if (isNightMode) nightIconUrl else dayIconUrl)
                            .append(String.format(coordFormat, latlng.lon, latlng.lat))
                            .append(",")
                    }
                }
                url = String.format(
                    dynamicMapUrlTemplate,
                    sb.substring(0, sb.length - 1)
                )
            }

            // The placeholder drawable follows night mode while the map loads, and the result
            // fades in.
            Glide.with(imageView)
                .load(url)
                .placeholder(if (isNightMode) R.mipmap.home_placeholder_night else R.mipmap.home_placeholder)
                .transition(GenericTransitionOptions.with(R.anim.fade_in))
                .into(imageView)
        } else {
            helper.setGone(R.id.mapImage, true)
        }
    }

    override fun convert(helper: BaseViewHolder, section: HomeSection?) {

        helper.setText(
            R.id.timeTextView,
            TimeFormatter.format(section?.timeline?.startTime!!)
        )

        val nameTextView = helper.getView<TextView>(R.id.nameTextView)
        // The uuid tag lets the async refresh tell whether this recycled view still shows the same
        // entry.
        nameTextView.tag = section.timeline!!.uuid
        bindTitle(
            nameTextView,
            section.timeline!!.name!!,
            section?.timeline?.isConfirm!! == 1,
            section.timeline?.shortAddress,
            section.timeline?.commonAddress,
            section.timeline?.noets,
            helper.adapterPosition
        )

        // A refresh is needed when needUpdatePoi is 1 or country is empty. refreshing.add returns
        // false while a job for this uuid is running, so repeated binds during scrolling launch at
        // most one job per uuid.
        val needLoad = section.timeline?.needUpdatePoi == 1 || TextUtils.isEmpty(section.timeline?.country)
        val current = section.timeline!!
        if (needLoad && refreshing.add(current.uuid!!)) {
            scope.launch(Dispatchers.IO) {

                // The stored copy is reloaded but keeps the in-memory startTime, endTime, date,
                // pictures and notes from current; if nothing is stored, current itself is
                // refreshed.
                val loaded = TimelineRepository.getTimeline(current.uuid!!)
                if (loaded != null) {
                    loaded.startTime = current.startTime
                    loaded.endTime = current.endTime
                    loaded.date = current.date
                    loaded.pictures = current.pictures
                    loaded.notes = current.notes
                }
                val refreshed = loaded ?: current
                // The condition is checked again on the reloaded copy, because the stored entry
                // may already have its POI. updatePoi runs before loadAddress.
                val needLoadInner =
                    refreshed.needUpdatePoi!! == 1 || TextUtils.isEmpty(refreshed.country)
                if (needLoadInner) {
                    TimelineRepository.updatePoi(refreshed)
                    TimelineRepository.loadAddress(refreshed)
                }

                withContext(Dispatchers.Main) {
                    // Removing the uuid lets a later bind start a new refresh. The identity check
                    // writes refreshed back only while the section still holds the same object, so
                    // a newer replacement is not overwritten.
                    refreshing.remove(current.uuid!!)
                    if (section.timeline === current) {
                        section.timeline = refreshed
                    }
                    val timeline = section.timeline!!
                    // the recycled view may already show another item
                    if (nameTextView.tag == timeline.uuid) {
                        bindTitle(
                            nameTextView,
                            timeline.name!!,
                            timeline.isConfirm!! == 1,
                            timeline.shortAddress,
                            timeline.commonAddress,
                            timeline.noets,
                            helper.adapterPosition
                        )
                    } else {
                        AppLogger.log(tag, "快速滑动错乱。。。")
                    }

                }
            }
        }

        // Every row gets itemPadding top and bottom, except the last row in a section. Its bottom
        // is 10× itemPadding (40dp) without pictures and 6× (24dp) with pictures.
        val timelineLayout = helper.getView<ConstraintLayout>(R.id.timelineLayout)
        if (section.timeline?.pictures.isNullOrEmpty()) {
            helper.setGone(R.id.pictureGroupView, true)
            if (section.isLast) {
                timelineLayout.setPadding(
                    0,
                    itemPadding,
                    0,
                    itemPadding * 10
                )
            } else {
                timelineLayout.setPadding(
                    0,
                    itemPadding,
                    0,
                    itemPadding
                )
            }
        } else {
            helper.setVisible(R.id.pictureGroupView, true)
            val pictureGroupView =
                helper.getView<PictureGroupView>(R.id.pictureGroupView)
            // The listener and the bind-time position go to the picture group for picture taps.
            pictureGroupView.bindPictures(section.timeline!!.pictures, listener, helper.adapterPosition)
            if (section.isLast) {
                timelineLayout.setPadding(
                    0,
                    itemPadding,
                    0,
                    itemPadding * 6
                )
            } else {
                timelineLayout.setPadding(
                    0,
                    itemPadding,
                    0,
                    itemPadding
                )
            }
        }
    }

    /**
     * Builds the title as an optional "star - " prefix, then a one-character "i" carrying the
     * SpanFactory span, then the location. A confirmed entry or one with a common address shows
     * location in the main color. Otherwise shortAddress appears between the start and end strings
     * in the sub color. For example, star "Lunch", confirmed, location "Cafe" gives "Lunch - " +
     * "i" + "Cafe".
     */
    fun bindTitle(
        titleView: TextView,
        location: String,
        confirm: Boolean,
        shortAddress: String?,
        commonAddress: CommonAddress?,
        star: String?,
        position: Int
    ) {
        // A null or empty star gives an empty prefix, so its title click span covers zero
        // characters.
        val starEnd =
            if (star.isNullOrEmpty()) "" else "$star - "

        val starSpanableText = SpannableStringBuilder(starEnd)
        // A tap on the prefix calls onTitleClick. updateDrawState removes the link underline and
        // sets the text color for the current mode.
        starSpanableText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener?.onTitleClick(position)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(
                    context,
                    if (isNightMode) R.color.colorTextMain_night else R.color.colorTextMain
                )
            }
        }, 0, starSpanableText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // The single "i" only carries the span from SpanFactory over range 0..1, and the location
        // text is appended after it.
        val titleText = SpannableStringBuilder("i")
        if (commonAddress != null || confirm) {
            val nameText = SpannableString(location)
            titleText.setSpan(
                SpanFactory.create(context, commonAddress, confirm),
                0,
                1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            nameText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener?.onLocationClick(position)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.color = ContextCompat.getColor(
                        context,
                        if (isNightMode) R.color.colorTextMain_night else R.color.colorTextMain
                    )
                }
            }, 0, nameText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            titleText.append(nameText)

            starSpanableText.append(titleText)
            // LinkMovementMethod is what routes taps to the ClickableSpans; without it they never
            // fire.
            titleView.movementMethod = LinkMovementMethod.getInstance()
            titleView.text = starSpanableText
        } else {
            // A null shortAddress becomes empty text, so only the "i" sits between the start and
            // end strings.
            val nameText = SpannableString(shortAddress ?: "")
            titleText.setSpan(
                SpanFactory.create(context, commonAddress, confirm),
                0,
                1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            nameText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener?.onLocationClick(position)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.color = ContextCompat.getColor(
                        context,
                        if (isNightMode) R.color.colorTextSubMain_night else R.color.colorTextSubMain
                    )
                }
            }, 0, nameText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            titleText.append(nameText)

            val startText = SpannableStringBuilder(context.getString(R.string.home_title_start))
            startText.append(titleText).append(context.getString(R.string.home_title_end))

            starSpanableText.append(startText)
            titleView.movementMethod = LinkMovementMethod.getInstance()
            titleView.text = starSpanableText
        }
    }

    /**
     * Positions come from helper.adapterPosition when the row was bound, not when it was tapped.
     */
    interface OnHomeClickListener {
        fun onLocationClick(position: Int)
        fun onPictureClick(position: Int, view: View)
        fun onTitleClick(position: Int)
    }
}
