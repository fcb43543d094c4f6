/*
 * Runs one paged list request at a time, whether initialize, refresh or load-more, on the IO
 * dispatcher and reports it to the view on the main thread. dispatch sets the requesting flag and
 * starts the fetch with async. It then calls the matching start callback, awaits the page and
 * replaces the cursor, token and hasMore state from that page. Finally it calls the matching done
 * callback and clears the flag. Subclasses must supply doInitializeAsync and can override
 * loadRemote and loadLocal.
 */
package app.jalnenia.timeline.component.recyclerview.loader

import android.os.Message
import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseRefreshAndLoadMorePresenter<V : ListLoadCallback<Model>, Model> : CoroutineMvpPresenter<V>(),
        ListLoader<V, Model> {
    /**
     * True only when the latest page carried data with isEnd exactly false; a null isEnd counts as
     * no more.
     */
    @Volatile
    private var hasMore = false

    /**
     * Set by startRequest and cleared by finishRequest at the end of the dispatch coroutine; while
     * set, dispatch drops new messages.
     */
    @Volatile
    private var requesting = false

    /**
     * Holds lastTime of the latest page; only the load-more path passes it on, since the other two
     * paths pass an empty token.
     */
    @Volatile
    private var token = ""

    /**
     * Holds lastId of the latest page and is passed as the cursor on every path.
     */
    @Volatile
    private var cursor = ""

    /**
     * Left returning null, a refresh ends with a failed Result holding NoRefreshException.
     */
    open suspend fun loadRemote(token: String?, cursor: String?): Result<PagedResponse<Model>>? = null

    /**
     * Left returning null, a load-more ends with a failed Result holding NoFetchUpException.
     */
    open suspend fun loadLocal(token: String?, cursor: String?): Result<PagedResponse<Model>>? = null

    /** The first page. */
    abstract suspend fun doInitializeAsync(token: String?, cursor: String?): Result<PagedResponse<Model>>

    open fun isRequesting():Boolean{
        return requesting
    }

    // Ignores the message while a previous request is still running.
    open fun dispatch(message: Message){
        if(isRequesting())return
        startRequest()
        launch(Dispatchers.IO) {
            // The fetch starts before the start callback, so the two can overlap; an Exception
            // from a loader becomes a failed Result rather than escaping await.
            val request = async {
                try {
                when(message.what){
                    PRESENTER_INITIALIZE->{
                         doInitializeAsync("",cursor)
                    }
                    PRESENTER_REFRESH->{
                         loadRemote("",cursor)?:Result.fromThrowable(NoRefreshException())
                    }
                    PRESENTER_LOAD_MORE->{
                         loadLocal(token,cursor)?:Result.fromThrowable(NoFetchUpException())
                    }
                    else->{
                         // An unknown what yields a failed Result, and neither switch calls the
                         // view for it, but the flag is still cleared.
                         Result.fromThrowable(IllegalStateException("No match request type"))
                    }
                }
                } catch (e: Exception) {
                    Result.fromThrowable(e)
                }
            }
            withContext(Dispatchers.Main){
                when(message.what){
                    PRESENTER_INITIALIZE->{
                        view?.onInitializeStart()
                    }
                    PRESENTER_REFRESH->{
                        view?.onRefreshStart()
                    }
                    PRESENTER_LOAD_MORE->{
                        view?.onLoadMoreStart()
                    }
                    else->{}
                }
            }
            val result = request.await()
            // For example, a page with lastId "42", lastTime "t" and isEnd false gives cursor
            // "42", token "t" and hasMore true.
            val dstTx = result.isSuccess
            val dst = result.data
            // Paging state is replaced by the latest page; with no data, cursor and token are
            // cleared and hasMore becomes false.
            cursor = dst?.lastId?:""
            token = dst?.lastTime?:""
            hasMore = dst?.isEnd == false
            val target = dst?.list
            withContext(Dispatchers.Main){
                when(message.what){
                    PRESENTER_INITIALIZE->{
                        // Failure and a successful empty page both report an empty list; for an
                        // empty success the throwable may be null.
                        if(!dstTx || target.isNullOrEmpty()){
                            view?.onInitializeDone(emptyList(), result.throwable)
                        }else{
                            view?.onInitializeDone(target)
                        }
                    }
                    PRESENTER_REFRESH->{
                        if(!dstTx || target.isNullOrEmpty()){
                            view?.onRefreshDone(emptyList(), result.throwable)
                        }else{
                            view?.onRefreshDone(target)
                        }

                    }
                    PRESENTER_LOAD_MORE->{
                        if(!dstTx || target.isNullOrEmpty()){
                            view?.onLoadMoreDone(emptyList(), result.throwable)
                        }else{
                            view?.onLoadMoreDone(target)
                        }
                    }
                    else->{}
                }
            }
            // Clearing only after the done callback keeps further requests out until the view has
            // this result.
            finishRequest()
        }
    }

    open fun startRequest(){
        requesting = true
    }

    open fun finishRequest(){
        requesting = false
    }

    override fun initialize() {
        // The Message serves only to carry the request code in what.
        val obtain = Message.obtain()
        obtain.what = PRESENTER_INITIALIZE
        dispatch(obtain)
    }

    override fun refresh() {
        val obtain = Message.obtain()
        obtain.what = PRESENTER_REFRESH
        dispatch(obtain)
    }

    override fun loadMore() {
        // A list whose last page is shown ends its load-more instead of fetching page 1 again.
        if (!hasMore) return view?.onLoadMoreDone(emptyList()) ?: Unit
        val obtain = Message.obtain()
        obtain.what = PRESENTER_LOAD_MORE
        dispatch(obtain)
    }

    override fun isNoMoreData(): Boolean {
        return !hasMore
    }

    companion object {
        @JvmField
        val PRESENTER_INITIALIZE = 0x00

        @JvmField
        val PRESENTER_REFRESH = 0x01

        @JvmField
        val PRESENTER_LOAD_MORE = 0x02
    }
}
