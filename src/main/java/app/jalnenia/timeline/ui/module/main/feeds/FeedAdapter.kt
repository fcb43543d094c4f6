/*
 * Binds a RecyclerView of Feed items in two row kinds: date header rows (date text, map snapshot,
 * relocation pulse, header check icon) and content rows (time, place name, note, pictures, check
 * box). The click handlers set up in init send taps to FeedActionListener, choosing the callback
 * by the view type and by whether select mode is on. Selected timelines live in one map from start
 * time to uuid. The toggle, select and unselect methods change that map, and the bind methods read
 * it to draw check states. One observer per feed is created on bind, re-registered on each rebind,
 * and dropped on recycle or reattach.
 */
package app.jalnenia.timeline.ui.module.main.feeds

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import app.jalnenia.timeline.R
import app.jalnenia.timeline.util2.AppFeatures
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.model.vo.Feed
import app.jalnenia.timeline.ui.module.main.feeds.widget.MapShotView
import app.jalnenia.timeline.ui.widget.PictureClickListener
import app.jalnenia.timeline.ui.widget.PictureFilter
import app.jalnenia.timeline.ui.widget.PictureGroupView
import app.jalnenia.timeline.component.recyclerview.adapter.BaseHeaderRecyclerViewAdapter
import app.jalnenia.timeline.component.glide.MapImageCacheKey
import app.jalnenia.timeline.image.ImageLoader
import app.jalnenia.timeline.util.dpToPxFloat
import app.jalnenia.timeline.util.isCollectionNotEmpty
import app.jalnenia.timeline.util2.AutoStartManager
import app.jalnenia.timeline.util2.DateUtils
import app.jalnenia.timeline.common.PermissionLists
import app.jalnenia.timeline.common.PoiIconMap
import com.daimajia.androidanimations.library.attention.PulseAnimator
import pub.devrel.easypermissions.EasyPermissions

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.daimajia.androidanimations.library.YoYo

class FeedAdapter(private val listener: FeedActionListener? = null)
    : BaseHeaderRecyclerViewAdapter<Feed>(
        R.layout.item_feed,
        R.layout.item_feed_header
), PictureClickListener, PictureFilter {

    /**
     * Set only through setMapShotView; while it is null, header rows skip loading the map snapshot
     * and the image view keeps its last content.
     */
    private var mapShotView: MapShotView? = null
    /**
     * Maps a timeline's startTime to its uuid. A feed counts as selected when its startTime is a
     * key, so two timelines with the same start time share one entry.
     */
    private val selectedTimelines = mutableMapOf<Long, String>()
    /**
     * Switched only by enterSelectMode and exitSelectMode; every click handler and bind method
     * branches on it.
     */
    private var selectMode = false

    // 用于保证观察者可以被正常回收
    private val observers = mutableMapOf<Feed, Any>()

    // 条目类型: -99 为日期头部, -100 为内容
    init {
        // In select mode only content rows (-100) react, toggling their selection. Outside it a
        // header tap reports the day's millis, and any other row opens the note.
        setOnItemClickListener { adapter, _, position ->
            val feed = adapter.data[position] as Feed
            if (selectMode) {
                when (adapter.getItemViewType(position)) {
                    -100 ->
                        //切换选中状态
                        toggleFeed(feed)
                }
            } else {
                when (adapter.getItemViewType(position)) {
                    -99 -> {
                        listener?.onDateSelected(feed.date.millis)
                    }
                    else -> {
                        listener?.onTimelineNote(feed.data!!, "其他")
                    }
                }
            }
        }

        setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // Header check icon: this handler only reports to the listener, choosing the
                // callback by whether the whole day already counts as selected. It leaves
                // selectedTimelines unchanged.
                R.id.item_feed_img_select -> {
                    //多选模式,选中feed
                    if (selectMode) {
                        val feed = adapter.data[position] as Feed
                        when (adapter.getItemViewType(position)) {
                            -99 -> {
                                if (selectMode) {
                                    if (feed.isHeaderSelect(selectedTimelines)) {
                                        listener?.onFeedEdit(feed)
                                    } else {
                                        listener?.onFeedClick(feed)
                                    }
                                }
                            }
                        }
                    }
                }

                else -> {
                    // Card or note text: toggles selection in select mode, otherwise opens the
                    // note. Header rows are ignored in both modes.
                    val feed = adapter.data[position] as Feed
                    if (selectMode) {
                        //多选模式,切换选中状态
                        when (adapter.getItemViewType(position)) {
                            -100 ->
                                toggleFeed(feed)
                        }
                    } else {
                        //非多选模式,查看
                        when (adapter.getItemViewType(position)) {
                            -100 ->
                                listener?.onTimelineNote(feed.data!!, "文本")
                        }
                    }
                }
            }
        }
        // Only views listed here reach the child click listener above; the card and text belong to
        // content rows, the check icon to header rows.
        addChildClickViewIds(R.id.item_feed_card, R.id.item_feed_text_info, R.id.item_feed_img_select)

        setOnItemLongClickListener { adapter, _, position ->
            val feed = adapter.data[position] as Feed
            if (!selectMode) {
                when (adapter.getItemViewType(position)) {
                    -100 ->
                        listener?.onFeedDelete(feed)
                }
            }
            // Returning true consumes the long press so it does not also fire as a normal click;
            // in select mode the press is swallowed with no callback.
            true
        }

        setOnItemChildLongClickListener { adapter, _, position ->
            val feed = adapter.data[position] as Feed
            if (!selectMode) {
                when (adapter.getItemViewType(position)) {
                    -100 ->
                        listener?.onFeedDelete(feed)
                }
            }
            true
        }
        addChildLongClickViewIds(R.id.item_feed_card, R.id.item_feed_text_info)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Reattaching starts with no bound holders, so observers left from an earlier attachment
        // are unregistered and dropped, and each feed gets a fresh one on its next bind.
        observers.forEach { (feed, observer) ->
            when (observer) {
                is FeedWeatherObserver -> feed.getPoiNameSpannable(context).removeObserver(observer)
                is FeedTextObserver -> feed.getHeaderDateSpannable(context).removeObserver(observer)
            }
        }
        observers.clear()
    }

    /**
     * Stops any infinite pulse stored in the relocation icon's tag before the view is reused, so
     * the animation does not keep running on a row that no longer shows it.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.getViewOrNull<ImageView>(R.id.item_feed_img_relocation)?.let { icon ->
            (icon.tag as? YoYo.YoYoString)?.stop(true)
            icon.tag = null
        }
        // The feed is looked up by the holder's current position, and the observer type decides
        // which spannable it was registered on: FeedWeatherObserver on the POI name, FeedTextObserver
        // on the header date.
        val feed = data.getOrNull(holder.layoutPosition)
        if (feed != null) {
            val observer = observers.remove(feed)
            if (observer != null) {
                when (observer) {
                    is FeedWeatherObserver -> {
                        feed.getPoiNameSpannable(context).removeObserver(observer)
                    }
                    is FeedTextObserver -> {
                        feed.getHeaderDateSpannable(context).removeObserver(observer)
                    }
                }
            }
        }
    }

    fun setMapShotView(mapShotView: MapShotView) {
        this.mapShotView = mapShotView
    }

    /**
     * Header rows: the FeedTextObserver is created once per feed and pointed at the current holder
     * on each bind. It is removed before observing again so a rebind leaves it registered once.
     * The cast needs the adapter's context to be an AppCompatActivity.
     */
    override fun convertHeader(holder: BaseViewHolder, item: Feed) {
        if (item !in observers) {
            observers[item] = FeedTextObserver(item)
        }
        (observers[item] as FeedTextObserver).let { observer ->
            // 日期信息
            observer.setViewHolder(holder)
            item.getHeaderDateSpannable(context).removeObserver(observer)
            item.getHeaderDateSpannable(context).observe(context as AppCompatActivity, observer)
        }

        // 地图
        val defaultMapIcon = if (AppFeatures.mapSupported()) {
            R.mipmap.mapshot_default
        } else {
            // Without map support a random POI icon is picked on every bind, so the same header
            // can show a different placeholder after a rebind.
            PoiIconMap.INSTANCE.getIconIds().random()
        }
        val today = item.isToday()
        // The cache key combines the feed's pins for today or its day with the map view. Error and
        // placeholder use the same default icon.
        mapShotView?.let { mapShotView ->
            val iconHolder = holder.getView<ImageView>(R.id.item_feed_header_img_mapshot)
            ImageLoader.loadInto(iconHolder,
                    MapImageCacheKey(item.getMapPinList(today), mapShotView),
                    error = defaultMapIcon,
                    placeholder = defaultMapIcon)
        }

        // 首项为今天时显示定位按钮动画
        holder.getViewOrNull<ImageView>(R.id.item_feed_img_relocation)?.let { relocationIcon ->
            if (holder.layoutPosition == 0 && today && AutoStartManager.PermissionRequester.isAvailable(context)
                    && EasyPermissions.hasPermissions(context, *PermissionLists.getLocationPermissions().toTypedArray())) {
                // The pulse runs only on the first row, when that row is today, the auto-start
                // requester is available and all location permissions are granted. Any earlier
                // animation in the tag is stopped first so two never stack.
                relocationIcon.visibility = View.VISIBLE
                (relocationIcon.tag as? YoYo.YoYoString)?.stop(true)
                // repeat(-1) loops forever at 3000 ms per pulse around a 14dp by 14dp pivot. The
                // handle is kept in the tag so rebind or recycle can stop it.
                relocationIcon.tag = YoYo.with(PulseAnimator())
                        .repeat(-1)
                        .duration(3000)
                        .pivot(14f.dpToPxFloat(), 14f.dpToPxFloat())
                        .playOn(relocationIcon)
            } else {
                (relocationIcon.tag as? YoYo.YoYoString)?.stop(true)
                relocationIcon.tag = null
                relocationIcon.visibility = View.INVISIBLE
            }

        }

        // 选择图标
        holder.getView<ImageView>(R.id.item_feed_img_select).let { imgSelect ->
            if (selectMode) {
                imgSelect.visibility = View.VISIBLE
                // The header shows as checked when isHeaderSelect reports the day's timelines as
                // selected in the map.
                imgSelect.isSelected = item.isHeaderSelect(selectedTimelines)
            } else {
                imgSelect.visibility = View.GONE
                imgSelect.isSelected = false
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: Feed) {
        super.convert(holder, item)
        setItemBackground(holder, item)
        holder.setGone(R.id.item_feed_line_bottom, !item.isLast())
        holder.setGone(R.id.item_feed_line_top, !item.isFirst())
        // A missing timeline falls back to 0. The time view is then hidden, though it still gets
        // the text formatted from 0.
        val startTime = item.data?.startTime ?: 0
        holder.setVisible(R.id.item_feed_text_time, startTime > 0)
        holder.setText(R.id.item_feed_text_time, DateUtils.formatHourMinute(startTime))

        // 地点名称
        if (item !in observers) {
            // Content rows use a FeedWeatherObserver on the POI name spannable, with the same
            // create-once, remove-then-observe steps as headers.
            observers[item] = FeedWeatherObserver(item)
        }
        (observers[item] as FeedWeatherObserver).let { feedObserver ->
            feedObserver.setViewHolder(holder)
            item.getPoiNameSpannable(context).removeObserver(feedObserver)
            item.getPoiNameSpannable(context).observe(context as AppCompatActivity, feedObserver)
        }

        // 文字
        holder.getView<TextView>(R.id.item_feed_text_info).let { infoText ->
            infoText.visibility = if (item.hasNote()) View.VISIBLE else View.GONE
            infoText.text = item.getNote()
        }

        // 图片
        holder.getView<PictureGroupView>(R.id.item_feed_group_picture).let { groupPicture ->
            val pictures = item.data?.pictures
            groupPicture.visibility = if (pictures.isNullOrEmpty()) View.GONE else View.VISIBLE
            // An empty list is passed when pictures are null so the group still clears old
            // thumbnails from a reused view.
            groupPicture.displayPictures(pictures ?: arrayListOf())
            // This adapter handles both picture click and long press for every group; long presses
            // go through accept below.
            groupPicture.onItemPictureClickListener = this
            groupPicture.onItemPictureLongClickListener = this
        }

        // 选择文本块
        holder.getView<ImageView>(R.id.item_feed_img_select_card).let { selectCheckBox ->
            if (selectMode) {
                selectCheckBox.visibility = View.VISIBLE
                // A startTime that is null or missing from the map leaves the box unchecked. The
                // guide gap is shown only while the check boxes are visible.
                selectCheckBox.isSelected = selectedTimelines.containsKey(item.data?.startTime)
                holder.setGone(R.id.item_guide_gap, false)
            } else {
                selectCheckBox.visibility = View.GONE
                selectCheckBox.isSelected = false
                holder.setGone(R.id.item_guide_gap, true)
            }
        }


    }

    /**
     * The last feed gets the closing shape background; all others get the plain item color. This
     * is reset on every bind because holders are reused.
     */
    private fun setItemBackground(holder: BaseViewHolder, feed: Feed) {
        if (feed.isLast()) {
            holder.itemView.setBackgroundResource(R.drawable.shape_timeline_last_bg)
        } else {
            holder.itemView.setBackgroundResource(R.color.bg_timeline_item)
        }
    }

    /**
     * Scans the selection adapter's rows and collects the uuid of every feed that has pictures. If
     * several feeds hold the clicked picture, the last one is used. Nothing happens when
     * getSelectionAdapter returns null or no feed holds the picture.
     */
    override fun onPictureClick(picId: Int, clickedPicture: Picture) {
        val selectAdapter = getSelectionAdapter() ?: return
        val allPictureUuids = mutableSetOf<String>()
        var clickFeed: Feed? = null
        selectAdapter.data
                .map { it as Feed }
                .filter { isCollectionNotEmpty(it.data?.pictures) }
                .forEach {
                    allPictureUuids.add(it.data?.uuid!!)
                    if (it.data?.pictures!!.contains(clickedPicture)) {
                        clickFeed = it
                    }
                }
        clickFeed?.data ?: return
        val clickedFeed = clickFeed ?: return
        if (selectMode) {
            //处于多选模式，切换选中状态
            toggleFeed(clickedFeed)
        } else {
            // 查看图片
            listener?.onPicturePreview(clickedFeed.data!!, clickedPicture, allPictureUuids.toTypedArray())
        }
    }

    /**
     * Scrolls to the top before the flag changes; notifyDataSetChanged rebinds every row so check
     * icons appear.
     */
    fun enterSelectMode() {
        if (selectMode) return
        listener?.onScrollToTop()
        selectMode = true
        notifyDataSetChanged()
    }

    /**
     * The selection map is kept when leaving select mode; clearSelection empties it separately.
     */
    fun exitSelectMode() {
        if (!selectMode) return
        listener?.onRefresh()
        selectMode = false
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedTimelines.clear()
    }

    /**
     * toggle feed选中状态
     */
    fun toggleFeed(feed: Feed) {
        getSelectionAdapter()?.let {
            feed.data?.let {
                if (it.startTime in selectedTimelines) {
                    selectedTimelines.remove(it.startTime)
                    listener?.onFeedEdit(feed)
                } else {
                    selectedTimelines[it.startTime] = it.uuid
                    listener?.onFeedClick(feed)
                }
                notifyDataSetChanged()
            }
        }
    }

    /**
     * A header adds every timeline of its day and redraws the list. A content row adds its cloned
     * timeline without a redraw, so the caller has to refresh it.
     */
    fun selectFeed(selectedFeed: Feed) {
        if (selectedFeed.isHeader) {
            selectedFeed.sameDayTimelines?.forEach {
                if (!selectedTimelines.containsKey(it.startTime)) {
                    selectedTimelines[it.startTime] = it.uuid
                }
            }
            notifyDataSetChanged()
        } else {
            selectedFeed.data?.clone()?.let {
                selectedTimelines[it.startTime] = it.uuid
            }
        }

    }

    /**
     * Mirror of selectFeed: a header removes each timeline of its day and redraws; a content row
     * removes only its own start time, without a redraw.
     */
    fun unselectFeed(unselectedFeed: Feed) {
        if (unselectedFeed.isHeader) {
            unselectedFeed.sameDayTimelines?.forEach { timeline ->
                if (selectedTimelines.containsKey(timeline.startTime)) {
                    selectedTimelines.remove(timeline.startTime)
                }
            }
            notifyDataSetChanged()
        } else {
            unselectedFeed.data?.let {
                selectedTimelines.remove(it.startTime)
            }
        }
    }

    /**
     * PictureFilter实现
     */
    override fun accept(picId: Int, clickedPicture: Picture): Boolean {
        // Returns true on every path. In select mode it reports nothing; otherwise the last feed
        // holding the picture is reported through onFeedDelete.
        if (selectMode) return true
        val selectAdapter = recyclerViewOrNull?.adapter as? BaseHeaderRecyclerViewAdapter<*> ?: return true
        var clickFeed: Feed? = null
        selectAdapter.data.forEach {
            val feed = it as Feed
            if (isCollectionNotEmpty(feed.data?.pictures) && feed.data?.pictures!!.contains(clickedPicture)) {
                clickFeed = feed
            }
        }
        clickFeed?.data ?: return true
        listener?.onFeedDelete(clickFeed!!)
        return true
    }

    /**
     * Returns the live map itself, typed as read-only, so later selection changes show through any
     * reference a caller keeps.
     */
    fun getSelectedTimelines(): Map<Long, String> {
        return selectedTimelines
    }

    fun isSelectMode(): Boolean {
        return selectMode
    }
}
