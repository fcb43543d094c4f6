/*
 * Loader contract: initialize, refresh and loadMore start loads, isNoMoreData reports exhausted
 * paging, and it observes lifecycle.
 */
package app.jalnenia.timeline.component.recyclerview.loader;

import androidx.lifecycle.LifecycleObserver;



import app.mvp.MvpView;

public interface ListLoader<V extends ListLoadCallback<Model>, Model> extends MvpView<V>, LifecycleObserver {
    boolean isNoMoreData();

    void initialize();

    void loadMore();

    void refresh();
}
