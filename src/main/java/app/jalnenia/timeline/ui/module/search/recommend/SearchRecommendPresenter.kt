/*
 * Builds the search recommendations as a single page. A quick-filter section is always present,
 * and it is followed by a label section that holds only labels with notes, ordered by note count.
 * All of this is assembled with suspending API calls inside doInitializeAsync. The presenter also
 * saves search keywords to history in the background.
 */
package app.jalnenia.timeline.ui.module.search.recommend

import android.content.Context
import app.jalnenia.timeline.R
import app.jalnenia.timeline.component.recyclerview.loader.BaseRefreshAndLoadMorePresenter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.data.bean.LabelResult
import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.api.result.ResponseFactory
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.module.search.result.feeds.FeedIncludeType
import kotlinx.coroutines.launch

class SearchRecommendPresenter(val context: Context) :
    BaseRefreshAndLoadMorePresenter<ListLoadCallback<LabelResult>, LabelResult>(),
    KeywordSelectListener {

    /**
     * Delegates directly to doInitializeAsync and returns the same page.
     */
    suspend fun initializeAsync(
        first: String?,
        second: String?
    ): Result<PagedResponse<LabelResult>> = doInitializeAsync(first, second)

    override suspend fun doInitializeAsync(first: String?, second: String?): Result<PagedResponse<LabelResult>> {
        val result = mutableListOf<LabelResult>()
        //1.快捷筛选
        result += LabelResult(
            labelId = "",
            labelName = context.getString(R.string.quick_filter),
            noteCount = 0,
            createTime = 0L,
            color = "",
            searchType = FeedIncludeType.NONE,
            isHeader = true
        )
        result += LabelResult.getQuickFilterLabels(context)

        // If fetching labels fails, the quick-filter section is still returned as a successful
        // page, so this load does not report the failure.
        val allLabelResult = ServiceLocator.labelApi().fetchAllLabels()
        if (!allLabelResult.isSuccess) {
            return Result.fromApiSuccess(ResponseFactory.createPage(result))
        }

        //2.标签
        val allLabel = allLabelResult.data!!
        val labels = allLabel.map { label ->
            val noteCount = ServiceLocator.labelApi().countLabels(label.uuid).data ?: 0
            LabelResult(
                labelId = label.uuid,
                labelName = label.label,
                noteCount = noteCount,
                color = label.fullColor,
                searchType = FeedIncludeType.LABEL_LIST,
                createTime = label.createTime
            )
        }.filter {
            it.noteCount > 0
        }.toMutableList()
        // Sorts in descending order of note count. For example, counts 3, 0, 7 become 7, 3 after
        // the filter and sort. sortWith is stable, so equal counts keep the API order.
        labels.sortWith(Comparator { left, right -> right.noteCount.compareTo(left.noteCount) })

        // The label header is added only when at least one label remains, so a title with no
        // labels under it is never shown.
        if (labels.isNotEmpty()) {
            result += LabelResult(
                labelId = "",
                labelName = context.getString(R.string.label),
                noteCount = 0,
                createTime = 0L,
                color = "",
                searchType = FeedIncludeType.NONE,
                isHeader = true
            )
            result += labels
        }

        return Result.fromApiSuccess(ResponseFactory.createPage(result))
    }

    override fun saveKeywordToHistory(keyword: String) {
        // Empty keywords are skipped, but keywords made only of whitespace are still saved.
        if (keyword.isEmpty()) {
            return
        }

        // The save runs in the presenter's coroutine scope, so this method returns before the
        // keyword is written.
        launch {
            SearchHistoryStore.INSTANCE.saveKeyword(context, keyword)
        }
    }
}
