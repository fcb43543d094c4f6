/*
 * Loads the dig post list page by page through the user profile API and runs the per-post delete,
 * like and report requests in coroutines. A filter id set by updateLastId goes with every list
 * fetch, so it must be set before loading. A refresh or initial load starts with an empty cursor,
 * while loadLocal passes its id through as the cursor.
 */
package app.jalnenia.timeline.ui.module.main.dig.feeds

import android.content.Context
import app.jalnenia.timeline.R
import app.jalnenia.timeline.component.recyclerview.loader.BaseRefreshAndLoadMorePresenter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.data.model.vo.DigFeed
import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.api.result.ResponseFactory
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.util.isCollectionNotEmpty
import app.ui.toast.ToastUtils
import kotlinx.coroutines.launch

class DigFeedsPresenter(val context: Context)
    : BaseRefreshAndLoadMorePresenter<ListLoadCallback<DigFeed>, DigFeed>() {
    /**
     * Sent as the first argument of every list fetch and stays null until updateLastId is called.
     */
    private var lastId: String? = null

    /**
     * When posts are present, they are adapted and the bookmark becomes the page token, and the
     * last createPage argument is true when the bookmark is null. A failed call and an empty or
     * null post list both return the same successful empty page, so callers see no error.
     */
    private suspend fun fetchDigPost(token: String?): Result<PagedResponse<DigFeed>> {
        val result = ServiceLocator.userProfileApi.fetchPostList(lastId, cursor = token)
        if (result.isSuccess) {
            val postList = result.data!!.postList
            val posts = postList.posts
            if (posts.isCollectionNotEmpty()) {
                val adaptList = DigFeed.adaptDigFeedList(posts.orEmpty())
                val page = ResponseFactory.createPage(adaptList, postList.bookmark.orEmpty(), postList.bookmark.orEmpty(), postList.bookmark == null)
                return Result.fromApiSuccess(page)
            }
        }
        return Result.fromApiSuccess(ResponseFactory.createPage(emptyList()))
    }

    fun updateLastId(lastId: String?) {
        this.lastId = lastId
    }

    fun postDelete(postId: String?, isDeleted: Boolean, position: Int) {
        launch {
            // A null id returns before any request is sent.
            postId ?: return@launch
            val result = ServiceLocator.userProfileApi.postUpdate(postId, deleted = isDeleted)
            val data = result.data
            // The view removes the item by adapter position only when the server confirms
            // postUpdate. A null body or a false flag shows the failure toast instead.
            if (data != null && data.postUpdate) {
                (view as? DigFeedView)?.deleteItem(position)
            } else {
                ToastUtils.showText(context, context.getString(R.string.delete_failed))
            }
        }
    }

    fun postLiked(postId: String?, isLiked: Boolean) {
        launch {
            if (postId != null) {
                // The result is not read, so no feedback shows whether the like was stored.
                ServiceLocator.userProfileApi.postUpdate(postId, liked = isLiked)
            }
        }
    }

    fun postReport(postId: String?) {
        launch {
            postId ?: return@launch
            val result = ServiceLocator.userProfileApi.fetchStatus(postId)
            val data = result.data
            // Success needs a non-null body and a true postReport flag.
            if (data != null && data.postReport) {
                ToastUtils.showText(context, context.getString(R.string.report_successful))
            } else {
                ToastUtils.showText(context, context.getString(R.string.report_failed))
            }
        }
    }

    override suspend fun loadRemote(id: String?, type: String?): Result<PagedResponse<DigFeed>>? {
        // a refresh always starts from the first page
        return fetchDigPost("")
    }

    override suspend fun loadLocal(id: String?, type: String?): Result<PagedResponse<DigFeed>>? {
        // The incoming id is used as the page cursor, unlike loadRemote, which ignores its
        // arguments.
        return fetchDigPost(id)
    }

    override suspend fun doInitializeAsync(nextPage: String?, pageSize: String?): Result<PagedResponse<DigFeed>> {
        // Initial load reuses the refresh path, and loadRemote ignores the forwarded arguments. A
        // null result is turned into a failure result.
        return loadRemote(nextPage, pageSize)
                ?: Result.fromThrowable(IllegalStateException("Fetch dig list failure"))
    }
}
