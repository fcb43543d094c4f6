/*
 * Turns timeline records into rows for a sectioned list and builds the styled text each row shows.
 * Each day gets one header row followed by one item row per record. The text is built on first
 * request and kept in private cache fields: the date header for header rows, and a place, weather
 * and audio line and a note for item rows. The header text and the place line can also be exposed
 * through MutableLiveData. postHeaderDate and postPoi clear the matching cache, rebuild the text
 * and post it to that LiveData. adaptTimelineToFeed in the companion does the grouping by day.
 */
package app.jalnenia.timeline.data.model.vo

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.MutableLiveData
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.PoiIconMap
import app.jalnenia.timeline.util.dpToPx
import app.jalnenia.timeline.util.isCollectionNotEmpty
import app.jalnenia.timeline.util.isNotEmpty
import app.jalnenia.timeline.util2.DateUtils
import app.jalnenia.timeline.util2.FontCache
import app.jalnenia.timeline.util2.ValidationUtils
import app.jalnenia.timeline.component.glide.MapPin
import app.jalnenia.timeline.data.bean.CommonAddress
import app.jalnenia.timeline.data.bean.Poi
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.bean.Weather
import app.jalnenia.timeline.ui.widget.richtext.TypefaceStyleSpan
import app.jalnenia.timeline.ui.widget.richtext.VerticalCenterImageSpan
import com.chad.library.adapter.base.entity.SectionEntity
import org.joda.time.DateTime

/**
 * The getter reads PoiIconMap.INSTANCE on every access; it maps a weather string to a drawable
 * resource id, and a missing key makes the callers skip the icon.
 */
private val weatherIcons get() = PoiIconMap.INSTANCE.weatherIcons

/**
 * Header rows are built with no data, while item rows carry their record; all rows of one day
 * share the same sameDayTimelines list instance. Because this is a data class, equality uses only
 * these constructor values and ignores the cache fields below.
 */
data class Feed(override val isHeader: Boolean,
                val date: DateTime,
                val data: Timeline? = null,
                // 同一天数据集合
                val sameDayTimelines: List<Timeline>? = null) : SectionEntity {


    /**
     * These caches hold built text; null means the text has not been built yet, or has been
     * cleared by postHeaderDate or postPoi.
     */
    private var headerDate: Spannable? = null
    private var poiName: Spannable? = null
    /**
     * This is set only by postHeaderDate and is read when the header text is rebuilt.
     */
    private var todayWeather: Weather? = null
    private var note: Spannable? = null

    /**
     * Both the header builder and the place-line builder overwrite this with the weather icon span
     * they last built.
     */
    private var weatherIcon: SpannableString? = null

    /**
     * Each LiveData is created on the first call to its getter and stays null until then, so any
     * post before that is skipped.
     */
    private var headerDateSpannable: MutableLiveData<Spannable>? = null
    private var poiNameSpannable: MutableLiveData<Spannable>? = null

    /**
     * 获取标题
     */
    private fun getHeaderDateUseInFeeds(context: Context, weather: Weather?): Spannable {
        // A cached header is returned as is, so a later weather value shows only after
        // postHeaderDate has cleared headerDate.
        headerDate?.let { return it }
        // Joda's dayOfWeek runs from 1 (Monday) to 7 (Sunday), so subtracting 1 gives the 0 to 6
        // index that getWeekName receives.
        val weekName = ValidationUtils.getWeekName(context, date.dayOfWeek - 1)
        return when {
            // For today with known weather the header has two lines: "today" and the weekday, then
            // the city, temperature and weather text, followed by an icon when one can be loaded.
            isToday() && weather != null -> {
                headerDate = SpannableStringBuilder()
                        .append(wrapSpanTextSizeAndColorAndTypeface(context, context.getString(R.string.today),
                                R.color.color_White40, R.dimen.sp_18))
                        .append(wrapSpanTextSizeAndColorAndTypeface(context, " $weekName",
                                R.color.color_White40, R.dimen.sp_14))
                        .append("\n")
                        .append(wrapSpanTextSizeAndColorAndTypeface(context, "${weather.city}${weather.temperature}°C，${weather.weather} ",
                                R.color.color_White50, R.dimen.sp_14))

                // headerDate is already assigned at this point, so the inner let always runs. The
                // post reaches observers only when the LiveData already exists.
                weatherIcons[weather.weather]?.let {
                    context.getDrawable(it)?.let { weatherDrawable ->
                        headerDate?.let {
                            // The image span sizes itself from the drawable bounds, so without
                            // these bounds the icon would not get its 16dp square.
                            weatherDrawable.setBounds(0, 0, 16.dpToPx(), 16.dpToPx())
                            weatherIcon = SpannableString(" ").also { ss ->
                                ss.setSpan(VerticalCenterImageSpan(weatherDrawable, DynamicDrawableSpan.ALIGN_CENTER), 0, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            }

                            (headerDate as SpannableStringBuilder).append(weatherIcon)
                            headerDateSpannable?.postValue(headerDate)
                        }
                    }
                }
                headerDate!!
            }
            isToday() -> {
                headerDate = SpannableStringBuilder()
                        .append(wrapSpanTextSizeAndColorAndTypeface(context, context.getString(R.string.today),
                                R.color.color_White40, R.dimen.sp_18))
                        .append("\n")
                        .append(wrapSpanTextSizeAndColorAndTypeface(context, weekName,
                                R.color.color_PrimaryColor, R.dimen.sp_14))
                headerDate!!
            }
            else -> {
                // The day is zero-padded to two digits: 7 becomes "07" and 12 stays "12".
                val day = date.dayOfMonth.run { if (this < 10) "0$this" else toString() }
                // monthOfYear runs from 1 to 12, so subtracting 1 gives the array index from 0 to
                // 11.
                val monthOfYear = context.resources.getStringArray(R.array.lunar_month_name)[date.monthOfYear - 1]
                SpannableStringBuilder()
                        .append(wrapSpanTextSizeAndColorAndTypeface(context, day, R.color.color_White50, R.dimen.sp_20, "BMDOHYEON.ttf"))
                        .append("  ")
                        .append(wrapSpanTextSizeAndColorAndTypeface(context, monthOfYear, R.color.color_White50, R.dimen.sp_14, "BMDOHYEON.ttf"))
                        .append(wrapSpanTextSizeAndColorAndTypeface(context, " ${context.getString(R.string.month)}",
                                R.color.color_White50, R.dimen.sp_14, typefaceStyle = true))
                        .append("\n")
                        .append(wrapSpanTextSizeAndColorAndTypeface(context, weekName, R.color.color_PrimaryColor, R.dimen.sp_14))
                        .apply {
                            // 微调月份文字首个字符的基线
                            setSpan(object : MetricAffectingSpan() {
                                // Both the draw and the measure hooks shift the baseline by 3
                                // pixels, so layout and drawing agree.
                                override fun updateDrawState(tp: TextPaint?) {
                                    if (tp != null) {
                                        tp.baselineShift += 3
                                    }
                                }
                                // Measurement needs the same shift, or line metrics would differ
                                // from what is drawn.
                                override fun updateMeasureState(textPaint: TextPaint) {
                                    textPaint.baselineShift += 3
                                }
                            }, day.length + 3 + monthOfYear.length, day.length + 4 + monthOfYear.length, 0)
                        }.also {
                            // Only this branch caches through also; the two today branches assign
                            // headerDate directly.
                            headerDate = it
                        }
            }
        }
    }

    /**
     * The icon is tinted White50 and given a 14dp square. The !! throws if the drawable resource
     * cannot be loaded.
     */
    private fun getAudioIcon(context: Context): VerticalCenterImageSpan {
        val audioIcon = ContextCompat.getDrawable(context, R.drawable.ic_audio)!!
        DrawableCompat.setTintList(audioIcon, ColorStateList.valueOf(context.resources.getColor(R.color.color_White50)))
        audioIcon.setBounds(0, 0, 14.dpToPx(), 14.dpToPx())
        return VerticalCenterImageSpan(audioIcon, DynamicDrawableSpan.ALIGN_BASELINE)
    }

    /**
     * The pin icon is tinted White40 and sized 11dp wide by 14dp high; the address argument is not
     * read.
     */
    private fun getPoiIcon(context: Context, address: CommonAddress?): VerticalCenterImageSpan {
        val poiIcon = ContextCompat.getDrawable(context, R.drawable.ic_address)!!
        DrawableCompat.setTintList(poiIcon, ColorStateList.valueOf(context.resources.getColor(R.color.color_White40)))
        poiIcon.setBounds(0, 0, 11.dpToPx(), 14.dpToPx())
        return VerticalCenterImageSpan(poiIcon, DynamicDrawableSpan.ALIGN_BASELINE)
    }

    /**
     * Builds map pins for every record of the day and splits them into visible and hidden places.
     * A pin is skipped when MapPin equality finds it already in its list. When any visible pin
     * exists only those are returned, otherwise the hidden ones are.
     */
    fun getMapPinList(todayFirst: Boolean): List<MapPin> {
        val pinList = arrayListOf<MapPin>()
        val pinList2 = arrayListOf<MapPin>()
        if (sameDayTimelines.isNullOrEmpty()) return pinList
        sameDayTimelines!!.forEach {
            // A record whose stored lat or lon is exactly 0.0 gives no pin. The pin itself takes
            // its position from poiLatLng.
            if (0.0 != it.lat && 0.0 != it.lon) {
                it.poiLatLng.run {
                    MapPin(this.lat, this.lon, it.isPoiVisible, false).also { pin ->
                        when {
                            it.isPoiVisible -> if (!pinList.contains(pin)) pinList.add(pin)
                            else -> if (!pinList2.contains(pin)) pinList2.add(pin)
                        }
                    }
                }
            }
        }
        // The todayFirst flag is set only on the first visible pin. Hidden pins returned as a
        // fallback are never flagged.
        return when {
            pinList.isNotEmpty() -> pinList.also {
                if (todayFirst) {
                    it.first().setTodayFirst(true)
                }
            }
            else -> pinList2
        }
    }

    private fun getWeatherIcon(drawable: Drawable): VerticalCenterImageSpan {
        drawable.setBounds(0, 0, 16.dpToPx(), 16.dpToPx())
        val weatherIcon = VerticalCenterImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER)
        return weatherIcon
    }

    /**
     * Colour and size spans cover the whole text. getDimensionPixelSize already returns pixels, so
     * AbsoluteSizeSpan is told the size is not in dip.
     */
    private fun wrapSpanTextSizeAndColorAndTypeface(context: Context, text: String,
                                                    colorId: Int, sizeId: Int,
                                                    typefaceFileName: String? = null,
                                                    typefaceStyle: Boolean? = null): SpannableString {
        return SpannableString(text).apply {
            setSpan(ForegroundColorSpan(context.resources.getColor(colorId)), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(sizeId), false), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            typefaceFileName?.let {
                setSpan(TypefaceStyleSpan(FontCache.getInstance().loadTypeface(context, typefaceFileName)), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            typefaceStyle?.let {
                // Only true adds bold; null and false leave the style unchanged.
                if (it == true) setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * The check is against the current clock on each call, but a header already built and cached
     * keeps its earlier today or not-today form.
     */
    fun isToday() = DateUtils.isSameDay(date.millis, System.currentTimeMillis())

    /**
     * Header rows have no data, so they always report false here.
     */
    val isVisiblePoi: Boolean
        get() = data?.isPoiVisible ?: false

    fun hasWeather(): Boolean {
        return data?.weather != null
    }

    /**
     * Returns the stay-time prefix followed by the hours and minutes between startTime and
     * endTime, leaving out parts that are zero. For example, 2 h 0 min gives the prefix plus only
     * the hour text. When there is no data or intervalTime is 0, the fixed "stayed here" text is
     * used instead.
     */
    fun getStayTime(context: Context): String {
        return data?.run {
            when {
                intervalTime != 0 -> {
                    DateUtils.getTimeDiff(startTime, endTime).run {
                        var time = context.getString(R.string.text_search_poi_stay_time)
                        when {
                            hours.toInt() != 0 -> time += context.getString(R.string.template_hour, hours)
                        }
                        when {
                            minutes.toInt() != 0 -> time += context.getString(R.string.template_minutes, this.minutes)
                        }
                        time
                    }
                }
                else -> context.getString(R.string.text_stayed_here)
            }
        } ?: context.getString(R.string.text_stayed_here)
    }

    fun fetchWeatherDrawable(context: Context) {
    }

    /**
     * Compares this row's record with the first element of the day's list using Timeline equality.
     */
    fun isFirst() = sameDayTimelines?.first() == data

    fun isLast() = sameDayTimelines?.last() == data

    /**
     * A non-empty note takes precedence; otherwise the row shows the stay time.
     */
    fun getContentUseInRecordInPoi(context: Context): CharSequence {
        if (hasNote()) {
            return getNote()
        } else {
            return getStayTime(context)
        }
    }

    /**
     * The LiveData starts with the current header text. Later changes reach it only through
     * postHeaderDate or the post inside the header builder.
     */
    fun getHeaderDateSpannable(context: Context): MutableLiveData<Spannable> {
        if (headerDateSpannable == null) {
            headerDateSpannable = MutableLiveData(getHeaderDateUseInFeeds(context, todayWeather))
        }
        return headerDateSpannable!!
    }

    /**
     * Dates in the year captured by currentYear use the short pattern resource, and all other
     * dates use the full year-month-day pattern.
     */
    fun getHeaderDateUseInRecordInPoi(context: Context): String {
        return if (currentYear == date.year) {
            date.toString(context.resources.getString(R.string.text_search_result_note_date))
        } else {
            date.toString(context.resources.getString(R.string.format_ymd))
        }
    }

    /**
     * Builds one line from up to three parts: the pin icon, name and optional "near" suffix; the
     * temperature and weather icon; and the audio icon. A dot separator goes before a part only
     * when an earlier part was added. The result is cached until postPoi clears it.
     */
    fun getPoiName(context: Context): Spannable {
        poiName?.let { return it }
        poiName = SpannableStringBuilder().apply {
            if (isVisiblePoi) {
                val image: Spannable = SpannableString(" ").apply {
                    setSpan(getPoiIcon(context, data?.commonAddress), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                append(image).append(" ")

                val poiNameSpannable = SpannableString(data?.nameLimit13).apply {
                    setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_White50)), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                append(poiNameSpannable)

                data?.let { if(it.isShowNear) append(wrapSpanTextSizeAndColorAndTypeface(context, context.getString(R.string.home_title_end),
                        R.color.color_White30, R.dimen.sp_14)) }
            }

            data?.let {
                it.weather?.let { weather ->
                    if (isVisiblePoi) append(context.getString(R.string.dot))

                    val temperature = SpannableString(context.getString(R.string.template_temperature, weather.temperature)).apply {
                        setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_White50)), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    append(temperature)

                    weatherIcons[weather.weather]?.let {
                        context.getDrawable(it)?.let { weatherDrawable ->
                            weatherIcon = SpannableString("  ").apply {
                                // The string has two spaces and the icon covers only the second
                                // one, so the first space stays as a gap before the icon.
                                setSpan(getWeatherIcon(weatherDrawable), 1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            }
                            append(weatherIcon)
                        }
                    }
                }
            }

            // A dot goes before the audio icon if either the place part or the weather part was
            // shown.
            data?.let { feed ->
                feed.audio?.let { audio ->
                    if (isVisiblePoi || feed.hasWeather()) append(context.getString(R.string.dot))

                    val audioSs = SpannableString(" ").apply {
                        setSpan(getAudioIcon(context), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    append(audioSs)
                }
            }
        }
        return poiName!!
    }

    fun getPoiNameSpannable(context: Context): MutableLiveData<Spannable> {
        if (poiNameSpannable == null) {
            poiNameSpannable = MutableLiveData(getPoiName(context))
        }
        return poiNameSpannable!!
    }

    /**
     * When the notes are null or empty, the cached note is an empty SpannableString.
     */
    fun getNote(): Spannable {
        note?.let { return it }
        note = SpannableString(data?.getNotes().isNullOrEmpty().let {
            if (it == true) {
                ""
            } else {
                data?.getNotes()
            }
        })
        return note!!
    }

    fun hasNote(): Boolean {
        return isNotEmpty(data?.getNotes())
    }

    fun getHeaderDate(context: Context): String {
        return when (currentYear) {
            date.year -> date.toString(context.resources.getString(R.string.text_search_result_note_date))
            else -> date.toString(context.resources.getString(R.string.format_ymd))
        }
    }

    fun getNoteMaxLines(): Int {
        // A default note shows with unlimited lines; every other note is limited to 6 lines.
        return if (data?.notes?.firstOrNull()?.isDefaultNote == true) Int.MAX_VALUE else 6
    }

    /**
     * 当天条目是否全部选中
     */
    fun isHeaderSelect(map: Map<Long, String>) =
            isHeader && sameDayTimelines.isCollectionNotEmpty() && sameDayTimelines!!.all {
                // Keys are start times and values are uuids. Each record needs its uuid among the
                // values and its startTime among the keys, and the two checks are made
                // independently of each other.
                map.containsValue(it.uuid) && map.containsKey(it.startTime)
            }

    /**
     * Header rows have no data, so nothing happens for them. After setPoi the cached line is
     * dropped and rebuilt, and it is posted only if getPoiNameSpannable created the LiveData
     * earlier.
     */
    fun postPoi(context: Context, poi: Poi) {
        data?.let {
            it.setPoi(poi)
            poiName = null
            poiNameSpannable?.postValue(getPoiName(context))
        }
    }

    fun postHeaderDate(context: Context, weather: Weather) {
        app.common.log.Logger.log("xxxxxxxxxxxxxxxxxxx" + weather.weather)
        // The weather is stored and the cache cleared first, so the builder below takes the
        // today-with-weather branch when the date is today.
        todayWeather = weather
        headerDate = null

        if (headerDateSpannable == null) {
            headerDateSpannable = MutableLiveData(getHeaderDateUseInFeeds(context, todayWeather))
        }
        // This call returns the header that was just cached, so observers get the same text that
        // was used to create the LiveData.
        headerDateSpannable?.postValue(getHeaderDateUseInFeeds(context, todayWeather))
    }

    companion object {
        /**
         * The year is captured once, when the companion object is initialised.
         */
        private val currentYear: Int = DateTime.now().year

        /**
         * Walks records in the order given and starts a new day group whenever a record's start
         * day differs from the previous record's. For example, records A and B on day 1 followed
         * by C on day 2 give the rows [header 1, A, B, header 2, C], and header 1's list holds A
         * and B. Records from the same day that are not adjacent start a new group.
         */
        fun adaptTimelineToFeed(timelines: List<Timeline>): MutableList<Feed> {
            val feeds = mutableListOf<Feed>()
            var simTimeline: DateTime? = null
            var simTimelines: MutableList<Timeline>? = null

            timelines.forEach { timeline ->

                if (simTimeline == null || !DateUtils.isSameDay(timeline.startTime, simTimeline!!.millis)) {
                    simTimeline = DateTime(timeline.startTime)
                    simTimelines = mutableListOf(timeline)

                    // The header and the first item of a day take that record's full start time as
                    // their date, not midnight.
                    feeds.add(Feed(true, simTimeline!!, sameDayTimelines = simTimelines))
                    feeds.add(Feed(false, simTimeline!!, timeline, simTimelines))
                } else {
                    // Appending to the shared list makes the new record visible to every row of
                    // the group that was already created.
                    simTimelines!!.add(timeline)
                    feeds.add(Feed(false, DateTime(timeline.startTime), timeline, simTimelines))
                }
            }
            return feeds
        }
    }
}
