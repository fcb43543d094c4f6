/*
 * Shows one time window of recorded locations on an AMap map, with a bottom-sheet panel
 * summarizing the same data. When the map loads, and on each resume, loadAnalysis asks the
 * presenter for data. The presenter answers through showResult, which fills the panel in
 * bindSummary and redraws the map in drawTrackOverlays. The time window lives in the companion
 * object, so it outlives any one fragment instance, and the firstLoad flag there decides whether
 * the camera moves. initMap must run before any overlay is used: aMap is assigned last there, so
 * the aMap isInitialized checks also mean the polyline and point overlays exist.
 */
package app.jalnenia.timeline.ui.module.main.analysis

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util2.DateUtils
import app.jalnenia.timeline.util.dpToPx
import app.jalnenia.timeline.util.getScreenHeight
import app.jalnenia.timeline.util.getScreenWidth
import app.jalnenia.timeline.util.isNotEmpty
import app.jalnenia.timeline.util.setClickListener
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.component.amap.AMapWrap
import app.jalnenia.timeline.map.cluster.ClusterItem
import app.jalnenia.timeline.map.cluster.ClusterListener
import app.jalnenia.timeline.map.cluster.ClusterManager
import app.jalnenia.timeline.map.cluster.IconProvider
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.image.ImageLoader
import app.jalnenia.timeline.data.bean.AnalysisResultData
import app.jalnenia.timeline.data.bean.LocationPoint
import app.jalnenia.timeline.analysis.ImportOptions
import app.jalnenia.timeline.ui.base.BaseFragment
import app.jalnenia.timeline.ui.module.main.MainActivity
import app.jalnenia.timeline.ui.module.main.analysis.selectdate.SelectDateActivity
import app.jalnenia.timeline.ui.module.search.poi_detail.SearchPoiDetailActivity
import app.jalnenia.timeline.ui.widget.ShadowLayout
import app.jalnenia.timeline.ui.widget.loading.LoadingView
import app.jalnenia.timeline.ui.widget.richtext.RichTextView
import com.afollestad.materialdialogs.MaterialDialog
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MultiPointItem
import com.amap.api.maps.model.MultiPointOverlay
import com.amap.api.maps.model.MultiPointOverlayOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.razerdp.widget.animatedpieview.AnimatedPieView
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AnalysisFragment : BaseFragment(), AnalysisView, IconProvider, ClusterListener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_analysis
    }

    /**
     * Passes the destroy call on to the MapView, as its host must, and then releases the cluster
     * and point overlays made for this view.
     */
    override fun onDestroyView() {
        requireView().findViewById<MapView>(R.id.mapView).onDestroy()
        clusterOverlay?.destroy()
        activeOverlay.destroy()
        stableOverlay.destroy()
        super.onDestroyView()
    }

    /**
     * Lazy, but the init block below reads it, so the presenter is created with the fragment and
     * observes its lifecycle from the start.
     */
    private val presenter by lazy { AnalysisPresenter() }

    private val stablePoiAdapter by lazy { StablePoiAdapter() }

    /**
     * Only a default; initView replaces it with a quarter of the screen height, and zoomToBounds
     * reads it when the panel is expanded.
     */
    private var panelTopMargin: Int = 150.dpToPx()

    init {
        presenter.attachView(this)
        lifecycle.addObserver(presenter)
    }

    private lateinit var activeOverlay: MultiPointOverlay

    private lateinit var stableOverlay: MultiPointOverlay

    /**
     * The active and stable overlays share a centred anchor and differ only in their icon.
     */
    private val activeOptions = MultiPointOverlayOptions()
        .anchor(0.5f, 0.5f)
        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bg_small_white_point))

    private val stableOptions = MultiPointOverlayOptions()
        .anchor(0.5f, 0.5f)
        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bg_point))

    private lateinit var aMap: AMap

    private lateinit var trackPolyline: Polyline

    private var clusterOverlay: ClusterManager? = null

    private val polylineOptions = PolylineOptions()
        .width(8f)
        .color(Color.argb(255, 79, 117, 241))
        .zIndex(10f)

    /**
     * Bounds of the last drawn track, kept so the camera can be fitted again when the bottom sheet
     * settles.
     */
    private var bounds: LatLngBounds? = null

    /**
     * Read by zoomToBounds to pick the padding for the expanded or collapsed panel.
     */
    private var panelExpanded: Boolean = false

    /**
     * Flipped by togglePanel; drives the bottom shadow position and whether MainActivity shows its
     * tabs.
     */
    private var panelCollapsed: Boolean = false

    /**
     * The time window is static, so a recreated fragment keeps the range last chosen instead of
     * resetting to today.
     */
    companion object {
        private var lastLoadTime = System.currentTimeMillis()
        /**
         * By default the window runs from the start of the current day to the moment the class
         * loads.
         */
        private var dayStartTime = DateUtils.getStartOfDay(lastLoadTime, 0)
        private var firstLoad = true
        /**
         * Exposes the companion object itself as a static field, so Java code can reach
         * updateTimes and resetTimes through it.
         */
        @JvmField val companion = this

        /**
         * Setting firstLoad makes the next drawTrackOverlays fit the camera to the new range.
         */
        fun updateTimes(dayStart: Long, endTime: Long) {
            dayStartTime = dayStart
            lastLoadTime = endTime
            firstLoad = true
        }

        fun resetTimes() {
            lastLoadTime = System.currentTimeMillis()
            dayStartTime = DateUtils.getStartOfDay(lastLoadTime, 0)
            firstLoad = true
        }
    }

    override fun initView() {
        // On a 2400px-tall screen the panel starts 600px from the top, and that value is kept for
        // the expanded-state zoom padding.
        val rootMargin = requireContext().getScreenHeight() / 4
        panelTopMargin = rootMargin
        requireView().findViewById<CoordinatorLayout>(R.id.clPanel).apply {
            (layoutParams as FrameLayout.LayoutParams).topMargin = rootMargin
        }
        requireView().findViewById<View>(R.id.vTopShadow).apply {
            // The top shadow is twice the status bar height.
            layoutParams.height = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this@AnalysisFragment) * 2
        }
        requireView().findViewById<ShadowLayout>(R.id.slSwitch).apply {
            (layoutParams as FrameLayout.LayoutParams).topMargin =
                com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this@AnalysisFragment) + 10.dpToPx()
        }

        // A 110dp Space footer adds empty room after the last stable place row.
        requireView().findViewById<RecyclerView>(R.id.rvStablePoi).apply {
            val footer = Space(this@AnalysisFragment.context).apply {
                minimumHeight = 110.dpToPx()
            }
            stablePoiAdapter.addFooterView(footer)
            stablePoiAdapter.setOnItemClickListener { _, _, position ->
                val stablePoi = stablePoiAdapter.data.getOrNull(position)
                if (stablePoi != null && stablePoi.poiId.isNotEmpty()) {
                    SearchPoiDetailActivity.start(requireContext(), stablePoi.poiId, SearchPoiDetailActivity.SourceType.MAP)
                }
            }
            adapter = stablePoiAdapter
        }
        requireView().findViewById<ShadowLayout>(R.id.slAnalysisContainer).apply {
            // The camera padding depends on panelExpanded, so each settled state refits the stored
            // bounds before togglePanel flips panelCollapsed.
            BottomSheetBehavior.from(this).addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            panelExpanded = true
                            zoomToBounds(bounds)
                            // Sets panelCollapsed to false so that togglePanel flips it to true.
                            if (panelCollapsed) {
                                panelCollapsed = false
                            }
                            togglePanel()
                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            panelExpanded = false
                            zoomToBounds(bounds)
                            // Sets panelCollapsed to true so that togglePanel flips it to false.
                            if (!panelCollapsed) {
                                panelCollapsed = true
                            }
                            togglePanel()
                        }
                    }
                }

            })
        }
        requireView().findViewById<TextView>(R.id.tvGapTime).apply {
            setClickListener {
                val dialog = MaterialDialog(requireContext())
                dialog.title(R.string.gap_time_title)
                dialog.message(R.string.gap_time_desc)
                dialog.show()
            }
        }

        // Tapping the container only flips the shadow and tab state; it does not move the bottom
        // sheet.
        requireView().findViewById<ShadowLayout>(R.id.slAnalysisContainer).let {
            it.setClickListener {
                togglePanel()
            }
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvDate).apply {
            setClickListener {
                SelectDateActivity.companion.start(requireContext())
            }
        }

        initMap()
        // The checkbox switches the map between the loose active points and the connected track
        // line.
        requireView().findViewById<CheckBox>(R.id.switchView).apply {
            setOnCheckedChangeListener { _, _ ->
                updateOverlayVisibility()
            }
        }
    }

    /**
     * Checked shows the polyline and hides the active points; unchecked does the reverse. The
     * stable points stay as they are.
     */
    private fun updateOverlayVisibility() {
        if (!this::aMap.isInitialized) return
        val switchCheck = requireView().findViewById<CheckBox>(R.id.switchView)
        activeOverlay.setEnable(!switchCheck.isChecked)
        trackPolyline.isVisible = switchCheck.isChecked
    }

    /**
     * Every location extends the bounds and the polyline. Deleted points, and points with accuracy
     * of 1000 or more, go to the active overlay; the rest go to the stable overlay. For example,
     * accuracy 999 counts as stable and 1000 as active. A stable item carries its LocationPoint,
     * so the multi-point click listener can open that place.
     */
    private fun drawTrackOverlays(data: AnalysisResultData) {
        if (!this::aMap.isInitialized) return
        clearOverlays()

        val tempPolylinePoints = ArrayList<LatLng>()//轨迹坐标点
        val boundsBuilder = LatLngBounds.Builder()
        // 驻留点
        val tempStablePoints = ArrayList<MultiPointItem>()
        val tempActivePoints = ArrayList<MultiPointItem>()
        val now = System.currentTimeMillis()
        data.locationList.forEach {
            boundsBuilder.include(it.latLng)
            tempPolylinePoints.add(it.latLng)
            if (it.isDelete || it.accuracy >= 1000) {
                //非驻留点
                tempActivePoints.add(MultiPointItem(it.latLng))
            } else {
                val stablePoint = MultiPointItem(it.latLng)
                stablePoint.`object` = it
                tempStablePoints.add(stablePoint)
            }
        }
        bounds = boundsBuilder.build()
        // Only the first draw after the window is set or reset moves the camera; later refreshes
        // on resume keep the user's current view.
        if (firstLoad) {
            firstLoad = false
            zoomToBounds(bounds)
        }
        // Each overlay is removed and added again, so the fields always point at objects that
        // belong to the map now.
        trackPolyline.remove()
        trackPolyline = aMap.addPolyline(polylineOptions)
        trackPolyline.points = tempPolylinePoints

        activeOverlay.remove()
        activeOverlay = aMap.addMultiPointOverlay(activeOptions)
        activeOverlay.setItems(tempActivePoints)

        stableOverlay.remove()
        stableOverlay = aMap.addMultiPointOverlay(stableOptions)
        stableOverlay.setItems(tempStablePoints)


        // Stable points are always shown; the switch then decides between the active points and
        // the polyline.
        stableOverlay.setEnable(true)
        updateOverlayVisibility()
    }

    /**
     * aMap.clear removes everything drawn on the map. The destroy calls release the cluster and
     * point overlays, and drawTrackOverlays then replaces the overlay fields.
     */
    private fun clearOverlays() {
        if (this::aMap.isInitialized) {
            aMap.clear()
            clusterOverlay?.destroy()
            stableOverlay.destroy()
            activeOverlay.destroy()
        }
    }

    /**
     * Left and right padding are a fifth of the screen width. Collapsed, on a 2400px screen where
     * 280dp is 840px: top is (2400−840)/4 = 390 and bottom is 390+840 = 1230. Expanded, with
     * panelTopMargin 600: top is 240 and bottom is 2400−480 = 1920, so the track fits the strip
     * above the panel.
     */
    private fun zoomToBounds(bounds: LatLngBounds?) {
        if (!this::aMap.isInitialized || bounds == null) return
        val padding = requireContext().getScreenWidth() / 5
        val topPadding = if (panelExpanded) panelTopMargin * 2 / 5 else (requireContext().getScreenHeight() - 280.dpToPx()) / 4
        val bottomPadding = if (panelExpanded) requireContext().getScreenHeight() - panelTopMargin * 4 / 5 else topPadding + 280.dpToPx()
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, padding, padding, topPadding, bottomPadding))
    }

    fun initMap() {
        val mapView = requireView().findViewById<MapView>(R.id.mapView)

        val map = mapView.map
        AMapWrap.configureMap(requireContext(), map)

        // The first data load waits until the map has loaded.
        map.setOnMapLoadedListener {
            loadAnalysis()
        }
        map.setOnMapClickListener {
            togglePanel()
        }
        // Returning true consumes the click, so the map's default marker handling does not run.
        // Only a marker whose object is a LocationPoint opens a place detail.
        map.addOnMarkerClickListener {
            if (it.`object` is LocationPoint) {
                val stable = it.`object` as LocationPoint
                SearchPoiDetailActivity.start(requireContext(), stable.poiId, SearchPoiDetailActivity.SourceType.MAP)
            }
            return@addOnMarkerClickListener true
        }
        map.setOnMultiPointClickListener {
            if (it.`object` is LocationPoint) {
                val stable = it.`object` as LocationPoint
                SearchPoiDetailActivity.start(requireContext(), stable.poiId, SearchPoiDetailActivity.SourceType.MAP)
            }
            return@setOnMultiPointClickListener true
        }
        // Empty overlays are created here so that the first drawTrackOverlays and
        // updateOverlayVisibility have objects to remove or toggle.
        trackPolyline = map.addPolyline(polylineOptions)
        trackPolyline.zIndex = 10f
        activeOverlay = map.addMultiPointOverlay(activeOptions)
        stableOverlay = map.addMultiPointOverlay(stableOptions)

        aMap = map
    }

    /**
     * Runs on the main thread for an ImportOptions event; it clears the map and resets the window
     * to today, so the next load zooms again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ImportOptions) {
        clearOverlays()
        resetTimes()
    }

    private fun loadAnalysis() {
        // When the window ends today and a new minute has started, the end moves to now, so new
        // points appear. Example: an end of 10:05:30 and a now of 10:07:10 give a new end of
        // 10:07:10. A window on a past day keeps its end.
        val now = System.currentTimeMillis()
        if (DateUtils.isSameDay(lastLoadTime, now) && now / 1000 / 60 != lastLoadTime / 1000 / 60) {
            lastLoadTime = System.currentTimeMillis()
        }
        // Windows longer than 180 days show a loading message, which showResult hides once data
        // arrives.
        if (lastLoadTime - dayStartTime > 1000L * 60 * 60 * 24 * 180) {
            LoadingView.showMessage(requireActivity())
        }
        presenter.fetchAnalysisDataByTime(requireContext(), dayStartTime, lastLoadTime)
    }

    /**
     * The presenter's result path: the panel text is filled first, then the map is redrawn.
     */
    override fun showResult(analysisResultData: AnalysisResultData) {
        bindSummary(analysisResultData)

        drawTrackOverlays(analysisResultData)

        LoadingView.hide(requireActivity())
    }

    private fun bindSummary(analysisResultData: AnalysisResultData) {
        val context = requireContext()
        requireView().findViewById<AppCompatTextView>(R.id.tvDate).text = analysisResultData.getDateString(context)
        requireView().findViewById<RichTextView>(R.id.rtvDistance).setRichText(analysisResultData.getTotalDistanceString(context))
        requireView().findViewById<RichTextView>(R.id.rtvLocation).setRichText(analysisResultData.getPoiCountString(context))
        requireView().findViewById<RichTextView>(R.id.rtvRecord).setRichText(analysisResultData.getRecordCountString(context))

        requireView().findViewById<TextView>(R.id.tvStableTime).text = analysisResultData.getStableTimeString(context)
        requireView().findViewById<TextView>(R.id.tvActiveTime).text = analysisResultData.getActiveTimeString(context)
        requireView().findViewById<TextView>(R.id.tvGapTime).text = analysisResultData.getGapTimeString(context)
        stablePoiAdapter.setList(analysisResultData.stablePoiList)
        // Three pie slices for stable, active and gap time share, each in its own colour, drawn
        // from 135 degrees with touch turned off.
        val piePoints = AnimatedPieViewConfig()
                .startAngle(135f)
                .strokeWidth(10.dpToPx())
                .duration(1500L)
                .canTouch(false)
                .addData(PieChartItem(analysisResultData.getStableTimePercent(), ContextCompat.getColor(context, R.color.colorStable)))
                .addData(PieChartItem(analysisResultData.getActiveTimePercent(), ContextCompat.getColor(context, R.color.colorActive)))
                .addData(PieChartItem(analysisResultData.getGapTimePercent(), ContextCompat.getColor(context, R.color.colorGap)))
        requireView().findViewById<AnimatedPieView>(R.id.apvView).applyConfig(piePoints)
        requireView().findViewById<AnimatedPieView>(R.id.apvView).start()

        // The record share is a fraction, scaled and truncated, so 0.876 shows as 87 with a
        // percent sign.
        requireView().findViewById<RichTextView>(R.id.rtvPercent).setFormattedRichText(R.string.percent_string, (analysisResultData.getRecordPercent() * 100).toInt(), "%")
    }

    /**
     * Supplies cluster marker bitmaps to the ClusterManager, with the default avatar as
     * placeholder.
     */
    override fun createIcon(image: Any): Bitmap? {
        return ImageLoader.loadBitmap(requireContext(), image, placeholder = R.drawable.default_avatar)
    }

    /**
     * A group of several items zooms to fit them. A single item opens its place detail by id. An
     * empty list does nothing.
     */
    override fun onClusterClick(marker: Marker?, clusterItems: List<ClusterItem>) {
        val boundsBuilder = LatLngBounds.Builder()
        if (clusterItems.size > 1) {
            clusterItems.forEach {
                boundsBuilder.include(it.position)
            }
            zoomToBounds(boundsBuilder.build())
        } else if (clusterItems.size == 1) {
            val clusterItem = clusterItems.first()
            SearchPoiDetailActivity.start(requireContext(), clusterItem.id, SearchPoiDetailActivity.SourceType.MAP)
        }
    }

    /**
     * Each call builds a new ClusterManager over the given items, after destroying the old one,
     * with this fragment as its icon provider and click listener.
     */
    override fun showStablePois(clusterList: ArrayList<ClusterItem>) {
        if (!this::aMap.isInitialized) return
        clusterOverlay?.destroy()
        clusterOverlay = ClusterManager(aMap, clusterList, 50.dpToPx(), requireContext(), this)
        clusterOverlay?.setClickListener(this)
    }

    /**
     * When panelCollapsed becomes true, the bottom shadow slides out and MainActivity hides its
     * tabs; when it becomes false, both come back.
     */
    private fun togglePanel() {
        panelCollapsed = !panelCollapsed
        animateBottomShadow(panelCollapsed)
        (activity as? MainActivity)?.setTabsVisible(!panelCollapsed)
    }

    private fun animateBottomShadow(isExpanded: Boolean) {
        if (isExpanded) {
            // Translates the shadow down by its own height, moving it out of its spot.
            requireView().findViewById<View>(R.id.viewBottomShadow).animate().translationY(requireView().findViewById<View>(R.id.viewBottomShadow).height.toFloat())
        } else {
            requireView().findViewById<View>(R.id.viewBottomShadow).animate().translationY(0f)
        }
    }

    /**
     * The MapView must get these lifecycle calls forwarded from its host; view may already be null
     * here, hence the safe calls.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        view?.findViewById<MapView>(R.id.mapView)?.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.mapView).onResume()

        // Posts a sticky analytics event saying whether analysis is unlocked for this user, then
        // reloads the data each time the page resumes.
        postStickyEvent("viewLifePage", EventParams()
                .put("lifeUnlock", UserLoader.getInstance(requireContext()).isUnlockAnalysis)
                .put("src", "自主点击"))
        loadAnalysis()
        AMapWrap.applyNightMapType(requireContext(), aMap)
    }

    /**
     * Passes low-memory notices on to the MapView when a view exists.
     */
    override fun onLowMemory() {
        view?.findViewById<MapView>(R.id.mapView)?.onLowMemory()
        super.onLowMemory()
    }

    override fun onPause() {
        requireView().findViewById<MapView>(R.id.mapView).onPause()
        super.onPause()
    }
}
