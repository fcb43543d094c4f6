/*
 * Shows a paged, pull-to-refresh list of dig posts, optionally for one user, and tracks the likes
 * and deletions made on it. Loading goes through DigFeedsPresenter, which BaseListFragment drives,
 * and results come back through the ListLoadCallback overrides. Item taps reach onItemChildClick,
 * which updates the post locally, sends the change to the presenter and caches the new post in
 * likedPosts. Results from screens opened here carry the same two extras that putResult writes, so
 * likes and deletions pass both ways through mergeFeeds. The uid must be read in prepareOnAttach
 * before initListeners hands it to the presenter.
 */
package app.jalnenia.timeline.ui.module.main.dig.feeds

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.model.ActionParam
import app.dialog.model.ContentLayout
import app.dialog.model.DialogParams
import app.dialog.model.ItemParam
import app.jalnenia.timeline.R
import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader
import app.jalnenia.timeline.common.RouterLinks
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util2.JsonUtils
import app.jalnenia.timeline.data.model.vo.DigFeed
import app.jalnenia.timeline.ui.base.BaseListFragment
import app.jalnenia.timeline.graphql.PostListQuery.Post
import app.jalnenia.timeline.ui.module.main.MainActivity
import app.jalnenia.timeline.ui.widget.ActionCallback
import app.jalnenia.timeline.ui.widget.EmptyStateView
import app.jalnenia.timeline.ui.widget.decoration.ListDividerDecoration
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.math.abs
import kotlin.math.max
import com.afollestad.materialdialogs.customview.getCustomView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener

class DigFeedFragment : BaseListFragment<DigFeed>(), ActionCallback, OnItemChildClickListener, DigFeedView {

    /**
     * This cast only holds because getListLoader always builds a DigFeedsPresenter.
     */
    override fun getLoader(): DigFeedsPresenter
        = super.getLoader() as DigFeedsPresenter

    override fun getListLoader(): ListLoader<ListLoadCallback<DigFeed>, DigFeed>
        = DigFeedsPresenter(requireContext())

    /**
     * The fragment registers itself as the child-click listener, so taps on like, more and author
     * views arrive in onItemChildClick.
     */
    override fun getListAdapter(): BaseRecyclerViewAdapter<DigFeed>
        = DigFeedsAdapter().apply {
            setOnItemChildClickListener(this@DigFeedFragment)
        }

    override fun getItemDecorations(): List<RecyclerView.ItemDecoration>
        = listOf(ListDividerDecoration.Builder.create().space(resources.getDimensionPixelSize(R.dimen.xdp6)).vertical().build())

    override fun isRefreshEnabled(): Boolean
        = true

    override fun isLoadMoreEnabled(): Boolean
        = true

    override fun getLayoutId(): Int
        = R.layout.fragment_dig_feed

    override fun getRecyclerView(): RecyclerView
        = requireView().findViewById(R.id.rvList)

    private var scrollY = 0
    /**
     * initView sets this to three display heights; for example, a 2400 px tall screen gives 7200.
     */
    private var preloadDistance = 0

    /**
     * Read from the DIG_UID argument and handed to the presenter in initListeners; it stays null
     * when the fragment has no arguments.
     */
    private var uid: String? = null
    /**
     * Gates opening the author profile from a post; it stays true when there are no arguments, but
     * getBoolean gives false if arguments exist without the key.
     */
    private var canInProfile = true

    /**
     * Keyed by post id so the latest version of a post replaces older ones; putResult sends it as
     * JSON under DIG_POST_LIKE.
     */
    private var likedPosts = HashMap<String, Post>()
    /**
     * Only addDeletedPost adds to this list, and it skips ids already present; putResult sends it
     * under DIG_POST_DELETE.
     */
    private var deletedPostIds = ArrayList<String>()

    override fun prepareOnAttach() {
        super.prepareOnAttach()
        arguments?.let {
            uid = it.getString("DIG_UID")
            canInProfile = it.getBoolean("DIG_CAN_IN_PROFILE")
        }
    }

    override fun initView() {
        preloadDistance = resources.displayMetrics.heightPixels * 3
        requireView().findViewById<RecyclerView>(R.id.rvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
                // The 5 px threshold ignores tiny moves; scrolling up (dy < 0) shows the main tabs
                // and scrolling down hides them, only when the host is MainActivity.
                if (abs(dy) > 5 && activity is MainActivity) {
                    toggleMainNav(dy < 0)
                }
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefreshLayout).apply {
            setOnRefreshListener {
                loader.refresh()
            }
        }
    }

    /**
     * Called by the empty-state view, which getEmptyView wires to this fragment, so its action
     * reloads the list.
     */
    override fun onAction() {
        loader.refresh()
    }

    override fun initListeners() {
        // The user id reaches the presenter before the base class sets up its listeners.
        loader.updateLastId(uid)
        super.initListeners()
    }

    override fun onInitializeDone(data: List<DigFeed>, throwable: Throwable?) {
        super<BaseListFragment>.onInitializeDone(data, throwable)
        // The refresh header closes only after the base class has handled the first page or error.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefreshLayout).finishRefresh(1000)
    }

    override fun deleteItem(position: Int) {
        // The id is recorded before removal, so putResult still reports a post that is no longer
        // in the adapter.
        feedsAdapter.data.getOrNull(position)?.let {
            it.isDelete = true
            it.post.id?.let { id -> addDeletedPost(id) }
        }
        feedsAdapter.removeAt(position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    val feedsAdapter: DigFeedsAdapter
        get() = (getAdapter() as DigFeedsAdapter).apply {
            setDiffCallback(FeedDiffCallback())
        }

    fun scrollToTopAndRefresh() {
        // Without this guard, requireView would throw when the fragment is not attached.
        if (!isAdded) return
        requireView().findViewById<RecyclerView>(R.id.rvList).scrollToPosition(0)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefreshLayout).autoRefresh(100)
    }

    fun toggleMainNav(visible: Boolean) {
        (activity as? MainActivity)?.setTabsVisible(visible)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Guests are sent to login with request code 100 and the tap does nothing else.
        if (!UserLoader.getInstance(requireContext()).isLoggedIn) {
            ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.loginUri0)
                .navigation(requireActivity(), 100)
            return
        }
        feedsAdapter.data.getOrNull(position)?.let { feed ->
            when (view.id) {
                R.id.like_post -> {
                    // A null or false liked becomes true; with likeCount 3, liking gives 4, while
                    // unliking at count 0 gives -1, which max clamps to 0.
                    val liked = feed.post.liked != true
                    val like = (feed.post.likeCount ?: 0) + if (liked) 1 else -1
                    loader.postLiked(feed.post.id, liked)
                    // Post is replaced by a copy with the new liked flag and count, then redrawn
                    // and cached for putResult.
                    feed.post = feed.post.copy(feed.post.typename, feed.post.id, feed.post.body, feed.post.cat, feed.post.author,
                        liked,
                        max(like, 0), feed.post.createdAt
                    )
                    feedsAdapter.notifyItemChanged(position)
                    cachePost(feed.post)
                }
                R.id.item_more -> {
                    showFeedMenu(feed, position)
                }
                R.id.dig_user_portrait, R.id.dig_user_nickname_and_time -> {
                    if (canInProfile) {
                        // Opened with request code 115; onActivityResult merges that screen's
                        // likes and deletions when it returns RESULT_OK.
                        ARouter.getInstance().build("/dig/profile")
                            .withString("DIG_UID", feed.post.author.id)
                            .navigation(requireActivity(), 115)
                    }
                }
            }
        }
    }

    private fun cachePost(post: Post) {
        // Posts with a null id are all stored under "0", so each overwrites the last.
        likedPosts[post.id ?: "0"] = post
    }

    // Applies liked and deleted posts returned from other screens and refreshes the current user's author data.
    fun mergeFeeds(cachedMap: HashMap<String, Post>? = null, removeIds: java.util.ArrayList<String>? = null) {
        val currentUid = UserLoader.getInstance(requireContext()).digUserKey
        val currentAvatar = UserLoader.getInstance(requireContext()).digAvatar
        val currentName = UserLoader.getInstance(requireContext()).digName
        // Removed ids are filtered out first. A post found in cachedMap is replaced whole by a new
        // DigFeed wrapping the cached post.
        feedsAdapter.data.filterNot { null != removeIds && removeIds.contains(it.post.id) }.mapNotNull {
            if (null != cachedMap && cachedMap.containsKey(it.post.id)) {
                cachedMap[it.post.id]?.let { cachedPost ->
                    DigFeed(cachedPost)
                }
            } else {
                // Other posts keep their data, but posts by the current user get the current name
                // and avatar and are cached so the change is reported back.
                val author = it.post.author
                val isCurrent = it.post.author.id == currentUid
                it.copy(
                    post = it.post.copy(it.post.typename, it.post.id, it.post.body, it.post.cat,
                        it.post.author.copy(author.typename, author.id,
                            if (isCurrent) currentName else author.name, author.gender,
                            if (isCurrent) currentAvatar else it.post.author.avatar, author.postCount, author.isConfirmed, author.isBlocked, author.createdAt
                        ), it.post.liked, it.post.likeCount, it.post.createdAt
                    )
                ).apply {
                    if (author.id == currentUid) {
                        cachePost(this.post)
                    }
                }
            }
        }.also {
            feedsAdapter.setList(it)
        }
        // Every incoming cached post is recorded, even ones not in this list, so putResult passes
        // them on to the caller.
        cachedMap?.forEach { (key, value) ->
            cachePost(value)
        }
        removeIds?.forEach {
            addDeletedPost(it)
        }
    }

    private fun addDeletedPost(id: String) {
        if (!deletedPostIds.contains(id)) {
            deletedPostIds.add(id)
        }
    }

    private fun showFeedMenu(feed: DigFeed, position: Int) {
        // The menu offers delete for the user's own post and report for anyone else's.
        val isCurrent = feed.post.author.id == UserLoader.getInstance(requireContext()).digUserKey
        val contentView = (ContentLayout.VERTICAL.show(
            requireContext(),
            DialogParams(
                listOf(ItemParam.factory.create(feed.post.body, null, R.dimen.ui_sp_12, R.color.ui_summary)),
                listOf<ActionParam>(
                    ActionParam.create(
                        if (isCurrent) R.string.btn_user_delete_dig else R.string.btn_user_report_dig
                    ) { rootView, clickedView ->
                        if (isCurrent) {
                            confirmDelete(feed.post.id, position)
                        } else {
                            loader.postReport(feed.post.id)
                        }
                    },
                    ActionParam.createCancel(R.string.msg_common_cancel) { rootView, clickedView ->
                    }
                ), true, true, null, null
            )
        ) {}).getCustomView()
        (contentView as? ViewGroup)?.also {
            (it.getChildAt(0) as? TextView)?.apply {
                setMaxLines(2)
                ellipsize = TextUtils.TruncateAt.END
            }
        }
    }

    private fun confirmDelete(id: String?, position: Int) {
        ContentLayout.COMMON.show(
            requireContext(),
            DialogParams.createSingleItem(
                R.string.userDigDelete,
                R.string.msg_common_cancel,
                { rootView, clickedView ->
                },
                R.string.txt_delete,
                { rootView, clickedView ->
                    loader.postDelete(id, true, position)
                }
            )
        ) {}
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!isAdded) return
        // For request code 114, a post sent back as JSON under DIG_BODY is inserted at the top and
        // scrolled into view.
        if (requestCode == 114 && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("DIG_BODY")?.also { json ->
                JsonUtils.fromJson(json, Post::class.java)?.also { post ->
                    feedsAdapter.data.add(0, DigFeed(post))
                    feedsAdapter.notifyItemInserted(0)
                    requireView().findViewById<RecyclerView>(R.id.rvList).scrollToPosition(0)
                }
            }
        }
        // Profile (115) and request 116 return the same extras that putResult writes, so both are
        // merged the same way.
        if ((requestCode == 116 || requestCode == 115) && resultCode == Activity.RESULT_OK) {
            val cachedMap = data?.getStringExtra("DIG_POST_LIKE")?.run {
                JsonUtils.fromJsonType(this,
                    object : TypeToken<HashMap<String, Post>?>() {}.type) as HashMap<String, Post>?
            }
            val deleted = data?.getSerializableExtra("DIG_POST_DELETE") as java.util.ArrayList<String>?
            mergeFeeds(cachedMap, deleted)
        }
    }

    /**
     * Sets RESULT_OK on the host activity, adding each extra only when it has entries; the keys
     * match those read in onActivityResult.
     */
    fun putResult() {
        requireActivity().run {
            val intent = Intent()
            if (likedPosts.isNotEmpty()) {
                intent.putExtra("DIG_POST_LIKE", JsonUtils.toJson(likedPosts))
            }
            if (deletedPostIds.isNotEmpty()) {
                intent.putExtra("DIG_POST_DELETE", deletedPostIds)
            }
            setResult(Activity.RESULT_OK, intent)
        }
    }

    override fun onLoadMoreDone(data: List<DigFeed>, throwable: Throwable?) {
        super<BaseListFragment>.onLoadMoreDone(data, throwable)
    }

    /**
     * Contents count as equal when the posts serialize to the same JSON, so a change to liked or
     * likeCount is detected; identity uses DigFeed equality.
     */
    class FeedDiffCallback : androidx.recyclerview.widget.DiffUtil.ItemCallback<DigFeed>() {

        override fun areContentsTheSame(oldItem: DigFeed, newItem: DigFeed): Boolean {
            return JsonUtils.toJson(oldItem.post) == JsonUtils.toJson(newItem.post)
        }

        override fun areItemsTheSame(oldItem: DigFeed, newItem: DigFeed): Boolean {
            return oldItem == newItem
        }

    }

    companion object {

        /**
         * The values are stored as Serializable and read back in prepareOnAttach with getString
         * and getBoolean.
         */
        fun newInstance(
            uid: String?,
            canInProfile: Boolean = true
        ): DigFeedFragment {
            return DigFeedFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("DIG_UID", uid)
                    putSerializable("DIG_CAN_IN_PROFILE", canInProfile)
                }
            }
        }

    }

    override fun getEmptyView(): View
        {
            return EmptyStateView(requireContext()).let {
                it.setListener(this)
                it.setTipsText(R.string.txt_common_empty)
                it.setIconResource(R.drawable.vector_drawable_pic_no_post)
                it
            }
        }

}
