/*
 * Two screens for editing a timeline record live here: a bottom-sheet place picker and the note
 * editor activity. The picker fragment builds its MaterialDialog lazily when onCreateDialog first
 * reads it. The dialog holds a two-page pager, with a search list on page 0 and a custom-name
 * editor on page 1. Results come back from SelectPoiPresenter through showPoiList, and a chosen
 * place is forwarded to poiView. The activity loads the record in initData and displays it through
 * the EditTimelineView callbacks. Each edit is pushed into EditTimelinePresenter before the save
 * button is re-evaluated, and each child screen returns through a request code handled in
 * onActivityResult.
 */
package app.jalnenia.timeline.ui.module.main.timeline.edit

import android.app.Activity
import android.app.Dialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.gallery.ImageItem
import app.jalnenia.image_picker.ui.ImagePickerActivity
import app.jalnenia.timeline.R
import app.jalnenia.timeline.data.bean.Audio
import app.jalnenia.timeline.data.bean.LabelResult
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Poi
import app.jalnenia.timeline.data.bean.Weather
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.ui.adapter.EditViewPagerAdapter
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.ui.dialog.CommonDialogs
import app.jalnenia.timeline.ui.module.main.timeline.commonaddress.addcommonaddress.LoadResult
import app.jalnenia.timeline.ui.module.main.timeline.commonaddress.addcommonaddress.LocationAdapter
import app.jalnenia.timeline.ui.module.main.timeline.edit.poi.recommend.RecommendPoiActivity
import app.jalnenia.timeline.ui.module.main.timeline.photo.photoview.PhotoViewActivity
import app.jalnenia.timeline.ui.module.main.timeline.selectpoi.SelectPoiPresenter
import app.jalnenia.timeline.ui.module.main.timeline.selectpoi.SelectPoiView
import app.jalnenia.timeline.ui.widget.MyViewPager
import app.jalnenia.timeline.ui.widget.ViewPagerScroller
import app.jalnenia.timeline.ui.module.main.timeline.edit.widget.AudioRecorderListener
import app.jalnenia.timeline.ui.widget.roundbgtext.HashTagHelper
import app.jalnenia.timeline.util2.KeyboardUtils
import app.jalnenia.timeline.util2.LoginGuard
import app.media.FileUtils
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.bottomsheets.setPeekHeight
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_edit_timeline.*
import org.joda.time.DateTime
import java.io.File
import java.util.UUID

// The place sheet, once the editor's own; the note preview opens it and hears the place through showPoi.
class SelectPoiDialogFragment : DialogFragment(), SelectPoiView {

    /**
     * Created with the fragment and attached in init, so it already observes the lifecycle when
     * onCreateDialog asks it for the default list; it also holds selectedPoi, which prefills the
     * name editor.
     */
    private val presenter = SelectPoiPresenter()
    /**
     * These three are plain fields filled by show() on this instance, not fragment arguments, so
     * they hold only what show() set before the dialog was created.
     */
    private var timelineId: String = ""
    private var startTime: Long = 0L
    private var analysisParamsSrc: String = ""
    /**
     * Receives every place picked or reported by the presenter; while null, selections are
     * recorded by the presenter but shown nowhere else.
     */
    private var poiView: SelectPoiView? = null
    /**
     * One adapter serves both the default nearby list and search results, because showPoiList
     * replaces its whole data set each time.
     */
    private val searchAdapter: LocationAdapter by lazy {
        LocationAdapter(arrayListOf(), true)
    }

    /**
     * Built on first access from onCreateDialog; this initializer is also the only place that
     * assigns mEmptyTextView and mEmptyImageView, so helpers that touch them depend on it having
     * run.
     */
    private val searchDialog: MaterialDialog by lazy {
        val dialog = MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
        // A peek height equal to the screen height makes the sheet open fully expanded instead of
        // half-peeked.
        dialog.setPeekHeight(resources.displayMetrics.heightPixels)
        dialog.cornerRadius(16f) // 16dp
        dialog.customView(R.layout.layout_search_poi, noVerticalPadding = true,
                dialogWrapContent = true)

        // All views come from the custom layout set just above, so these lookups must stay after
        // customView.
        val mvpSearch = dialog.findViewById<MyViewPager>(R.id.mvpSearch)
        val clSearch = dialog.findViewById<ConstraintLayout>(R.id.clSearch)
        val clEdit = dialog.findViewById<ConstraintLayout>(R.id.clEdit)
        val etName = dialog.findViewById<EditText>(R.id.etName)
        val rvSearch = dialog.findViewById<RecyclerView>(R.id.rvSearch)
        val ibClose = dialog.findViewById<ImageView>(R.id.ibClose)
        val tvConfirm = dialog.findViewById<TextView>(R.id.tvConfirm)
        val etSearch = dialog.findViewById<EditText>(R.id.etSearch)
        val ibClear = dialog.findViewById<ImageButton>(R.id.ibClear)
        val tvCancel = dialog.findViewById<TextView>(R.id.tvCancel)

        mvpSearch.apply {
            setScroll(false)
            // Page 0 holds clSearch and page 1 holds clEdit, in the order passed here.
            adapter = EditViewPagerAdapter(clSearch, clEdit)
            // Slows programmatic page changes to 800 ms; the delayed dismiss after a custom name
            // is tuned to this same duration.
            val scroller = ViewPagerScroller(dialog.context)
            scroller.setDuration(800)
            scroller.attachTo(this@apply)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // Swiping is enabled only on page 1, the edit page, so page 0 can never be
                    // swiped away by hand. The keyboard follows the page: hidden on 0, shown for
                    // etName on 1.
                    mvpSearch.setScroll(position == 1)
                    if (position == 0) {
                        KeyboardUtils.hideSoftInput(etName)
                    } else {
                        KeyboardUtils.showSoftInput(etName)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }

        rvSearch.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = searchAdapter
        }
        searchAdapter.apply {
            addHeaderView(LayoutInflater.from(dialog.context)
                    .inflate(R.layout.layout_header_search_poi, null).apply {
                        // Tapping the list header switches to the name editor on page 1 and
                        // unlocks swiping, matching what onPageSelected would set.
                        setOnClickListener {
                            mvpSearch.currentItem = 1
                            mvpSearch.setScroll(true)
                            // Prefills the editor with the current POI name and puts the cursor at
                            // its end; an empty or missing name leaves the field as it is.
                            if (!presenter.selectedPoi?.name.isNullOrEmpty()) {
                                etName.setText(presenter.selectedPoi?.name)
                                etName.setSelection(presenter.selectedPoi?.name?.length ?: 0)
                            }
                        }
                    })

            // The empty view starts in the loading state, because the default list request is
            // already running when the sheet is built.
            setEmptyView(R.layout.layout_empty_search_locations)

            // setEmptyView has just created the empty layout, so it is non-null here.
            emptyLayout!!.run {
                mEmptyTextView = findViewById(R.id.emptyTextView)
                mEmptyImageView = findViewById(R.id.emptyView)
                findViewById<ConstraintLayout>(R.id.cl_empty)
                        .setBackgroundResource(R.color.white)
            }
            mEmptyTextView.text = getString(R.string.loading)
            mEmptyImageView.setImageResource(R.drawable.ic_loading)

            // Records the tapped place in the presenter together with the source tag, forwards it
            // to poiView, logs the change, then closes the sheet.
            setOnItemClickListener { _, _, position ->
                presenter.selectPoi(searchAdapter.data[position], analysisParamsSrc)
                showSelectedPoi(searchAdapter.data[position])
                EventTracker.trackEvent(
                        requireContext(),
                        "MODIFY_LOCATION_NAME", EventParams()
                )
                dismissSearchDialog()
            }
        }
        // 点击空页面重新加载
        mEmptyTextView.setOnClickListener {
            mEmptyTextView.text = getString(R.string.loading)
            mEmptyImageView.setImageResource(R.drawable.ic_loading)
            if (etSearch.text.isNotEmpty()) {
                if (isNetworkAvailable()) {
                    presenter.searchPoi(requireContext(), etSearch.text.toString())
                } else {
                    mEmptyTextView.text = getString(R.string.loading_failed)
                    mEmptyImageView.setImageResource(R.drawable.ic_cloud_off)
                }
            } else if (isNetworkAvailable()) {
                presenter.fetchPoiList(requireContext(), timelineId, startTime)
            } else {
                mEmptyTextView.text = getString(R.string.loading_failed)
                mEmptyImageView.setImageResource(R.drawable.ic_cloud_off)
            }
        }
        // Returns to the search page and relocks swiping; any text typed in the name editor stays
        // in place.
        ibClose.setOnClickListener {
            mvpSearch.currentItem = 0
            mvpSearch.setScroll(false)
        }
        // 自定义地点名称
        tvConfirm.setOnClickListener { view ->
            val name = etName.text.trim().toString()
            if (name.isNotEmpty()) {
                KeyboardUtils.hideSoftInput(etName)
                mvpSearch.currentItem = 0
                mvpSearch.setScroll(false)
                presenter.saveCustomName(requireContext(), name, 1)
                etName.text.clear()
                EventTracker.trackEvent(
                        requireContext(),
                        "CUSTOM_LOCATION_NAME", EventParams()
                )
                EventTracker.trackEvent(
                        requireContext(),
                        "MODIFY_LOCATION_NAME_ONCE", EventParams()
                )
                // The 800 ms wait matches the 800 ms pager scroll duration. The slide back to page
                // 0 can finish before the sheet closes.
                view.postDelayed({
                    dismissSearchDialog()
                }, 800)
            }
        }

        // Focus is requested in onShow instead, so the field does not grab it while the dialog is
        // being built.
        etSearch.clearFocus()
        // Returning false leaves the default IME action handling in place after the search runs.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchPois(etSearch.text.toString())
                KeyboardUtils.hideSoftInput(etSearch)
            }
            false
        }
        // Every change that leaves text behind starts a new search, and no delay is applied
        // between keystrokes.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    ibClear.visibility = View.GONE
                    // Clearing the query reloads the default list only while the dialog is
                    // visible. Clearing it while the dialog is closed starts no request.
                    if (dialog.isShowing) {
                        if (isNetworkAvailable()) {
                            presenter.fetchPoiList(requireContext(), timelineId, startTime)
                        } else {
                            // failed
                            mEmptyTextView.text = getString(R.string.loading_failed)
                            mEmptyImageView.setImageResource(R.drawable.ic_cloud_off)
                        }
                    }

                } else {
                    ibClear.visibility = View.VISIBLE
                    searchPois(etSearch.text.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Clearing the field runs the watcher above, which hides this button and reloads the
        // default list while the dialog is showing.
        ibClear.setOnClickListener {
            etSearch.text.clear()
        }
        // dismiss() does not run the onCancel handler below, so leaving through this button keeps
        // the current query for the next open.
        tvCancel.setOnClickListener {
            dismissSearchDialog()
        }

        // Cancel resets the query so the next open starts from the default list.
        dialog.onCancel {
            etSearch.text?.clear()
            etSearch.clearFocus()
            KeyboardUtils.hideSoftInput(etSearch)
        }
        dialog.onShow {
            etSearch.requestFocus()
            KeyboardUtils.showSoftInput(etSearch)
        }
        dialog
    }

    /**
     * Attaching in the constructor lets the presenter observe the fragment's lifecycle from the
     * start, before any dialog exists.
     */
    init {
        presenter.attachView(this)
        lifecycle.addObserver(presenter)
    }

    /**
     * The default list is requested before the sheet is built. Because searchDialog is lazy, later
     * calls return the same MaterialDialog instance.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        presenter.fetchPoiList(requireContext(), timelineId, startTime)
        return searchDialog
    }

    /**
     * Empty and Failed put their message in the empty view; any other status leaves it unchanged.
     * The list is replaced in every case, so a failure shows an empty list under the failed
     * message.
     */
    override fun showPoiList(pois: List<Poi>, status: LoadResult) {
        // mEmptyTextView is only assigned inside the searchDialog initializer. Results that arrive
        // before the dialog is first built are dropped here, because reading the lateinit would
        // throw.
        if (!this::mEmptyTextView.isInitialized) {
            return
        }
        when (status) {
            LoadResult.Empty -> {
                mEmptyTextView.text = getString(R.string.empty)
                mEmptyImageView.setImageResource(R.drawable.ic_no_result)
            }
            LoadResult.Failed -> {
                mEmptyTextView.text = getString(R.string.loading_failed)
                mEmptyImageView.setImageResource(R.drawable.ic_cloud_off)
            }
            else -> {
            }
        }
        searchAdapter.setNewData(pois.toMutableList())
        //刷新列表
        searchAdapter.notifyDataSetChanged()
    }

    /**
     * Called by the presenter when it settles on a place; the place goes to the same poiView used
     * for manual picks.
     */
    override fun updatePoi(poi: Poi?) = showSelectedPoi(poi)

    private fun showSelectedPoi(poi: Poi?) {
        poiView?.showPoi(poi)
    }

    /**
     * Connectivity is checked before each request so that offline taps show the failed state at
     * once.
     */
    private fun isNetworkAvailable() = LoginGuard.isNetworkAvailable(requireContext())

    /**
     * The loading state is set before the request, so the empty view shows loading until
     * showPoiList overwrites it.
     */
    private fun searchPois(query: String) {
        mEmptyTextView.text = getString(R.string.loading)
        mEmptyImageView.setImageResource(R.drawable.ic_loading)
        presenter.searchPoi(requireContext(), query)
    }

    private fun dismissSearchDialog() {
        // Delayed dismissals can fire after the activity has finished, so dismiss only while it is
        // alive and the dialog is showing.
        if (isAdded && searchDialog.isShowing) {
            searchDialog.dismiss()
        }
    }


    private lateinit var mEmptyTextView: TextView
    private lateinit var mEmptyImageView: ImageView

    companion object {
        /**
         * The fields are assigned before show(), so they are already set when onCreateDialog reads
         * them for the first fetch.
         */
        fun show(fragmentManager: FragmentManager, timelineId: String, startTime: Long, analysisParamsSrc: String, view: SelectPoiView) {
            SelectPoiDialogFragment().apply {
                this.timelineId = timelineId
                this.startTime = startTime
                this.analysisParamsSrc = analysisParamsSrc
                this.poiView = view
            }.show(fragmentManager, "SelectPoiDialogFragment")
        }
    }
}

/**
 * 时光轴详情页面
 */
class EditTimelineActivity : BaseActivity(), EditTimelineView, LabelPopupWindow.OnLabelClickListener, AudioRecorderListener {

    /**
     * Although lazy, the presenter is first read in init, so in practice it is created together
     * with the activity.
     */
    private val presenter: EditTimelinePresenter by lazy {
        EditTimelinePresenter(this)
    }

    /**
     * An empty id marks a new record; create() in the launcher always passes an empty string.
     */
    private var timelineId: String = ""
    private var timelineStartTime: Long = 0L
    private var imageItems: ArrayList<ImageItem>? = null
    private var analysisParamsSrc: String = ""
    private var createUse: String = ""
    /**
     * Remembers the target file of the last camera launch so that onActivityResult can read it
     * back; each openCamera call replaces it.
     */
    private var cameraFile: File? = null
    /**
     * Holds Picture items, with the note field as its header and the add-photo button as its
     * footer; data is the list handed to the viewer and the sort call.
     */
    private val photoAdapter: PictureAdapter by lazy {
        PictureAdapter(arrayListOf())
    }

    // Inflated without a parent because the adapter attaches it as the list header.
    private val noteEditText: EditText by lazy {
        LayoutInflater.from(this).inflate(R.layout.layout_note_edittext,
                null) as EditText
    }

    private val footerView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.layout_add_photo, null)
    }

    private val labelPopupWindow: LabelPopupWindow by lazy {
        LabelPopupWindow(this, this)
    }

    // The presenter is attached and observes the lifecycle from construction, so it receives every
    // lifecycle event from the first one on.
    init {
        presenter.attachView(this)
        lifecycle.addObserver(presenter)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_timeline
    }

    override fun shouldShowActionBar() = false

    /**
     * The image list cast is unchecked; only create() puts this extra, so records opened by id get
     * null here.
     */
    override fun handleIntent(intent: Intent) {
        // Throws if the id extra is absent. Both launchers below always put it.
        timelineId = intent.getStringExtra(TIMELINE_ID)!!
        // Defaults to 0 when the start time extra is missing.
        timelineStartTime = intent.getLongExtra(EXTRA_TIMELINE_START_TIME, 0L)
        imageItems = intent.getSerializableExtra(EXTRA_IMAGES) as ArrayList<ImageItem>?
        analysisParamsSrc = intent.getStringExtra(EXTRA_SRC) ?: ""
        createUse = intent.getStringExtra(EXTRA_CREATE_USE) ?: ""
    }

    /**
     * Wires every input to the presenter. No data is shown until initData triggers queryTimeline.
     */
    override fun initView() {
        //初始化沉浸式状态
        val immersionBar = ImmersionBar.with(this)
        immersionBar.keyboardEnable(true)
        immersionBar.init()

        toolBar.setNavigationOnClickListener {
            onBackPressed()
        }

        //照片列表
        photoAdapter.apply {
            addHeaderView(noteEditText)
            addFooterView(footerView)
            // Opening a photo goes through a storage permission check; true and the tapped
            // position reach openPhoto via onStoragePermissionGranted.
            setOnItemClickListener { adapter, view, position ->
                noteEditText.clearFocus()
                // The keyboard is hidden only when it is actually shown.
                if (KeyboardUtils.isSoftInputActive(this@EditTimelineActivity)) {
                    KeyboardUtils.hideSoftInput(noteEditText)
                }
                // 浏览大图
                EditTimelinePermissions.requestStoragePermissionWithPermissionCheck(this@EditTimelineActivity, true, position)
            }
            // After a drop, the adapter's data is already in its new order, so sortPicture
            // receives the order as it now appears on screen.
            draggableModule.isDragEnabled = true
            draggableModule.setOnItemDragListener(object : OnItemDragListener {
                override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {}
                override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {}

                override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                    presenter.sortPicture(data)
                }
            })
        }
        footerView.setOnClickListener {
            // 增加
            sendEvent("ADD_PHOTO", EventParams())
            // The camera path opens without a permission check, while the album path asks for
            // storage first and passes false so openPhoto starts the picker.
            CommonDialogs.showPhotoSourcePicker(this, onCamera = { openCamera() }, onAlbum = {
                EditTimelinePermissions.requestStoragePermissionWithPermissionCheck(this, false, 0)
            })
        }

        rvPhoto.run {
            // Three columns; the note header and add-photo footer share this grid with the
            // pictures.
            val layoutManager = GridLayoutManager(context, 3)
            setLayoutManager(layoutManager)
            adapter = photoAdapter
        }

        //备注
        noteEditText.addTextChangedListener(object : TextWatcher {
            // Also fires on the setText calls in showTitle and onLabelClick, so programmatic
            // changes are saved and checked for label tips just like typing. The cursor position
            // is taken after the change.
            override fun afterTextChanged(s: Editable?) {
                val newNotes = s?.toString() ?: ""
                presenter.saveNote(newNotes)
                updateSaveButton()
                presenter.checkShowLabelTips(newNotes, noteEditText.selectionEnd)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        tvTime.setOnClickListener { pickTime() }
        // Tapping the weather text asks the presenter to load the analysis, while the delete icon
        // removes the current weather; results come back through showWeather.
        tvWeather.setOnClickListener { presenter.loadAnalysis(analysisParamsSrc) }
        ivDeleteWeather.setOnClickListener { presenter.deleteWeather(analysisParamsSrc) }
        // One button toggles recording. Starting goes through the storage and audio permission
        // check, which ends in onStorageAndRecordAudioPermissionGranted.
        ivRecord.setOnClickListener {
            if (audioRecorderView.isRecording()) {
                audioRecorderView.stopRecording()
            } else {
                EditTimelinePermissions.requestStorageAndRecordAudioPermissionWithPermissionCheck(this)
            }
        }
        audioRecorderView.setEditState(true)
        audioRecorderView.setMAudioRecorderListener(this)
    }

    /**
     * Runs after handleIntent has filled the fields. Results return through showTitle, showTime,
     * showPictureList, showWeather and the other view callbacks.
     */
    override fun initData() {
        presenter.queryTimeline(timelineId, timelineStartTime, imageItems)
    }

    /**
     * An empty result closes the popup. Otherwise the labels are replaced, and the popup is
     * anchored below the note only if it is not already open.
     */
    override fun showLabels(labels: List<LabelResult>) {
        if (labels.isEmpty()) {
            labelPopupWindow.dismiss()
        } else {
            labelPopupWindow.setLabels(labels)
            if (!labelPopupWindow.isShowing) {
                labelPopupWindow.showAsDropDown(noteEditText)
            }
        }
    }

    /**
     * insertLabel returns the new text and a cursor; minOf keeps the cursor within the text, so
     * setSelection never goes past the end. Setting the text runs the note watcher, which saves
     * the note again.
     */
    override fun onLabelClick(labelResult: LabelResult) {
        val (text, cursor) = HashTagHelper.insertLabel(noteEditText.text.toString(), labelResult.labelName, noteEditText.selectionEnd)
        noteEditText.setText(text)
        noteEditText.setSelection(minOf(cursor, text.length))
    }

    /**
     * The isPOI flag is not used in this method; the text is shown as given, including null.
     */
    override fun showAddressText(formatAddress: String?, isPOI: Boolean) = tvPoi.setText(formatAddress)

    override fun setAudio(audio: Audio?) = audioRecorderView.setAudio(audio)

    override fun getAudio(): Audio? = audioRecorderView.getAudio()

    override fun onRecordStart() {}

    /**
     * Stopping or cancelling a recording changes the audio, so the save button is re-evaluated.
     */
    override fun onRecordStop() = updateSaveButton()

    override fun onRecordCancel() = updateSaveButton()

    override fun onVolumeChanged(fraction: Float) {}

    /**
     * With null weather, the label invites adding weather and the delete icon is hidden; otherwise
     * the label shows the weather text and temperature, and the icon is shown.
     */
    override fun showWeather(weather: Weather?) {
        tvWeather.text = if (weather == null) getString(R.string.add_weather) else getString(R.string.weather_text, weather.weather, weather.temperature)
        ivDeleteWeather.visibility = if (weather == null) View.GONE else View.VISIBLE
    }

    override fun showTitle(title: String) {
        // A note restored from saved state takes precedence over the stored note, so unsaved edits
        // survive recreation. savedNote is never cleared, so later calls also use it.
        val realNote = savedNote ?: title
        noteEditText.run {
            setText(realNote)
            setSelection(realNote.length)
            clearFocus()
        }
    }

    /**
     * Formats in the default time zone as year-month-day and 24-hour hours:minutes.
     */
    override fun showTime(startTime: Long) {
        tvTime.text = DateTime(startTime).toString("yyyy-MM-dd HH:mm")
    }

    override fun showPictureList(list: List<Picture>) {
        photoAdapter.setList(list)
        updateSaveButton()
    }

    /**
     * Adds the new pictures after the existing ones, before the footer, and re-evaluates saving.
     */
    override fun addPictures(arrayList: ArrayList<Picture>) {
        photoAdapter.addData(arrayList)
        updateSaveButton()
    }

    /**
     * Album results are saved only on RESULT_OK with a non-null list. The photo viewer and place
     * screens only signal change, so the presenter reloads the record.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_CHOOSE_PHOTO -> {   //相册
                val images = data?.getSerializableExtra(ImagePickerActivity.getResultKey())
                if (resultCode == Activity.RESULT_OK && images != null) {
                    presenter.savePicture(images as ArrayList<ImageItem>)
                }
            }
            REQUEST_CODE_CAPTURE_PHOTO -> {   //拍照
                val file = cameraFile
                // A file of length 0 or a missing file counts as no photo, so a cancelled capture
                // that left an empty file adds nothing.
                if (resultCode == Activity.RESULT_OK && file != null && file.length() > 0) {
                    presenter.savePicture(arrayListOf(ImageItem().apply {
                        id = UUID.randomUUID().toString()
                        path = file.absolutePath
                        size = file.length()
                        mimeType = "image/jpeg"
                        dateTaken = System.currentTimeMillis()
                    }))
                }
            }
            REQUEST_CODE_PHOTO_VIEW, REQUEST_CODE_CHANGE_POI -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.refreshData()
                }
            }

        }
    }

    /**
     * The permission helper maps the result back to the on…Granted and on…NeverAskAgain methods
     * below.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EditTimelinePermissions.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * Location is started whether the permission is granted or denied; the two calls are
     * identical.
     */
    fun onLocationPermissionGranted() = presenter.startLocation()

    fun onLocationPermissionDenied() = presenter.startLocation()

    fun onLocationNeverAskAgain() = showSettingsDialog()

    fun onStorageAndRecordAudioPermissionGranted() = audioRecorderView.startRecording()

    fun onStorageAndRecordAudioNeverAskAgain() = showSettingsDialog()

    fun onStoragePermissionGranted(render: Boolean, requestCode: Int) = openPhoto(render, requestCode)

    fun onStorageNeverAskAgain() = showSettingsDialog()

    /**
     * Opens the system details page for this package so that permissions can be changed by hand.
     */
    private fun showSettingsDialog() {
        CommonDialogs.showPermissionDialog(this) {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
        }
    }

    /**
     * Joda months run from 1 to 12 while the picker uses 0 to 11. March is monthOfYear 3, shown as
     * 2, returned as 2 and rebuilt as 2 + 1 = 3. Without a loaded record, the picker starts at the
     * current time.
     */
    private fun pickTime() {
        val time = DateTime(presenter.timeline?.startTime ?: System.currentTimeMillis())
        DatePickerDialog(this, { _, year, month, day ->
            TimePickerDialog(this, { _, hour, minute ->
                val newTime = DateTime(year, month + 1, day, hour, minute).millis
                presenter.saveDate(newTime)
                showTime(newTime)
            }, time.hourOfDay, time.minuteOfHour, true).show()
        }, time.year, time.monthOfYear - 1, time.dayOfMonth).show()
    }

    private fun updateSaveButton() {
        // Save is enabled only while the presenter reports unsaved changes. Every edit path calls
        // this after updating the presenter.
        tvSave.isEnabled = presenter.hasUnsavedChanges()
    }

    /**
     * The activity finishes only from the presenter's callback, after it reports the delete.
     */
    fun clickDelete(v: View) {
        CommonDialogs.showDeleteReasons(this, false) { reason ->
            presenter.deleteTimeline(reason) {
                // The RESULT_OK reaches the caller only when launched through startForResult;
                // start() gets no result.
                setResult(Activity.RESULT_OK)
                sendEvent("DELETE_LOCATION", EventParams())
                finish()
            }
        }
    }

    /**
     * Recording is stopped first so that getAudio returns the finished recording rather than one
     * still in progress.
     */
    fun clickSave(v: View) {
        audioRecorderView.stopRecording()
        presenter.save(noteEditText.text.toString(), audioRecorderView.getAudio(), analysisParamsSrc, createUse) {
            // finish() does not end this callback, so the log call still runs with this activity
            // as context.
            setResult(Activity.RESULT_OK)
            finish()
            sendEvent("SAVE_NOTES", EventParams())
        }
    }

    /**
     * Records without coordinates trigger the location permission path, which starts location in
     * both outcomes. Records with coordinates open place recommendations, whose RESULT_OK reloads
     * the record.
     */
    fun clickPoi(v: View) {
        noteEditText.clearFocus()
        if (KeyboardUtils.isSoftInputActive(this)) {
            KeyboardUtils.hideSoftInput(noteEditText)
        }
        // Does nothing until the record has loaded.
        val timeline = presenter.timeline ?: return
        if (!timeline.hasLatLng()) {
            EditTimelinePermissions.requestLocationPermissionWithPermissionCheck(this)
        } else {
            RecommendPoiActivity.start(this, timeline.uuid, REQUEST_CODE_CHANGE_POI, analysisParamsSrc)
        }
    }

    /**
     * The file is named from the current time to the second in the app's external Pictures folder;
     * the camera writes into it through the URI from FileUtils.
     */
    fun openCamera() {
        val file = File(getExternalFilesDir("Pictures"), "IMG_" + DateTime().toString("yyyyMMdd_HHmmss") + ".jpg")
        cameraFile = file
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(this, file, null))
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_PHOTO)
    }

    /**
     * position is the tapped index from the item click and 0 from the album path, where it is not
     * used. The viewer gets a copy of the list, so later adapter changes do not affect it.
     */
    fun openPhoto(realPhoto: Boolean, position: Int) {
        if (realPhoto) {
            PhotoViewActivity.start(
                    this, ArrayList(photoAdapter.data),
                    position, REQUEST_CODE_PHOTO_VIEW
            )
        } else {
            ImagePickerActivity.start(this, REQUEST_CODE_CHOOSE_PHOTO)
        }
    }

    /**
     * Both exits go through notSave, and super.onBackPressed runs only when the presenter calls
     * back.
     */
    override fun onBackPressed() {
        // With pending changes the user must choose. Discard calls super directly, which skips
        // this check.
        if (presenter.hasUnsavedChanges()) {
            CommonDialogs.showMessageDialog(this, null, getString(R.string.save_changes_tips),
                    R.string.discard, R.string.save, onPositive = {
                        clickSave(tvSave)
                    }, onNegative = {
                //放弃
                presenter.notSave { super.onBackPressed() }
            })
        } else {
            // Hiding the keyboard first keeps it from lingering over the previous screen. A draft
            // left with nothing in it is deleted on the way out.
            KeyboardUtils.hideSoftInput(noteEditText)
            presenter.notSave { super.onBackPressed() }
        }
    }

    /**
     * Stored under KEY_EDIT_NOTE and read back in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            // Only the note text is kept across recreation; photo and POI edits are not written
            // here.
            putString(KEY_EDIT_NOTE, noteEditText.text.toString())
        }
    }

    /**
     * The note is restored into savedNote rather than the field, because the field's text is set
     * later by showTitle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // Read after super.onCreate. The value is only consumed later, when showTitle runs.
            savedNote = it.getString(KEY_EDIT_NOTE)
        }
    }

    /**
     * Stays null on a fresh start; showTitle then uses the stored note.
     */
    private var savedNote: String? = null

    /**
     * Each code is sent as EXTRA_SRC or EXTRA_CREATE_USE and reaches the presenter as
     * analysisParamsSrc or createUse.
     */
    enum class Source(val code: String) { UNKNOWN(""), HOM_POI("首页地点"), HOME_LONG_PRESS("首页长按记录") }
    enum class ShortcutSource(val code: String) { SHORTCUT_NOTE("桌面快捷方式") }
    enum class EditType(val code: String) { TIMELINE_DETAIL_EDIT("记录详情页编辑") }
    enum class CreateUse(val code: String) { ADD_NOTE("记笔记"), ADD_ALBUM("相册导入") }
    enum class EntryType(val code: String) { ADD_SHORTCUT("快捷方式记笔记") }
    enum class Mode { EDIT }

    /**
     * Every entry point leads to either startForResult by id, start by id, or create for a new
     * record.
     */
    companion object Launcher {
        private const val TIMELINE_ID = "TIMELINE_ID"
        private const val EXTRA_TIMELINE_START_TIME = "TIMELINE_START_TIME"
        private const val EXTRA_IMAGES = "IMAGES"
        private const val EXTRA_SRC = "SRC"
        private const val EXTRA_CREATE_USE = "CREATE_USE"

        /**
         * These codes are matched in onActivityResult; PhotoView and ChangePoi share the reload
         * branch.
         */
        private const val REQUEST_CODE_CHOOSE_PHOTO = 1000
        private const val REQUEST_CODE_CAPTURE_PHOTO = 1001
        private const val REQUEST_CODE_PHOTO_VIEW = 1002
        private const val REQUEST_CODE_CHANGE_POI = 1003

        private const val KEY_EDIT_NOTE = "EDIT_NOTE"


        /**
         * Use this entry when the caller needs RESULT_OK after a save or delete.
         */
        fun startForResult(activity: Activity, timelineId: String, startTime: Long, requestCode: Int, editType: EditType? = null) {
            // A null editType puts a null source, which handleIntent turns into an empty string.
            val intent = Intent(activity, EditTimelineActivity::class.java).apply {
                putExtra(TIMELINE_ID, timelineId)
                putExtra(EXTRA_TIMELINE_START_TIME, startTime)
                putExtra(EXTRA_SRC, editType?.code)
            }
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Uses startActivity, so no result comes back; the default source puts an empty code.
         */
        fun start(context: Context, timelineId: String, startTime: Long, source: Source = Source.UNKNOWN) {
            val intent = Intent(context, EditTimelineActivity::class.java).apply {
                putExtra(TIMELINE_ID, timelineId)
                putExtra(EXTRA_TIMELINE_START_TIME, startTime)
                putExtra(EXTRA_SRC, source.code)
            }
            context.startActivity(intent)
        }

        /**
         * Same as startForResult by id without an edit type.
         */
        fun start(activity: Activity, timelineId: String, startTime: Long, requestCode: Int) =
            startForResult(activity, timelineId, startTime, requestCode)

        fun startEdit(activity: Activity, timelineId: String, startTime: Long, source: Source, mode: Mode) =
            start(activity, timelineId, startTime, source)

        /**
         * Opens with the default UNKNOWN source and no result.
         */
        fun open(activity: Activity, timelineId: String, startTime: Long) = start(activity, timelineId, startTime)

        /**
         * A new record, with the pictures already picked if any.
         */
        fun startForResult(activity: Activity, requestCode: Int, source: Source, images: ArrayList<ImageItem>?, createUse: CreateUse) =
            create(activity, requestCode, source.code, images, createUse.code)

        fun startForResult(activity: Activity, requestCode: Int, source: ShortcutSource, images: ArrayList<ImageItem>?, entryType: EntryType) =
            create(activity, requestCode, source.code, images, entryType.code)

        /**
         * An empty id and no start-time extra mark a new record; handleIntent then reads the start
         * time as 0, and images may be null.
         */
        private fun create(activity: Activity, requestCode: Int, src: String, images: ArrayList<ImageItem>?, createUse: String) {
            val intent = Intent(activity, EditTimelineActivity::class.java).apply {
                putExtra(TIMELINE_ID, "")
                putExtra(EXTRA_IMAGES, images)
                putExtra(EXTRA_SRC, src)
                putExtra(EXTRA_CREATE_USE, createUse)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
