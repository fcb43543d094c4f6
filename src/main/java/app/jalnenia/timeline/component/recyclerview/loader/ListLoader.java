package app.jalnenia.timeline.component.recyclerview.loader;

import androidx.lifecycle.LifecycleObserver;

import app.jalnenia.timeline.api.result.PagedResponse;
import app.jalnenia.timeline.api.result.Result;

import kotlin.coroutines.Continuation;

import lib.core.mvp.MvpPresenter;

public interface ListLoader<V extends ListLoadCallback<Model>, Model> extends MvpPresenter<V>, LifecycleObserver {
    /**
     * Suspends while one page is fetched from the given cursor; the result comes back through the
     * continuation.
     */
    Object fetchPage(String cursor, String extra, Continuation<? super Result<PagedResponse<Model>>> continuation);

    /**
     * Checked after each non-empty refresh.
     */
    boolean isNoMoreData();

    void initialize();

    void loadMore();

    void refresh();
}
