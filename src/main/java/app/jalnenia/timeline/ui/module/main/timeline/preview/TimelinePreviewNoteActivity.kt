/*
 * Shows a read-only preview of one timeline entry, which is identified by an id and a start time.
 * From this screen the user can edit the entry, delete it or open a full-screen photo view. The
 * presenter loads the entry and calls back showTimeline, which fills a footer placed under the
 * photo grid. Editing runs in EditTimelineActivity for a result: on RESULT_OK this screen also
 * returns RESULT_OK and closes, and otherwise it reloads. Deleting asks for a reason, lets the
 * presenter remove the entry, then reports RESULT_OK to the caller and finishes.
 */
package app.jalnenia.timeline.ui.module.main.timeline.preview

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.jalnenia.timeline.R
import app.dialog.model.ActionParam
import app.dialog.model.ContentLayout
import app.dialog.model.DialogParams
import app.dialog.model.ViewPairListener
import app.jalnenia.image_picker.ui.ImagePickerActivity
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.ui.dialog.CommonDialogs
import app.jalnenia.timeline.data.bean.Poi
import app.jalnenia.timeline.data.bean.PreviewPhoto
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.ui.module.main.timeline.edit.EditTimelineActivity
import app.jalnenia.timeline.ui.module.main.timeline.photo.photoview.PhotoViewActivity
import app.jalnenia.timeline.ui.module.main.timeline.edit.SelectPoiDialogFragment
import app.jalnenia.timeline.ui.module.main.timeline.selectpoi.SelectPoiView
import app.jalnenia.timeline.ui.widget.decoration.GridSpacingItemDecoration
import app.jalnenia.timeline.ui.module.main.timeline.edit.PictureAdapter
import app.jalnenia.timeline.ui.widget.TitleBar
import app.jalnenia.timeline.util.setOnClick
import pub.devrel.easypermissions.EasyPermissions
import kotlinx.android.synthetic.main.activity_timeline_preview_note.*
import org.joda.time.DateTime

class TimelinePreviewNoteActivity : BaseActivity(), TimelinePreviewView, SelectPoiView {

    private val presenter by lazy { TimelinePreviewPresenter() }
    /**
     * Together with startTime this keys the entry, and both are passed to every presenter call, to
     * SelectPoiDialogFragment and to EditTimelineActivity.
     */
    private var timelineId: String = ""
    private var startTime: Long = 0L

    /**
     * Inflated once with no parent and reused as the adapter footer; it holds tvNote, tvPoi and
     * tvDate, which showTimeline and showPoi update in place.
     */
    private val photoFooter by lazy {
        LayoutInflater.from(this).inflate(R.layout.view_timeline_preview_footer, null)
    }

    private val photoAdapter by lazy {
        PictureAdapter(arrayListOf())
    }

    /**
     * Runs at construction, before any lifecycle callback, so the presenter is attached and
     * already observing the lifecycle when the activity starts.
     */
    init {
        presenter.attachView(this)
        lifecycle.addObserver(presenter)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_timeline_preview_note
    }

    override fun initData() {
        loadTimeline()
    }

    /**
     * Relies on handleIntent having already set timelineId and startTime; before that it would
     * query an empty id and a start time of 0.
     */
    fun loadTimeline() {
        presenter.loadTimeline(timelineId, startTime)
    }

    override fun initView() {
        customView?.run {
            (this as TitleBar).run {
                // Puts the more icon on the first end action of the title bar, which opens the
                // edit, trash and delete menu.
                setActionIcon(endAction1View, R.drawable.ic_option_more)
                setActionClickListener(endAction1View) {
                    showActionMenu()
                }
            }
        }

        photoAdapter.run {
            addFooterView(photoFooter)
            // Taps go through openPhotoViewWithPermissionCheck with the adapter position instead
            // of calling openPhotoView directly.
            setOnItemClickListener { _, _, position ->
                openPhotoViewWithPermissionCheck(position)
            }
        }

        rvPhoto.adapter = photoAdapter
        rvPhoto.addItemDecoration(
            GridSpacingItemDecoration(
                resources.getDimensionPixelSize(R.dimen.photo_alignment_spacing),
                resources.getDimensionPixelSize(R.dimen.photo_alignment_vertical_spacing),
                3
            )
        )
        // Tapping the place name opens SelectPoiDialogFragment with this activity as the listener,
        // and the chosen place comes back through showPoi.
        photoFooter.findViewById<TextView>(R.id.tvPoi).setOnClick {
            SelectPoiDialogFragment.show(
                supportFragmentManager,
                timelineId,
                startTime,
                EditTimelineActivity.EditType.TIMELINE_DETAIL_EDIT.code,
                this
            )
        }
    }

    override fun handleIntent(intent: Intent) {
        // The id is required, so the !! throws a NullPointerException when the extra is missing;
        // the start time falls back to 0.
        timelineId = intent.getStringExtra(EXTRA_TIMELINE_ID)!!
        startTime = intent.getLongExtra(EXTRA_TIMELINE_START_TIME, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the edit request is handled here; results for the photo picker and photo view
        // request codes reach only super.
        if (requestCode == REQUEST_CODE_EDIT_TIMELINE) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                loadTimeline()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to the two-argument overload and then to EasyPermissions, so both
        // permission paths see the same result.
        onRequestPermissionsResult(requestCode, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private fun showActionMenu() {
        ContentLayout.VERTICAL.show(
            this, DialogParams(
                emptyList(), listOf(
                    ActionParam(
                        R.string.edit, null, R.color.ui_title, null, null, R.dimen.ui_sp_14, R.drawable.ui_bg_r24_dialog_action,
                        object : ViewPairListener {
                            override fun onViewPair(rootView: View, clickedView: View) {
                                // Edit results come back in onActivityResult under
                                // REQUEST_CODE_EDIT_TIMELINE.
                                EditTimelineActivity.startForResult(
                                    this@TimelinePreviewNoteActivity, timelineId, startTime,
                                    REQUEST_CODE_EDIT_TIMELINE,
                                    EditTimelineActivity.EditType.TIMELINE_DETAIL_EDIT
                                )
                            }
                        }, true
                    ),
                    ActionParam(
                        R.string.move_to_trash, null, R.color.ui_title, null, null, R.dimen.ui_sp_14, R.drawable.ui_bg_r24_dialog_action,
                        object : ViewPairListener {
                            override fun onViewPair(rootView: View, clickedView: View) {
                            }
                        }, true
                    ),
                    ActionParam(
                        R.string.delete, null, R.color.errorTextColor, null, null, R.dimen.ui_sp_14, R.drawable.ui_bg_r24_dialog_action,
                        object : ViewPairListener {
                            override fun onViewPair(rootView: View, clickedView: View) {
                                // The delete action is drawn in the error color and asks for a
                                // reason before anything is removed.
                                showDeleteLocationDialog()
                            }
                        }, true
                    )
                ), true, true, null, null
            )
        ) {}
    }

    override fun showTimeline(timeline: Timeline) {
        photoFooter.findViewById<TextView>(R.id.tvNote).text = timeline.getNotes()
        photoFooter.findViewById<TextView>(R.id.tvPoi).text = timeline.name
        // DateTime(Long) reads startTime as epoch milliseconds in the default zone, then formats
        // it with the pattern held in the string resource.
        photoFooter.findViewById<TextView>(R.id.tvDate).text =
            DateTime(timeline.startTime).toString(getString(R.string.add_timeline_default_summary))
        // Replaces the grid contents, while the footer stays after the last picture.
        photoAdapter.setList(timeline.pictures)
    }

    override fun showPreviewPhotos(previewPhotos: List<PreviewPhoto>, position: Int) {
        // not support
    }

    /**
     * Always 0, because this screen shows no pager of preview photos.
     */
    override fun getCurrentPosition() = 0

    override fun onPreviewReady() = closePage()

    /**
     * A null poi leaves the current place text unchanged.
     */
    override fun showPoi(poi: Poi?) {
        if (poi != null) {
            photoFooter.findViewById<TextView>(R.id.tvPoi).text = poi.name
        }
    }

    fun showDeleteLocationDialog() {
        CommonDialogs.showDeleteReasons(this, false) { reason ->
            presenter.deleteTimeline(reason, timelineId, startTime) {
                setResult(Activity.RESULT_OK)
                sendEvent("DELETE_LOCATION", EventParams())
                finish()
            }
        }
    }

    fun openPhotoPicker() {
        CommonDialogs.showAlbumPermissionDialog(this) {
            ImagePickerActivity.start(this, REQUEST_CODE_OPEN_PHOTO_PICK)
        }
    }

    fun openPhotoView(position: Int) {
        // Copies the presenter's photos into a new ArrayList before passing them, and position is
        // the tapped adapter index.
        PhotoViewActivity.start(this, ArrayList(presenter.getPhotos()), position, REQUEST_CODE_PHOTO_VIEW)
    }

    fun closePage() {
        finish()
    }

    companion object {
        const val EXTRA_TIMELINE_ID = "TIMELINE_ID"
        const val EXTRA_TIMELINE_START_TIME = "TIMELINE_START_TIME"
        const val REQUEST_CODE_OPEN_PHOTO_PICK = 1000
        const val REQUEST_CODE_EDIT_TIMELINE = 1001
        const val REQUEST_CODE_PHOTO_VIEW = 1002

        @JvmStatic
        fun startForResult(activity: Activity, timelineId: String, startTime: Long, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, TimelinePreviewNoteActivity::class.java)
                .putExtra(EXTRA_TIMELINE_ID, timelineId)
                .putExtra(EXTRA_TIMELINE_START_TIME, startTime), requestCode)
        }
    }
}
