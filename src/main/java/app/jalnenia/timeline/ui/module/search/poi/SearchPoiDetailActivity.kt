/*
 * Shows one searched place with its icon, name, optional location and a list of matching timeline
 * entries, and opens an editor, note preview or photo preview when an entry is tapped. The start
 * helper packs the keyword, id and type into the intent, and readExtras restores them. Each
 * onResume asks the presenter to fetch the detail again, and the presenter answers through
 * showPoiDetail or showError. Row taps come back from the adapter through the item-click and
 * PoiItemCallback methods, and each one finds its row by position in adapter.data.
 */
package app.jalnenia.timeline.ui.module.search.poi

import android.content.Context
import android.content.Intent
import android.view.View
import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.ui.activity.BaseActivity2
import app.jalnenia.timeline.base.ui.dialog.DialogHelper
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.SearchPoiDetail
import app.jalnenia.timeline.data.bean.SearchPoiItem
import app.jalnenia.timeline.data.bean.SearchPoiItemWrap
import app.jalnenia.timeline.ui.module.home.listener.PoiItemCallback
import app.jalnenia.timeline.ui.module.timeline.edit.EditTimelineActivity
import app.jalnenia.timeline.ui.module.timeline.preview.TimelinePreviewNoteActivity
import app.jalnenia.timeline.ui.module.timeline.preview.TimelinePreviewPhotoActivity
import app.jalnenia.timeline.util.common.DimenUtil
import app.jalnenia.timeline.util.system.ExtraPermissionChecker
import app.jalnenia.timeline.util.system.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_search_poi.*

class SearchPoiDetailActivity :
    BaseActivity2(),
    SearchPoiDetailView,
    OnItemClickListener,
    PoiItemCallback {

    companion object {
        private const val KEY_WORD = "KEY_WORD"
        private const val POI_ID = "POI_ID"
        private const val POI_TYPE = "POI_TYPE"
        /**
         * keyword may be null; readExtras then keeps the empty default for it.
         */
        fun start(context: Context, keyword: String?, poiId: String, poiType: Int) {
            val intent = Intent(context, SearchPoiDetailActivity::class.java)
            intent.putExtra(KEY_WORD, keyword)
            intent.putExtra(POI_ID, poiId)
            intent.putExtra(POI_TYPE, poiType)
            context.startActivity(intent)
        }
    }

    // These are the defaults kept when an extra is absent; a poiType of -1 means no usable type.
    private var keyword: String = ""
    private var poiId: String = ""
    private var poiType: Int = -1

    private val presenter: SearchPoiDetailPresenter by lazy { SearchPoiDetailPresenter() }
    // Registering this activity as the listener routes the rows' item and picture callbacks back
    // here.
    private val adapter: SearchPoiAdapter by lazy { SearchPoiAdapter().also { it.setListener(this) } }

    init {
        // Wiring happens in the initializer, before onCreate, so the presenter has its view and is
        // a lifecycle observer from the first lifecycle event.
        presenter.attachView(this)
        lifecycle.addObserver(presenter)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_poi
    }

    override fun readExtras(intent: Intent) {
        // A missing string extra falls back to the current field value, so keyword and poiId stay
        // non-null.
        keyword = intent.getStringExtra(KEY_WORD) ?: keyword
        poiId = intent.getStringExtra(POI_ID) ?: poiId
        poiType = intent.getIntExtra(POI_TYPE, poiType)

        // -1 is reached when the type extra is absent or was passed as -1; the screen shows the
        // load error toast and closes.
        if (poiType == -1) {
            ToastUtils.showToast(this, R.string.load_poi_detail_error)
            finish()
        }
    }

    override fun initViews() {
        ivBack.setOnClickListener { finish() }

        rvList.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than once in onCreate reloads the list each time the user comes
        // back from an editor or preview screen.
        presenter.fetchPoiDetail(keyword, poiId, poiType)
    }

    override fun showPoiDetail(searchPoiDetail: SearchPoiDetail) {
        val poiIcon = searchPoiDetail.poiIcon
        ivPoiIcon.setImageResource(poiIcon)

        rtvPoiName.setRichText(searchPoiDetail.poiName)

        // The location row is shown only when DimenUtil.isNotEmpty accepts the text; otherwise it
        // is GONE and takes no space.
        if (DimenUtil.isNotEmpty(searchPoiDetail.poiLocation)) {
            rtvPoiLocation.visibility = View.VISIBLE
            rtvPoiLocation.setRichText(searchPoiDetail.poiLocation)
        } else {
            rtvPoiLocation.visibility = View.GONE
        }

        // The adapter's items are replaced with the new results, so row positions used by openItem
        // follow this list.
        adapter.setItems(searchPoiDetail.searchPoiItems)
    }

    override fun showError() {
        ToastUtils.showToast(this, R.string.load_poi_detail_error)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Row clicks, selection and detail callbacks all go through openItem with the same
        // position.
        openItem(position)
    }

    override fun onItemSelected(position: Int) {
        openItem(position)
    }

    override fun onItemDetail(position: Int) {
        openItem(position)
    }

    // 打开条目
    private fun openItem(position: Int) {
        // Rows whose payload is not a SearchPoiItem are ignored. An entry with neither pictures
        // nor note opens the editor. One with a non-empty note opens the note preview. One with
        // pictures but no note does nothing here, because its pictures open through
        // onPictureClick.
        val poiData = adapter.data[position] as SearchPoiItemWrap<*>
        val itemData = poiData.itemData
        if (itemData is SearchPoiItem) {
            if (itemData.pictures.isNullOrEmpty() && itemData.note.isNullOrEmpty()) {
                EditTimelineActivity.launcher.start(this, itemData.timelineId, itemData.startTime)
            } else if (DimenUtil.isNotEmpty(itemData.note)) {
                // 打开备注
                TimelinePreviewNoteActivity.launcher.start(this, itemData.timelineId, itemData.startTime)
            }
        }
    }

    private fun openPicture(position: Int, picture: Picture) {
        val poiData = adapter.data[position]
        val itemData = poiData.itemData
        if (itemData is SearchPoiItem) {
            // The picture's uuid tells the preview which photo of this timeline entry to start on.
            PoiPhotoHelper.openPhotoPreview(this, itemData.timelineId, itemData.startTime, picture.uuid)
        }
    }

    override fun onPictureClick(position: Int, view: View, picture: Picture) {
        openPicture(position, picture)
    }

    override fun onPictureLongClick(position: Int, view: View, picture: Picture) {
        TODO("Not yet implemented")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result goes to PoiPhotoHelper after the base class has handled it.
        PoiPhotoHelper.onPermissionResult(this, requestCode, grantResults)
    }

    fun onPermissionDenied() {
        // The dialog's action asks for the permission again with request code 1000.
        DialogHelper.showPermissionDialog(this) {
            ExtraPermissionChecker.requestPermission(this, 1000)
        }
    }

    fun previewPhotos(timelineId: String, startTime: Long, pictureId: String) {
        val currentItems = adapter.data
        // Each row whose SearchPoiItem has at least one picture adds its timelineId once, in
        // adapter order. For example, rows A (pictures), B (none), A (pictures) and C (pictures)
        // give [A, C]. These ids are passed along with the tapped entry and picture.
        val ids = mutableListOf<String>()
        currentItems.forEach {
            if (it.itemData is SearchPoiItem && it.itemData.pictures.isNotEmpty() && !ids.contains(it.itemData.timelineId)) {
                ids.add(it.itemData.timelineId)
            }
        }
        TimelinePreviewPhotoActivity.navigator.start(this, timelineId, startTime, pictureId, *ids.toTypedArray())
    }
}
