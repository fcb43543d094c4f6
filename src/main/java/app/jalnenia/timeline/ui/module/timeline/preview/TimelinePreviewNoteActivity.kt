/*
 * Shows a read-only preview of one timeline entry, chosen by an id and a start time from the
 * launching intent, with its notes above a photo list and its name and formatted start time in
 * text views. The activity is the view for TimelinePreviewPresenter: reloadData asks the presenter
 * to query the timeline, and showTimeline fills the screen from a Timeline. The edit button opens
 * EditTimelineActivity. A successful edit closes this screen with RESULT_OK, and any other outcome
 * reloads the data.
 */
package app.jalnenia.timeline.ui.module.timeline.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.ext.setClickListener
import app.jalnenia.timeline.common.permission.ExtraPermissionChecker
import app.jalnenia.timeline.core.base.activity.BaseActivity2
import app.jalnenia.timeline.core.base.dialog.DialogHelper
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.PreviewPhoto
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.ui.module.photo.photoview.PhotoViewActivity
import app.jalnenia.timeline.ui.module.timeline.edit.EditTimelineActivity
import kotlinx.android.synthetic.main.activity_timeline_preview.*

class TimelinePreviewNoteActivity : BaseActivity2(), TimelinePreviewView {

    // Created on first access inside init, so it exists and observes this activity's lifecycle
    // from construction onward.
    private val presenter: TimelinePreviewPresenter by lazy {
        TimelinePreviewPresenter()
    }

    // Both keep these defaults until readIntentExtras runs, and startTime stays 0 when its extra
    // is absent.
    private var timelineId = ""
    private var startTime = 0L

    // Inflated without a parent so it can be handed to the adapter as a header view.
    private val notesView: TextView by lazy {
        LayoutInflater.from(this).inflate(R.layout.item_header_textview, null) as TextView
    }

    private val mPhotoFooter: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.item_footer_margin, null)
    }

    private val photoAdapter: TimelinePreviewPhotoAdapter by lazy {
        TimelinePreviewPhotoAdapter(ArrayList<Picture>())
    }

    // Running this in init rather than onCreate registers the presenter before any lifecycle event
    // is dispatched.
    init {
        presenter.attachView(this)
        lifecycle.addObserver(presenter)
    }

    // The permission request starts only from the dialog's callback, and its outcome comes back
    // through onRequestPermissionsResult under REQUEST_CODE_PERMISSION.
    fun requestPickPhoto() {
        DialogHelper.showPermissionDialog(this) {
            ExtraPermissionChecker.requestPermission(this@TimelinePreviewNoteActivity, REQUEST_CODE_PERMISSION)
        }
    }

    fun openPhotoViewer(position: Int) {
        PhotoViewActivity.start(this, presenter.pictures, position)
    }

    override fun showTimeline(timeline: Timeline) {
        notesView.text = timeline.noets
        photoAdapter.b0(timeline.pictures)
        tvPoi.text = timeline.name
        tvTitle.text = p.a.a.b(timeline.startTime).i(getString(R.string.your_travel))
    }
    override fun readIntentExtras(intent: Intent) {
        timelineId = intent.getStringExtra(TIMELINE_ID)
        startTime = intent.getLongExtra(TIMELINE_START_TIME, 0L)
    }

    override fun getLayoutId(): Int = R.layout.activity_timeline_preview

    override fun initViews() {
        toolBar.setNavigationOnClickListener {
            onBackPressed()
        }

        // Passes the id and start time this screen was opened with, and the editor's result comes
        // back in onActivityResult under EDIT_TIMELINE_REQUEST_CODE.
        ibEdit.setClickListener {
            EditTimelineActivity.startForResult(this, this.timelineId, startTime, EDIT_TIMELINE_REQUEST_CODE)
        }

        photoAdapter.apply {
            // notes as header, spacing view as footer
            j(notesView)
            h(mPhotoFooter)
            // The clicked item's position is forwarded to openViewer together with this activity.
            i0 { _, _, position ->
                openViewer(this@TimelinePreviewNoteActivity, position)
            }
        }
        rvPhoto.adapter = photoAdapter
    }

    // This screen takes no action on this view callback.
    override fun showPreviewPhotos(previewPhotos: List<PreviewPhoto>, position: Int) {}

    // Re-queries with the id and start time read from the intent, and runs again whenever the
    // editor returns without RESULT_OK.
    override fun reloadData() {
        presenter.queryTimeline(timelineId, startTime)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == EDIT_TIMELINE_REQUEST_CODE) {
            // RESULT_OK is passed on to this screen's caller and the preview closes, while any
            // other code, including a cancel, keeps the screen open and re-queries the timeline.
            if(resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            }else {
                this.reloadData()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands this activity, the request code and the grant results to dispatchPermissionResult.
        dispatchPermissionResult(this, requestCode, grantResults)
    }

    companion object {
        private const val TIMELINE_ID = "TIMELINE_ID"
        private const val TIMELINE_START_TIME = "TIMELINE_START_TIME"

        /**
         * The two request codes differ so permission results and editor results can be told apart.
         */
        private const val REQUEST_CODE_PERMISSION = 1000

        private const val EDIT_TIMELINE_REQUEST_CODE = 1001

        /**
         * Puts the same extras as start, but only this variant lets the caller receive the
         * RESULT_OK set after a successful edit.
         */
        fun startForResult(activity: Activity, timelineId: String, startTime: Long, requestCode: Int){
            val intent = Intent(activity, TimelinePreviewNoteActivity::class.java)
            intent.putExtra(TIMELINE_ID, timelineId)
            intent.putExtra(TIMELINE_START_TIME, startTime)
            activity.startActivityForResult(intent, requestCode)
        }

        fun start(context: Context, timelineId: String, startTime: Long) {
            val intent = Intent(context, TimelinePreviewNoteActivity::class.java)
            intent.putExtra(TIMELINE_ID, timelineId)
            intent.putExtra(TIMELINE_START_TIME, startTime)
            context.startActivity(intent)
        }
    }
}
