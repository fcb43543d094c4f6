/*
 * Drives a map-and-search screen that either creates a new saved address or edits, enables,
 * disables or deletes an existing one, returning the affected address id to the caller. Panning
 * the map ends in onCameraChangeFinish, which stores the new centre in currentLatLng and asks the
 * presenter to reverse-geocode it; the presenter answers through onPoiSelected and
 * showSearchResults, which fill the search field, name field and list. Picking a row from the
 * slide-down locations panel sets selectedPoi and moves the camera through moveCameraTo. clickSave
 * branches on whether commonAddress is null and on its status, and every successful path calls
 * returnResult before onBackPressed.
 */
package app.jalnenia.timeline.ui.module.main.timeline.commonaddress.addcommonaddress

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.PoiIconMap
import app.jalnenia.timeline.util.dpToPx
import app.jalnenia.timeline.util.roundTo6Decimals
import app.jalnenia.timeline.util2.KeyboardUtils
import app.jalnenia.timeline.util2.LatlonUtils
import app.jalnenia.timeline.util2.LoginGuard
import app.jalnenia.timeline.util2.SafeLatLng
import app.jalnenia.timeline.component.amap.AMapWrap
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.component.worker.FetchLocationWorker
import app.jalnenia.timeline.data.bean.CommonAddress
import app.jalnenia.timeline.data.bean.Poi
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.ui.dialog.CommonDialogs
import app.jalnenia.timeline.data.db.AppPreferences
import app.jalnenia.timeline.data.db.LocationHelper
import app.jalnenia.timeline.ui.widget.TitleBar
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ktx.statusBarHeight
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_adding_common_address.*
import app.common.log.Logger
import app.ui.toast.ToastUtils
import java.util.UUID

/**
 * A null commonAddress means "add" mode; a non-null one means "edit" mode, and most branches below
 * switch on that.
 */
class AddCommonAddressActivity : BaseActivity(), AddCommonAddressView {

    companion object {

        /**
         * The name and icon extras are always written, which matters because handleIntent reads
         * both with !!; the address extra is added only when one is given, so its absence is what
         * selects add mode. The default icon "1" must be a key of PoiIconMap.categoryCodeIcons, or
         * bindCommonAddress throws.
         */
        fun startForResult(
            context: Activity,
            address: CommonAddress?,
            requestCode: Int,
            name: String = "",
            icon: String = "1"
        ) {
            val intent = Intent(context, AddCommonAddressActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("icon", icon)
            if (address != null) {
                intent.putExtra("common_address", address)
            }
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Loaded lazily on first use; their interpolator and end listeners are attached in
     * initSearchViews.
     */
    private val topInAnim by lazy { AnimationUtils.loadAnimation(this, R.anim.translate_top_in) }
    private val locationsOutAnim by lazy { AnimationUtils.loadAnimation(this, R.anim.translate_locations_out) }

    private val blurInAnim by lazy { AnimationUtils.loadAnimation(this, R.anim.alpha_in) }
    private val blurOutAnim by lazy { AnimationUtils.loadAnimation(this, R.anim.alpha_out) }

    /**
     * locationsShown is cleared before setText below, so the search TextWatcher sees the panel as
     * closed and only hides the clear button instead of reloading the list. The field shows the
     * POI's formatAddress when its name is empty, otherwise its name.
     */
    private fun hideLocationsPanel() {
        locationsShown = false
        locationsCardView.visibility = View.GONE
        // The view is set GONE before the out animation starts; the locationsOutAnim listener sets
        // GONE again when the animation ends.
        locationsCardView.animation = locationsOutAnim
        locationsCardView.animation.start()

        blurView.visibility = View.GONE
        blurView.animation = blurOutAnim
        blurView.animation.start()

        // listenerView sits over the disabled search field again, so the next tap reopens the
        // panel instead of editing text.
        listenerView.visibility = View.VISIBLE
        searchView.isEnabled = false
        if (selectedPoi?.name?.isEmpty() == true) {
            searchView.setText(selectedPoi?.formatAddress)
        } else {
            searchView.setText(selectedPoi?.name)
        }
    }

    /**
     * Requests nearby locations for currentLatLng, then fades the blur in at once and slides the
     * card in 200 ms later, so the card appears after the blur has started. locationsShown is set
     * last; nothing here changes the search text, so the watcher is not triggered with a stale
     * flag.
     */
    private fun showLocationsPanel() {
        presenter.getLocations(this, currentLatLng)
        locationsView.scrollToPosition(0)
        blurView.visibility = View.VISIBLE
        blurView.animation = blurInAnim
        blurView.animation.start()

        locationsCardView.postDelayed(
            {
                locationsCardView.visibility = View.VISIBLE
                locationsCardView.animation = topInAnim
                locationsCardView.animation.start()
            },
            200
        )


        // Hiding the overlay lets touches reach the now-enabled search field.
        listenerView.visibility = View.GONE

        searchView.isEnabled = true
        searchView.hint = selectedPoi?.name

        clearButton.visibility = View.VISIBLE
        locationsShown = true
    }

    /**
     * Assigned from the adapter's empty layout in initSearchViews; showSearchResults and the
     * search listeners write to them, so initSearchViews must run before any results arrive.
     */
    lateinit var emptyTextView: TextView
    lateinit var emptyImageView: ImageView

    /**
     * Places the search card below the status bar plus a further 60 dp, wires the locations list,
     * the empty-state retry, row clicks, keyboard handling and the search field, and attaches end
     * listeners that keep the panel and blur GONE after their out animations.
     */
    private fun initSearchViews() {
        searchCardView.layoutParams = searchCardView.layoutParams.apply {
            this as ConstraintLayout.LayoutParams
            topMargin = statusBarHeight + 60.dpToPx()
        }

        //定位列表
        locationsView.layoutManager = LinearLayoutManager(this)
        locationsView.adapter = adapter

        adapter.setEmptyView(R.layout.list_empty_view)
        emptyTextView = adapter.emptyLayout!!.findViewById(R.id.emptyTextView)
        emptyImageView = adapter.emptyLayout!!.findViewById(R.id.emptyView)
        adapter.emptyLayout!!.findViewById<ConstraintLayout>(R.id.emptyLayout).setBackgroundResource(R.color.white)
        // Tapping the empty state retries: a non-empty query is searched again with the list
        // cleared first, otherwise nearby locations are reloaded.
        emptyTextView.setOnClickListener {
            emptyTextView.text = getString(R.string.loading)
            emptyImageView.setImageResource(R.mipmap.jz)
            if (searchView.text.isNotEmpty()) {
                adapter.setList(ArrayList())
                presenter.searchLocations(this, searchView.text?.toString() ?: "", currentLatLng)
            } else {
                presenter.getLocations(this, currentLatLng)
            }
        }

        adapter.addChildClickViewIds(R.id.selectView)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            // hideLocationsPanel runs before selectedPoi changes, so it briefly shows the old POI;
            // showPoiInfo then runs with locationsShown false and writes the new POI's name into
            // the search field. moveCameraTo updates currentLatLng synchronously, so the
            // getLocations call at the end fetches recommendations around the chosen POI.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                hideLocationsPanel()
                selectedPoi = this@AddCommonAddressActivity.adapter.data[i] as Poi
                showPoiInfo(
                    selectedPoi!!.name,
                    selectedPoi!!.name,
                    selectedPoi!!.formatAddress
                )

                moveCameraTo((this@AddCommonAddressActivity.adapter.data[i] as Poi).location)
                // resultRank is 1-based: the first row (i = 0) is reported as rank 1. The event
                // sent depends on whether the presenter is in search mode.
                if (presenter.searching) {
                    sendEvent(
                        "poiSearchResultClick", EventParams()
                            .put("scene", "\u66f4\u6539\u5e38\u7528\u5730\u5740\u641c\u7d22")
                            .put("searchQuery", presenter.keywords)
                            .put("resultAtPage", 1)
                            .put("resultRank", i + 1)
                    )
                } else {
                    sendEvent(
                        "poiRecResultClick", EventParams()
                            .put("scene", "\u6dfb\u52a0\u5e38\u7528\u5730\u5740\u4e0b\u62c9\u63a8\u8350")
                            .put("centerLocation", selectedPoi?.location ?: "")
                            .put("customPoiClick", selectedPoi?.isCustom ?: false)
                            .put("resultAtPage", 1)
                            .put("resultRank", i + 1)
                    )
                }
                presenter.getLocations(this@AddCommonAddressActivity, currentLatLng)
                //定位列表点击
                sendEvent("MODIFY_LOCATION_NAME", null)
            }
        })

        locationsView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, i: Int, i1: Int) {
                KeyboardUtils.hideSoftInput(searchView)
            }
        })


        //搜索框
        searchView.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Only the IME search action is handled; returning false still lets the editor run its
            // default handling.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        emptyTextView.text = getString(R.string.loading)
                        emptyImageView.setImageResource(R.mipmap.jz)
                        adapter.setList(ArrayList())
                        presenter.searchLocations(this@AddCommonAddressActivity, searchView.text?.toString() ?: "", currentLatLng)
                        KeyboardUtils.hideSoftInput(searchView)
                    }
                }
                return false
            }
        })
        searchView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Empty text or a closed panel hides the clear button. When the panel is open and
                // the text has just been emptied (for example by clickClear), the list falls back
                // to nearby locations if LoginGuard.check passes, otherwise it shows the failed
                // state.
                if (p0 == null || p0.isEmpty() || !locationsShown) {
                    clearButton.visibility = View.GONE
                    if (locationsShown) {
                        if (LoginGuard.check(this@AddCommonAddressActivity, true)) {
                            presenter.getLocations(this@AddCommonAddressActivity, currentLatLng)
                        } else {
                            emptyTextView.text = getString(R.string.reftesh_with_toast)
                            emptyImageView.setImageResource(R.mipmap.czsb)
                        }
                    }
                } else {
                    clearButton.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        // The field stays disabled until showLocationsPanel; listenerView covers it and opens the
        // panel, and tapping the blur closes it.
        searchView.isEnabled = false
        searchView.isClickable = false
        listenerView.setOnClickListener { showLocationsPanel() }
        blurView.setOnClickListener { hideLocationsPanel() }
        topInAnim.interpolator = AccelerateInterpolator()
        locationsOutAnim.setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    locationsCardView.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animation?) {

                }

            }
        )
        blurOutAnim.setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    blurView.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animation?) {

                }

            }
        )
    }

    /**
     * Read by the search TextWatcher and showPoiInfo to tell whether the user is typing in the
     * open panel.
     */
    private var locationsShown = false

    /**
     * Only handleIntent assigns it; clickSave changes its name, effectiveDate and icon in place
     * before handing it to the presenter.
     */
    var commonAddress: CommonAddress? = null
        private set

    /**
     * Set by a list row click or onPoiSelected; clickSave refuses to create a new address while it
     * is null.
     */
    private var selectedPoi: Poi? = null
    private var aMap: AMap? = null
    /**
     * Holds the centre after LatlonUtils.fromGcj02 conversion, the same frame moveCameraTo passes
     * through AMapWrap.convertFromGps before animating; clickSave stores it rounded to six
     * decimals.
     */
    private var currentLatLng: LatLng? = null

    /**
     * Once the map has loaded, edit mode turns off every gesture and re-enables only zoom, so an
     * existing address's centre cannot be dragged away; moveCameraTo(null) then centres on the
     * address or the latest known location.
     */
    private fun initMap() {
        val map = mapView.map
        AMapWrap.configureMap(this, map)
        map.addOnMapLoadedListener(object : AMap.OnMapLoadedListener {
            override fun onMapLoaded() {

                if (commonAddress != null) {
                    map.uiSettings.setAllGesturesEnabled(false)
                    val uiSettings = map.uiSettings
                    uiSettings.isZoomGesturesEnabled = true
                }
                val uiSettings = map.uiSettings
                uiSettings.isGestureScaleByMapCenter = true
                moveCameraTo(null)
            }
        })
        map.setOnCameraChangeListener(
            object : AMap.OnCameraChangeListener {
                override fun onCameraChange(cameraPosition: CameraPosition?) {
                }

                // Runs when a pan or zoom settles: the target is converted with fromGcj02, sent to
                // the presenter for reverse geocoding, and kept as currentLatLng for saving and
                // list requests.
                override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                    cameraPosition?.let {
                        Logger.log(cameraPosition.target.toString())
                        val target = cameraPosition.target
                        val latlonPoint = LatlonUtils.fromGcj02(
                            target.latitude,
                            target.longitude
                        )
                        presenter.getRegeoLocation(LatLng(latlonPoint.lat, latlonPoint.lon))
                        currentLatLng = LatLng(latlonPoint.lat, latlonPoint.lon)
                    }
                }
            }
        )
        aMap = map
    }

    /**
     * Shows or hides the title bar's more-actions button; add mode hides it because clickMore
     * dereferences commonAddress with !!.
     */
    private fun applyMenuVisibility(visibility: Int) {
        this.customView?.apply {
            // createCustomView always supplies a TitleBar, so the cast holds once the custom
            // view exists.
            this as TitleBar
            this.endAction1View.visibility = visibility
        }
    }

    private val adapter by lazy { LocationAdapter(arrayListOf(), false) }
    private val presenter by lazy { AddCommonAddressPresenter() }
    /**
     * Copied unchanged into every address that clickSave creates or updates.
     */
    private var effectiveDate = "0"
    private var icon = "1"
    private var defaultName = ""

    /**
     * Runs at construction, so the presenter has its view and follows the activity lifecycle
     * before any callback can reach it.
     */
    init {
        presenter.attachView(this)
        lifecycle.addObserver(presenter)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_adding_common_address
    }

    /**
     * initSearchViews must precede bindCommonAddress and any presenter results because it assigns
     * the empty-state views; bindCommonAddress relies on handleIntent having set commonAddress,
     * icon and defaultName.
     */
    override fun initView() {
        initMap()
        initSearchViews()
        bindCommonAddress()
    }


    /**
     * The !! on name and icon throw if the activity was started without those extras;
     * startForResult always supplies them. An existing address's own icon overrides the icon
     * extra.
     */
    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        commonAddress = intent.getSerializableExtra("common_address") as CommonAddress?
        icon = intent.getStringExtra("icon")!!
        defaultName = intent.getStringExtra("name")!!
        commonAddress?.let {
            icon = it.icon
        }
    }

    /**
     * The icon lookup throws for a code missing from categoryCodeIcons. Add mode shows the search
     * card, pre-fills the default name and disables save while that name is empty. Edit mode hides
     * the search card; status 1 shows the disabled notice and the enable label, while any other
     * status shows the update label with save disabled until something changes.
     */
    fun bindCommonAddress() {
        iconTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, PoiIconMap.INSTANCE.categoryCodeIcons[icon]!!, 0)
        if (commonAddress == null) {
            applyMenuVisibility(View.INVISIBLE)
            searchCardView.visibility = View.VISIBLE
            disableTextView.visibility = View.GONE
            //显示默认的名称
            nameEditTextView.setText(defaultName)
            nameEditTextView.setSelection(defaultName.length)
            if (defaultName.isEmpty()) {
                saveButton.isEnabled = false
            }
        } else {
            applyMenuVisibility(View.VISIBLE)
            searchCardView.visibility = View.GONE
            if (commonAddress!!.status == 1) {
                disableTextView.visibility = View.VISIBLE
                saveButton.setText(R.string.enable_address)
            } else {
                disableTextView.visibility = View.GONE
                saveButton.setText(R.string.update)
                saveButton.isEnabled = false
            }
            nameEditTextView.setText(commonAddress!!.name)
            nameEditTextView.setSelection(commonAddress!!.name.length)
            addressTextView.text = commonAddress?.address
            clearNameButton.visibility = View.VISIBLE

        }
        nameEditTextView.requestFocus()
        // Added after the initial setText calls, so pre-filling the name does not re-enable the
        // update button; afterwards save is enabled exactly when the name is non-empty.
        nameEditTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                saveButton.isEnabled = !(p0 == null || p0.isEmpty())
                if (p0 == null || p0.isEmpty()) {
                    clearNameButton.visibility = View.GONE
                } else {
                    clearNameButton.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
    }

    override fun createCustomView(): View {
        val psv = TitleBar(this, null)
        psv.setActionIcon(psv.endAction1View, R.drawable.ic_option_more)
        psv.setActionClickListener(psv.endAction1View) { clickMore(it) }
        return psv
    }

    fun clickNameClear(v: View) {
        nameEditTextView.text.clear()
    }

    fun clickClear(v: View) {
        // Emptying the field triggers the search TextWatcher, which reloads nearby locations while
        // the panel is open.
        searchView.text.clear()
    }

    /**
     * The search field is only written while the panel is closed, so text the user is typing is
     * never replaced. An empty poiName falls back to the address, e.g. poiName "" with address "X
     * Road" puts "X Road" in both the field and its hint. The name field is overwritten only by a
     * non-empty name.
     */
    fun showPoiInfo(poiName: String, name: String, address: String) {
        if (!locationsShown) {
            searchView.setText(poiName)
            if (poiName.isEmpty()) {
                searchView.setText(address)
            }
        }
        if (poiName.isEmpty()) {
            searchView.hint = address
        }
        if (name.isNotEmpty()) {
            nameEditTextView.setText(name)
            nameEditTextView.setSelection(name.length)
        }
        addressTextView.text = address
    }

    /**
     * The base position is the edited address, else the latest stored location; with neither, a
     * location fetch is started and currentLatLng keeps its previous value, possibly null, in
     * which case the camera does not move.
     */
    fun moveCameraTo(location: String?) {
        if (commonAddress != null) {
            currentLatLng = SafeLatLng.createLatLng(commonAddress!!.lat, commonAddress!!.lon)
        } else {
            val latestLocation = LocationHelper.getLatestLocation()
            if (latestLocation != null) {
                currentLatLng = SafeLatLng.createLatLng(latestLocation.lat, latestLocation.lon)
            } else {
                FetchLocationWorker.getInstance(this).fetch(application)
            }
        }
        location?.let {
            if (it.isNotEmpty()) {
                val lonLatCoord = it.split(",")
                if (lonLatCoord.size == 3) {
                    if (lonLatCoord[2] == "GCJ02") {
                        val latlonPoint = LatlonUtils.fromGcj02(
                            lonLatCoord[1].toDouble(),
                            lonLatCoord[0].toDouble()
                        )
                        currentLatLng = SafeLatLng.createLatLng(latlonPoint.lat, latlonPoint.lon)
                    } else {
                        currentLatLng = SafeLatLng.createLatLng(lonLatCoord[1].toDouble(), lonLatCoord[0].toDouble())
                    }
                }
            }
        }
        // A clone of currentLatLng is handed to convertFromGps, and the camera animates to the
        // converted point at zoom 17.
        aMap?.let {
            currentLatLng?.let { latLng ->
                val safeLatLng = latLng.clone()
                it.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        AMapWrap.convertFromGps(this, safeLatLng),
                        17f
                    )
                )
            }
        }
    }

    /**
     * Only a different icon enables save and redraws the icon.
     */
    fun clickCustomIcon(v: View) {
        CommonDialogs.showIconPicker(this, icon) {
            if (icon != it) {
                saveButton.isEnabled = true
                icon = it
                iconTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, PoiIconMap.INSTANCE.categoryCodeIcons[icon]!!, 0)
            }
        }

    }

    /**
     * Empty and Failed results set their own empty-state text and image; any other result leaves
     * the loading state in place until the list has rows. The adapter list is replaced in every
     * case.
     */
    override fun showSearchResults(poiList: List<Poi>?, result: LoadResult) {
        if (result == LoadResult.Empty) {
            emptyTextView.text = getString(R.string.get_location_failed)
            emptyImageView.setImageResource(R.mipmap.sdfwfx)
        } else if (result == LoadResult.Failed) {
            emptyTextView.text = getString(R.string.reftesh_with_toast)
            emptyImageView.setImageResource(R.mipmap.czsb)
        }
        adapter.setList(poiList)
        adapter.notifyDataSetChanged()
    }

    /**
     * The name is trimmed, so whitespace-only input counts as empty and only shows a toast.
     */
    fun clickSave(v: View) {
        //修改名称、有效期和图标
        val name = nameEditTextView.text?.toString()?.trim()
        if (name.isNullOrEmpty()) {
            ToastUtils.showStringRes(this, R.string.empty_name)
        } else { // 普通保存
            if (commonAddress == null) {
                // A new address needs both a map centre and a picked POI; without them the tap
                // does nothing.
                if (currentLatLng == null || selectedPoi == null) {
                    return
                }
                val newCommonAddress = CommonAddress()
                newCommonAddress.uuid = UUID.randomUUID().toString()
                newCommonAddress.name = name
                newCommonAddress.lat = currentLatLng!!.latitude.roundTo6Decimals()
                newCommonAddress.lon = currentLatLng!!.longitude.roundTo6Decimals()
                newCommonAddress.address = selectedPoi!!.formatAddress
                newCommonAddress.effectiveDate = effectiveDate
                newCommonAddress.icon = icon
                newCommonAddress.status = 0

                // The first lambda receives a duplicate-tips string and routes through
                // showSaveConfirm before showAddConfirm; the trailing lambda goes straight to
                // showAddConfirm.
                presenter.judgeHaveSameCommonAddress(
                    newCommonAddress,
                    {
                        val tips = it
                        showSaveConfirm(newCommonAddress, getString(R.string.duplicate_common_address_tips, tips))
                    }) {
                    showAddConfirm(newCommonAddress)
                }

            } else if (commonAddress!!.status == 1) {
                //如果是停用中，启用地址 别名有效期，图标都是新的
                commonAddress?.name = name
                commonAddress?.effectiveDate = effectiveDate
                commonAddress?.icon = icon
                // A disabled address (status 1) is re-enabled with the new name, date and icon;
                // the true flag is passed through to openCommonAddress.
                presenter.openCommonAddress(commonAddress!!, this, true)
            } else {
                //修改名称、有效期和图标
                commonAddress?.name = name
                commonAddress?.effectiveDate = effectiveDate
                commonAddress?.icon = icon
                // Any other status is a plain update; the result id is set before leaving the
                // screen.
                presenter.save(commonAddress!!, false) {
                    returnResult(commonAddress!!.uuid)
                    onBackPressed()
                }
            }
        }
    }

    /**
     * Reached only in edit mode. The first callback toggles status (0 closes, 1 opens), the second
     * does nothing, and the third deletes, asking first only while the preference requests it; the
     * dialog's boolean is stored negated as that preference.
     */
    fun clickMore(v: View) {
        CommonDialogs.showAddressActions(
            this, commonAddress!!, false, {
                //停用地址
                if (commonAddress!!.status == 0) {
                    presenter.closeCommonAddress(commonAddress!!, this)
                } else if (commonAddress!!.status == 1) {
                    presenter.openCommonAddress(commonAddress!!, this, false)
                }
            }, {
            }, {
                if (AppPreferences.INSTANCE.isShowDeleteDialog()) {
                    CommonDialogs.showCheckDialog(this) {
                        presenter.deleteCommonAddress(commonAddress!!, this@AddCommonAddressActivity)
                        AppPreferences.INSTANCE.setShowDeleteDialog(!it)
                    }
                } else {
                    presenter.deleteCommonAddress(commonAddress!!, this@AddCommonAddressActivity)
                }
            })
    }

    /**
     * Presenter callback for a duplicate found while enabling; continuing reopens the address with
     * the same save flag.
     */
    override fun showEnableConfirm(commonAddress: CommonAddress, tips: String, save: Boolean) {
        CommonDialogs.showMessageDialog(
            this, null, getString(R.string.duplicate_common_address_tips, tips),
                R.string.cucancel,
                onNegative = {
                        // nothing to do on cancel
                },
                positiveTextRes = R.string.cucontinue,
                onPositive = {
                        presenter.openCommonAddress(commonAddress, this@AddCommonAddressActivity, save)
                }
        )
    }

    /**
     * Continuing does not save yet; it leads on to showAddConfirm.
     */
    fun showSaveConfirm(commonAddress: CommonAddress, tips: String) {
        CommonDialogs.showMessageDialog(
            this, null, tips,
                R.string.cucancel,
                onNegative = {
                        // nothing to do on cancel
                },
                positiveTextRes = R.string.cucontinue,
                onPositive = {
                        showAddConfirm(commonAddress)
                }
        )
    }

    /**
     * Both buttons save: the negative one saves with false, the positive one saves with true and
     * also sends addCustomPoi. Each then sets the result id and closes the screen.
     */
    fun showAddConfirm(commonAddress: CommonAddress) {
        CommonDialogs.showMessageDialog(
            this, null, getString(R.string.confirm_add_tips),
                R.string.sure,
                onNegative = {
                        presenter.save(commonAddress, false) {
                            sendEvent("NEW_FAVORITE_LOCATION_ADD", null)
                            returnResult(commonAddress.uuid)
                            onBackPressed()
                        }
                },
                positiveTextRes = R.string.guanbi,
                onPositive = {
                        presenter.save(commonAddress, true) {
                            sendEvent("NEW_FAVORITE_LOCATION_ADD", null)
                            sendEvent("addCustomPoi", EventParams().put("scene", "\u5e38\u7528\u5730\u70b9"))
                            returnResult(commonAddress.uuid)
                            onBackPressed()
                        }
                }
        )
    }

    /**
     * These presenter callbacks each send their event and close the screen without calling
     * returnResult.
     */
    override fun onFavoriteUsing() {
        sendEvent("FAVORITE_LOCATION_USING", null)
        ToastUtils.showStringRes(this, R.string.add_confirm_tips)
        onBackPressed()
    }

    override fun onFavoriteDisabled() {
        sendEvent("FAVORITE_LOCATION_DISABLE", null)
        ToastUtils.showStringRes(this, R.string.disable_confirm_tips)
        onBackPressed()
    }

    override fun onFavoriteDeleted() {
        sendEvent("FAVORITE_LOCATION_DELETE", null)
        onBackPressed()
    }

    /**
     * Sets RESULT_OK with the id; callers follow with onBackPressed so the result reaches the
     * starting activity.
     */
    fun returnResult(commonAddressId: String) {
        val intent = Intent()
        intent.putExtra("commonAddressId", commonAddressId)
        setResult(Activity.RESULT_OK, intent)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    /**
     * Add mode takes both the displayed name and address from the POI; edit mode uses the POI name
     * only for the search field and keeps the stored name and address. A null POI in edit mode
     * falls back to the stored address; in add mode it changes nothing.
     */
    override fun onPoiSelected(poi: Poi?) {
        if (poi != null) {
            selectedPoi = poi
            if (commonAddress == null) {
                showPoiInfo(poi.name, selectedPoi!!.name, selectedPoi!!.formatAddress)
            } else {
                showPoiInfo(poi.name, commonAddress!!.name, commonAddress!!.address)
            }
        } else if (commonAddress != null) {
            showPoiInfo(commonAddress!!.name, commonAddress!!.name, commonAddress!!.address)
        }
    }

    /**
     * The MapView gets the saved bundle here and every later lifecycle call below, as AMap's
     * MapView requires to create, pause, save and release the map.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        mapView.onCreate(bundle)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        mapView.onSaveInstanceState(bundle)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }
}
