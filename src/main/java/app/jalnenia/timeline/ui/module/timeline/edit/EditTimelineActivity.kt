package app.jalnenia.timeline.ui.module.timeline.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.jalnenia.timeline.R
import app.jalnenia.timeline.analytics.event.Analytics
import app.jalnenia.timeline.base.ui.activity.BaseActivity
import app.jalnenia.timeline.base.ui.dialog.DialogHelper
import app.jalnenia.timeline.common.util.DensityUtils
import app.jalnenia.timeline.common.util.ExtraPermissionChecker
import app.jalnenia.timeline.common.util.KeyboardUtils
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Poi
import app.jalnenia.timeline.ui.module.photo.photoview.PhotoViewActivity
import app.jalnenia.timeline.ui.widget.MyViewPager
import app.jalnenia.timeline.ui.widget.ViewPagerScroller
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.bottomsheets.setPeekHeight
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_edit_timeline.*

/**
 * 时光轴详情页面
 */
class EditTimelineActivity : BaseActivity(), EditTimelineView {

    private val presenter: EditTimelinePresenter by lazy {
        EditTimelinePresenter()
    }

    private var timelineId: String = ""
    private var timelineStartTime: Long = 0L
    // Seeded with one placeholder picture whose uuid is "-1". It stays at index 0 as the add-photo
    // tile, so real photos always follow it.
    private val photoAdapter: PhotoAdapter by lazy {
        PhotoAdapter(arrayListOf<Picture>().apply {
            add(Picture().apply {
                uuid = "-1"
            })
        })
    }
    private val poiAdapter: PoiAdapter by lazy {
        PoiAdapter(arrayListOf())
    }
    private val searchAdapter: LocationsAdapter by lazy {
        LocationsAdapter(arrayListOf())
    }

    // Inflated without a parent because the adapter attaches it as the list header.
    private val noteEditText: EditText by lazy {
        LayoutInflater.from(this).inflate(R.layout.layout_note_edittext,
                null) as EditText
    }

    private val footerView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.layout_add_photo, null)
    }

    private val searchDialog: MaterialDialog by lazy {
        val dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
        // A peek height equal to the screen height makes the sheet open fully expanded instead of
        // half-peeked.
        dialog.setPeekHeight(resources.displayMetrics.heightPixels)
        dialog.cornerRadius(16f) // 16dp
        dialog.customView(R.layout.layout_search_poi, noVerticalPadding = true,
                dialogWrapContent = true)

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
            adapter = SearchPagerAdapter(clSearch, clEdit)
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
                        KeyboardUtils.hideKeyboard(etName)
                    } else {
                        KeyboardUtils.showKeyboard(etName)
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

            setOnItemClickListener { _, _, position ->
                presenter.selectPoi(searchAdapter.data[position])
                showSelectedPoi(searchAdapter.data[position])
                Analytics.EventLogger.log(
                        this@EditTimelineActivity,
                        "MODIFY_LOCATION_NAME"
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
                    presenter.searchLocations(etSearch.text.toString())
                }
            } else if (isNetworkAvailable()) {
                presenter.loadLocations()
            } else {
                mEmptyTextView.text = getString(R.string.loading_failed)
                mEmptyImageView.setImageResource(R.drawable.ic_cloud_off)
            }
        }
        ibClose.setOnClickListener {
            mvpSearch.currentItem = 0
            mvpSearch.setScroll(false)
        }
        // 自定义地点名称
        tvConfirm.setOnClickListener { view ->
            val name = etName.text.trim().toString()
            if (name.isNotEmpty()) {
                KeyboardUtils.hideKeyboard(etName)
                mvpSearch.currentItem = 0
                mvpSearch.setScroll(false)
                presenter.customizePoiName(name, 1)
                etName.text.clear()
                Analytics.EventLogger.log(
                        this,
                        "CUSTOM_LOCATION_NAME"
                )
                Analytics.EventLogger.log(
                        this,
                        "MODIFY_LOCATION_NAME_ONCE"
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
                KeyboardUtils.hideKeyboard(etSearch)
            }
            false
        }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    ibClear.visibility = View.GONE
                    // Clearing the query reloads the default list only while the dialog is
                    // visible. Clearing it while the dialog is closed starts no request.
                    if (dialog.isShowing) {
                        if (isNetworkAvailable()) {
                            presenter.loadLocations()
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
        ibClear.setOnClickListener {
            etSearch.text.clear()
        }
        tvCancel.setOnClickListener {
            dismissSearchDialog()
        }

        // Cancel resets the query so the next open starts from the default list.
        dialog.onCancel {
            etSearch.text?.clear()
            etSearch.clearFocus()
            KeyboardUtils.hideKeyboard(etSearch)
        }
        dialog.onShow {
            etSearch.requestFocus()
            KeyboardUtils.showKeyboard(etSearch)
        }
        dialog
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

    override fun readIntentExtras() {
        // Throws if the id extra is absent. Both launchers below always put it.
        timelineId = intent.getStringExtra(TIMELINE_ID)!!
        // Defaults to 0 when the start time extra is missing.
        timelineStartTime = intent.getLongExtra(EXTRA_TIMELINE_START_TIME, 0L)

    }

    override fun initViews() {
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
            addChildClickViewIds(R.id.ivDelete)
            setOnItemClickListener { adapter, view, position ->
                noteEditText.clearFocus()
                // The keyboard is hidden only when it is actually shown.
                if (KeyboardUtils.isKeyboardShown(this@EditTimelineActivity)) {
                    KeyboardUtils.hideKeyboard(noteEditText)
                }
                // A uuid of "-1" marks the placeholder tile, so a tap here opens the picker. Any
                // other uuid opens the photo viewer.
                if (photoAdapter.getItem(position).uuid == "-1") {
                    // 增加
                    Analytics.EventLogger.log(
                            this@EditTimelineActivity,
                            "ADD_PHOTO"
                    )
                    PhotoActions.handlePhotoClick(this@EditTimelineActivity, false, position)
                } else {
                    // 浏览大图
                    PhotoActions.handlePhotoClick(this@EditTimelineActivity, true, position)
                }
            }

            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.ivDelete) {
                    // 删除
                    photoAdapter.removeAt(position)
                    // The presenter receives the adapter's own data list, placeholder included.
                    presenter.pictures = photoAdapter.data
                    updateSaveButton()
                    Analytics.EventLogger.log(
                            this@EditTimelineActivity,
                            "HIDE_PHOTO"
                    )
                }
            }
        }

        rvPhoto.run {
            val layoutManager = GridLayoutManager(context, 3)
            setLayoutManager(layoutManager)
            adapter = photoAdapter
        }

        //推荐列表
        rvPoi.run {
            layoutManager = LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false)
            adapter = poiAdapter
        }
        poiAdapter.setOnItemClickListener { adapter, view, position ->
            presenter.selectPoi(poiAdapter.data[position])
            showSelectedPoi(poiAdapter.data[position])
            Analytics.EventLogger.log(
                    this@EditTimelineActivity,
                    "POI_RECOMMEND"
            )
        }

        //备注
        noteEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val newNotes = s?.toString() ?: ""
                presenter.notes = newNotes
                updateSaveButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun updatePoiLayout(emptyPois: Boolean) {
        if (emptyPois) {// 隐藏掉推荐的部分
            // 100 ems lets the POI name use the whole row when there are no recommendations. 6 ems
            // leaves room for the recommendation strip, and the 16 dp right padding stands in for
            // it when hidden.
            tvPoi.maxEms = 100
            clRecommendPoi.visibility = View.GONE
            flPoiLayout.setPadding(0, 0, DensityUtils.dp2px(this, 16f), 0)
        } else {
            tvPoi.maxEms = 6
            clRecommendPoi.visibility = View.VISIBLE
            flPoiLayout.setPadding(0, 0, 0, 0)
        }
    }


    override fun loadTimeline() {
        presenter.queryTimeline(timelineId, timelineStartTime)
    }

    override fun showPois(pois: List<Poi>, status: ListStatus) {
        // mEmptyTextView is only assigned inside the searchDialog initializer. Results that arrive
        // before the dialog is first built are dropped here, because reading the lateinit would
        // throw.
        if (!this::mEmptyTextView.isInitialized) {
            return
        }
        when (status) {
            ListStatus.Empty -> {
                mEmptyTextView.text = getString(R.string.empty)
                mEmptyImageView.setImageResource(R.drawable.ic_no_result)
            }
            ListStatus.Failed -> {
                mEmptyTextView.text = getString(R.string.loading_failed)
                mEmptyImageView.setImageResource(R.drawable.ic_cloud_off)
            }
            else -> {
            }
        }
        searchAdapter.setNewData(pois)
        //刷新列表
        searchAdapter.notifyDataSetChanged()
    }

    override fun showPhotos(photos: List<Picture>) {
        // Appends after the placeholder; the placeholder itself is never replaced.
        photoAdapter.addData(photos)
    }

    override fun showSelectedPoi(poi: Poi?) {
        if (poi != null) {
            tvPoi.text = poi.name
            updateSaveButton()
        }
    }

    override fun showRecommendPois(recommendPois: List<Poi>, emptyPois: Boolean) {
        updatePoiLayout(emptyPois)
        // With no recommendations the previous list is left untouched, only hidden.
        if (!emptyPois) {
            poiAdapter.setNewData(recommendPois)
        }
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showNote(note: String) {
        // A note restored from saved state takes precedence over the stored note, so unsaved edits
        // survive recreation. savedNote is never cleared, so later calls also use it.
        val realNote = savedNote ?: note
        noteEditText.run {
            setText(realNote)
            setSelection(realNote.length)
            clearFocus()
        }
    }

    override fun addPhoto(photo: Picture) {
        // Inserting at index 1 keeps the placeholder first and puts the newest photo right after
        // it.
        photoAdapter.addData(1, photo)
        presenter.pictures = photoAdapter.data
        updateSaveButton()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_CHOOSE_PHOTO -> {   //相册
                if (data?.data != null) {
                    presenter.parseUriToPhoto(data.data!!, this)
                }
            }

        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PhotoActions.handlePermissionResult(this, requestCode, grantResults)
    }

    private fun searchPois(query: String) {
        mEmptyTextView.text = getString(R.string.loading)
        mEmptyImageView.setImageResource(R.drawable.ic_loading)
        presenter.searchLocations(query)
    }

    private fun updateSaveButton() {
        // Save is enabled only while the presenter reports unsaved changes. Every edit path calls
        // this after updating the presenter.
        tvSave.isEnabled = presenter.hasUnsavedChanges()
    }

    fun clickDelete(v: View) {
        DialogHelper.showDeleteDialog(this, getString(R.string.delete_timeline_tips)) { reason ->
            presenter.deleteTimeline(reason.id) {
                // The RESULT_OK reaches the caller only when launched through startForResult;
                // start() gets no result.
                setResult(Activity.RESULT_OK)
                Analytics.EventLogger.log(
                        this,
                        "DELETE_LOCATION"
                )
                finish()
            }
        }
    }

    fun clickSave(v: View) {
        presenter.save {
            // finish() does not end this callback, so the log call still runs with this activity
            // as context.
            setResult(Activity.RESULT_OK)
            finish()
            Analytics.EventLogger.log(
                    this,
                    "SAVE_NOTES"
            )
        }
    }

    fun clickPoi(v: View) {
        noteEditText.clearFocus()
        if (KeyboardUtils.isKeyboardShown(this)) {
            KeyboardUtils.hideKeyboard(noteEditText)
        }
        // searchDialog.show() builds the dialog and assigns the empty views before loadLocations
        // runs, so showPois can update them. The 100 ms delay starts after the keyboard hide
        // request.
        v.postDelayed({
            searchDialog.show()
            presenter.loadLocations()
        }, 100)
    }

    fun openCamera() {
        DialogHelper.requestPermission(this) { granted ->
            ExtraPermissionChecker.openCamera(this, REQUEST_CODE_CAPTURE_PHOTO)
        }
    }

    fun openPhoto(realPhoto: Boolean, position: Int) {
        if (realPhoto) {
            PhotoViewActivity.Launcher.startForResult(
                    this, presenter.pictures,
                    position - 1
            )
        } else {
            ExtraPermissionChecker.openGallery(this, REQUEST_CODE_CHOOSE_PHOTO)
        }
    }

    override fun onBackPressed() {
        // With pending changes the user must choose. Discard calls super directly, which skips
        // this check.
        if (presenter.hasUnsavedChanges()) {
            DialogHelper.showSaveOrDiscardDialog(this,
                    saveAction = {
                        clickSave(tvSave)
                    }, discardAction = {
                //放弃
                super.onBackPressed()
            })
        } else {
            // Hiding the keyboard first keeps it from lingering over the previous screen.
            KeyboardUtils.hideKeyboard(noteEditText)
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            // Only the note text is kept across recreation; photo and POI edits are not written
            // here.
            putString(KEY_EDIT_NOTE, noteEditText.text.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // Read after super.onCreate. The value is only consumed later, when showNote runs.
            savedNote = it.getString(KEY_EDIT_NOTE)
        }
    }

    private fun dismissSearchDialog() {
        // Delayed dismissals can fire after the activity has finished, so dismiss only while it is
        // alive and the dialog is showing.
        if (!isDestroyed && !isFinishing && searchDialog.isShowing) {
            searchDialog.dismiss()
        }
    }


    private lateinit var mEmptyTextView: TextView
    private lateinit var mEmptyImageView: ImageView

    private var savedNote: String? = null


    companion object Launcher {
        private const val TIMELINE_ID = "TIMELINE_ID"
        private const val EXTRA_TIMELINE_START_TIME = "TIMELINE_START_TIME"

        private const val REQUEST_CODE_CHOOSE_PHOTO = 1000
        private const val REQUEST_CODE_CAPTURE_PHOTO = 1001

        private const val KEY_EDIT_NOTE = "EDIT_NOTE"


        /**
         * Use this entry when the caller needs RESULT_OK after a save or delete.
         */
        fun startForResult(activity: Activity, timelineId: String, startTime: Long, requestCode: Int) {
            val intent = Intent(activity, EditTimelineActivity::class.java).apply {
                putExtra(TIMELINE_ID, timelineId)
                putExtra(EXTRA_TIMELINE_START_TIME, startTime)
            }
            activity.startActivityForResult(intent, requestCode)
        }

        fun start(context: Context, timelineId: String, startTime: Long) {
            val intent = Intent(context, EditTimelineActivity::class.java).apply {
                putExtra(TIMELINE_ID, timelineId)
                putExtra(EXTRA_TIMELINE_START_TIME, startTime)
            }
            context.startActivity(intent)
        }

    }
}
