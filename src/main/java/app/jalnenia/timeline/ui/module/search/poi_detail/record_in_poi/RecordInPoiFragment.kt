/*
 * Shows the records found at one point of interest as a list of date header rows and record rows,
 * loaded in a single pass with no paging. The search screen's query reaches the presenter as the
 * place id through onQueryChanged. Both that call and onResume reload only once an id has been
 * set. After each load, the number of record rows is reported to the host activity, which must
 * implement SearchTabCountListener. Tapping a header opens the main screen at that date, and
 * tapping a record opens its editor. Tapping a picture goes through a storage permission check in
 * PoiPictureStorageKt before the photo preview opens.
 */
package app.jalnenia.timeline.ui.module.search.poi_detail.record_in_poi

import app.jalnenia.timeline.R
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.model.vo.Feed
import app.jalnenia.timeline.ui.base.BaseListFragment
import app.jalnenia.timeline.ui.module.main.MainActivity
import app.jalnenia.timeline.ui.module.main.timeline.edit.EditTimelineActivity
import app.jalnenia.timeline.ui.module.main.timeline.preview.TimelinePreviewPhotoActivity
import app.jalnenia.timeline.ui.module.search.SearchTabCountListener
import app.jalnenia.timeline.ui.module.search.SearchQueryListener
import app.jalnenia.timeline.ui.module.search.SearchTabType
import app.jalnenia.timeline.ui.widget.EmptyStateView
import app.jalnenia.timeline.ui.widget.PictureClickListener
import app.jalnenia.timeline.util.dpToPx
import app.jalnenia.timeline.util.getScreenHeight
import app.jalnenia.timeline.util.isCollectionNotEmpty
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.fragment_list_content.*

class RecordInPoiFragment : BaseListFragment<Feed>(),
    SearchQueryListener,
    OnItemClickListener,
    PictureClickListener,
    OnItemChildClickListener {

    companion object {

        fun newInstance(): Fragment {
            return RecordInPoiFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_list_content
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun getListAdapter(): BaseRecyclerViewAdapter<Feed> {
        return RecordInPoiAdapter(this)
    }

    override fun initListeners() {
    }

    // Hands the result to PoiPictureStorageKt, which pairs with the permission-checked call in
    // onPictureClick; without this forwarding a granted request would not continue to the preview.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PoiPictureStorageKt.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    // Reloads every time the fragment comes back to the foreground, so the list picks up changes
    // made in the editor; before any place id arrives this does nothing.
    override fun onResume() {
        super.onResume()
        loader.refreshIfPoiSet()
    }

    // Narrows the base loader so setPoiId and refreshIfPoiSet can be called; the cast holds
    // because getListLoader creates a RecordInPoiPresenter.
    override fun getLoader(): RecordInPoiPresenter {
        return super.getLoader() as RecordInPoiPresenter
    }

    override fun getRecyclerView(): RecyclerView {
        return rvList
    }

    override fun getListLoader(): ListLoader<ListLoadCallback<Feed>, Feed> {
        return RecordInPoiPresenter()
    }

    // The whole query string is used as the place id; an empty query clears the id, and the
    // following refresh then returns early, leaving the current rows in place.
    override fun onQueryChanged(query: String) {
        loader.setPoiId(query)
        loader.refreshIfPoiSet()
    }

    override fun initView() {
        adapter.setOnItemClickListener(this)
        adapter.setOnItemChildClickListener(this)

        // Keeps the list at least screen height minus 300dp tall; for example, a 2000px screen at
        // 3x density gives 2000 - 900 = 1100px.
        rvList.minimumHeight = requireContext().getScreenHeight() - 300.dpToPx()
    }

    // Item type -99 is the date header row
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Child clicks act only on header rows; the header's date in millis opens the main screen
        // at that moment.
        if (adapter.getItemViewType(position) == -99) {
            val feed = this.adapter.data[position] as Feed
            val date = feed.date
            MainActivity.startWithTimestamp(requireContext(), date.millis)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only non-header rows open the editor, and feed.data!! relies on every record row
        // carrying a timeline; its uuid and start time identify the record, and 1000 is passed
        // through unchanged.
        if (adapter.getItemViewType(position) != -99) {
            val feed = this.adapter.data[position] as Feed
            EditTimelineActivity.start(requireActivity(), feed.data!!.uuid, feed.data.startTime, 1000)
        }
    }

    override fun getEmptyView(): View? {
        return EmptyStateView(requireContext())
            .setTipsText(R.string.record_in_poi_empty)
            .setIconResource(2131558482)
    }

    // Header rows are left out of the count; for example, two date headers with three records
    // report 3. The cast throws if the host activity is not a SearchTabCountListener.
    override fun onInitializeDone(images: List<Feed>, cause: Throwable?) {
        super.onInitializeDone(images, cause)
        (requireActivity() as SearchTabCountListener).onTabCountChanged(SearchTabType.RECORD, images.filter { !it.isHeader }.size)
    }

    // Walks every row to collect the uuids of timelines that have pictures, in list order and
    // without repeats, and to find the timeline holding the tapped picture. If no timeline holds
    // it, nothing opens; position is not used.
    override fun onPictureClick(position: Int, selectedPicture: Picture) {
        val nonNullAdapter = adapter ?: return
        val uniqueSet = mutableSetOf<String>()
        var selectedTimeline: Timeline? = null
        nonNullAdapter.data.forEach {
            (it as Feed).data?.let { data ->
                if (data.pictures.isCollectionNotEmpty()) {
                    uniqueSet.add(data.uuid)
                    if (data.pictures.contains(selectedPicture)) {
                        selectedTimeline = data
                    }
                }
            }
        }
        val currentTimeline = selectedTimeline ?: return
        PoiPictureStorageKt.requestStoragePermissionToPicturePreviewWithPermissionCheck(this, currentTimeline, selectedPicture, uniqueSet.toTypedArray())
    }

    // Reached through the permission path started in onPictureClick; the uuid array lets the
    // preview move across every timeline in this list that has pictures.
    fun openPhotoPreview(currentTimeline: Timeline, currentPicture: Picture, allIncludePicturesTimelineUUID: kotlin.Array<String>) {
        TimelinePreviewPhotoActivity.start(
            requireContext(),
            currentTimeline.uuid,
            currentTimeline.startTime,
            currentPicture.uuid,
            allIncludePicturesTimelineUUID
        )
    }

}
