/*
 * Wires a RecyclerProvider's list pieces together and turns loader results into adapter updates.
 * Each piece is fetched lazily, so a provider getter runs only on first use and at most once after
 * it succeeds. bind attaches the provider to the loader, registers loader and delegate as
 * lifecycle observers, and installs layout manager, decorations and adapter. The three result
 * methods take the same arguments as ListLoadCallback's done callbacks; only the initialize result
 * sets up the empty view and load-more. On ON_DESTROY the adapter is removed from the
 * RecyclerView.
 */
package app.jalnenia.timeline.component.recyclerview;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter;
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader;
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback;
import app.jalnenia.timeline.component.recyclerview.loader.NoFetchUpException;
import app.jalnenia.timeline.ui.widget.TimelineItemProvider;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;


import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshAndLoadMoreDelegate<Model> implements LifecycleObserver, OnLoadMoreListener {
    private final Lazy<BaseRecyclerViewAdapter<Model>> adapterLazy;
    private final Lazy<View> emptyViewLazy;
    private final LifecycleOwner lifecycleOwner;
    /**
     * Each Lazy below is filled by a local initializer that calls back into the provider only on
     * its first getValue, so the provider need not be ready while this constructor runs.
     */
    private final Lazy<ListLoader<? extends ListLoadCallback<Model>, Model>> loaderLazy;
    private final RecyclerProvider<Model> provider;
    private final Lazy<RecyclerView> recyclerViewLazy;

    public RefreshAndLoadMoreDelegate(RecyclerProvider<Model> provider, LifecycleOwner lifecycleOwner) {
        this.provider = provider;
        this.lifecycleOwner = lifecycleOwner;
        // Function0 initializers written as local classes; super(0) passes the Lambda arity of
        // zero arguments.
        final class LoaderInitializer extends Lambda<ListLoader<? extends ListLoadCallback<Model>, Model>>
                implements Function0<ListLoader<? extends ListLoadCallback<Model>, Model>> {
            LoaderInitializer() {
                super(0);
            }

            @Override
            public final ListLoader<ListLoadCallback<Model>, Model> invoke() {
                return RefreshAndLoadMoreDelegate.this.provider.getListLoader();
            }
        }
        this.loaderLazy = LazyKt.lazy(new LoaderInitializer());
        final class AdapterInitializer extends Lambda<BaseRecyclerViewAdapter<Model>> implements Function0<BaseRecyclerViewAdapter<Model>> {
            AdapterInitializer() {
                super(0);
            }

            @Override
            public final BaseRecyclerViewAdapter<Model> invoke() {
                return RefreshAndLoadMoreDelegate.this.provider.getListAdapter();
            }
        }
        this.adapterLazy = LazyKt.lazy(new AdapterInitializer());
        final class RecyclerViewInitializer extends Lambda<RecyclerView> implements Function0<RecyclerView> {
            RecyclerViewInitializer() {
                super(0);
            }

            @Override
            public final RecyclerView invoke() {
                return RefreshAndLoadMoreDelegate.this.provider.getRecyclerView();
            }
        }
        this.recyclerViewLazy = LazyKt.lazy(new RecyclerViewInitializer());
        final class EmptyViewInitializer extends Lambda<View> implements Function0<View> {
            EmptyViewInitializer() {
                super(0);
            }

            @Override
            public final View invoke() {
                return RefreshAndLoadMoreDelegate.this.provider.getEmptyView();
            }
        }
        this.emptyViewLazy = LazyKt.lazy(new EmptyViewInitializer());
    }

    /**
     * On error the adapter keeps its current items; otherwise the new list replaces them.
     */
    private final void dispatchResult(List<? extends Model> list, Throwable error) {
        if (error == null) {
            getAdapter().setList(list);
        }
    }

    /**
     * With no empty view from the provider, setUseEmpty is called with false instead of passing a
     * view to setEmptyView.
     */
    private final void updateEmptyView() {
        View view = (View) this.emptyViewLazy.getValue();
        if (view == null) {
            getAdapter().setUseEmpty(false);
        } else {
            getAdapter().setEmptyView(view);
        }
    }

    /**
     * Runs only after the initial load. This delegate is handed to setOnLoadMoreListener, which leads to onLoadMore(), only
     * when load-more is enabled.
     */
    private final void configureLoadMore() {
        boolean isLoadMoreEnabled = this.provider.isLoadMoreEnabled();
        getAdapter().getLoadMoreModule().setEnableLoadMore(isLoadMoreEnabled);
        if (isLoadMoreEnabled) {
            // The not-full-page switch follows the refresh flag, not the load-more flag, so with
            // refresh off a first page shorter than the screen does not trigger load-more.
            getAdapter().getLoadMoreModule().setEnableLoadMoreIfNotFullPage(this.provider.isRefreshEnabled());
            // TimelineItemProvider serves as the load-more footer view.
            getAdapter().getLoadMoreModule().setLoadMoreView(new TimelineItemProvider());
            getAdapter().getLoadMoreModule().setOnLoadMoreListener(this);
        }
    }

    public final BaseRecyclerViewAdapter<Model> getAdapter() {
        // The first call creates the adapter through the provider; later calls return that same
        // instance.
        return (BaseRecyclerViewAdapter) this.adapterLazy.getValue();
    }

    private final RecyclerView getRecyclerView() {
        return (RecyclerView) this.recyclerViewLazy.getValue();
    }

    public final void bind() {
        // addObserver replays lifecycle events up to the current state, so the loader receives its
        // callback before it is registered.
        getLoader().attachView(this.provider);
        this.lifecycleOwner.getLifecycle().addObserver(getLoader());
        this.lifecycleOwner.getLifecycle().addObserver(this);
        getRecyclerView().setLayoutManager(this.provider.getLayoutManager());
        // Calling bind a second time adds every decoration again.
        for (RecyclerView.ItemDecoration decoration : this.provider.getItemDecorations()) {
            getRecyclerView().addItemDecoration(decoration);
        }
        // The adapter is set after the layout manager and decorations are in place.
        getRecyclerView().setAdapter(getAdapter());
    }

    public final ListLoader<ListLoadCallback<Model>, Model> getLoader() {
        return (ListLoader) this.loaderLazy.getValue();
    }

    @Override
    public void onLoadMore() {
        // Reached only when configureLoadMore has registered this delegate with the load-more
        // module.
        getLoader().loadMore();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        // Leaves the adapter and its views unreferenced by the RecyclerView once the owner is
        // destroyed.
        getRecyclerView().setAdapter(null);
    }

    /**
     * The empty view and load-more are configured only here, after the first result, and also when
     * that result is an error.
     */
    public final void onInitializeResult(List<? extends Model> list, Throwable error) {
        dispatchResult(list, error);
        updateEmptyView();
        configureLoadMore();
    }

    /**
     * Refresh only swaps the list; the empty-view and load-more setup from the first load stays as
     * it was.
     */
    public final void onRefreshResult(List<? extends Model> list, Throwable error) {
        dispatchResult(list, error);
    }

    /**
     * Lifecycle and start hooks that leave the adapter unchanged.
     */
    public final void onPause() {
    }

    public final void onInitializeStart() {
    }

    public final void onRefreshStart() {
    }

    public final void onLoadMoreStart() {
    }

    public final void onResume() {
    }

    public final void onStop() {
    }

    /**
     * Load-more results use addData, while initialize and refresh results use setList.
     */
    public final void onLoadMoreResult(List<? extends Model> list, Throwable error) {
        // The list must be non-null here. An empty list with error null or a NoFetchUpException
        // ends paging: for example, an empty list with null error calls loadMoreEnd(false) and
        // keeps the end footer shown. An empty list with an IOException instead calls
        // loadMoreFail.
        if (list.isEmpty()) {
            if ((error != null ? error instanceof NoFetchUpException : true) == false) {
                getAdapter().getLoadMoreModule().loadMoreFail();
                return;
            } else {
                getAdapter().getLoadMoreModule().loadMoreEnd(false);
                return;
            }
        }
        // A non-empty list is appended whatever the error argument holds.
        getAdapter().addData(list);
        // After a non-empty refresh, the loader's no-more-data flag decides between loadMoreEnd and loadMoreComplete.
        if (getLoader().isNoMoreData()) {
            getAdapter().getLoadMoreModule().loadMoreEnd(false);
        } else {
            getAdapter().getLoadMoreModule().loadMoreComplete();
        }
    }
}
