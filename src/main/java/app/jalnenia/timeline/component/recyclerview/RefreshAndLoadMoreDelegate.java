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
import app.jalnenia.timeline.ui.widget.TimelineLoadMoreView;

import e.f.a.c.a.i.h_2;

import e.f.a.c.a.k.b_2;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Wires a RecyclerProvider's loader, adapter and RecyclerView together and maps loader results
 * onto the adapter and its load-more module.
 */
public final class RefreshAndLoadMoreDelegate<Model> implements LifecycleObserver, h_2 {
    private final Lazy<BaseRecyclerViewAdapter<Model>> adapterLazy;
    private final Lazy<View> emptyViewLazy;
    private final LifecycleOwner lifecycleOwner;
    private final Lazy<ListLoader<? extends ListLoadCallback<Model>, Model>> loaderLazy;
    private final RecyclerProvider<Model> provider;
    private final Lazy<RecyclerView> recyclerViewLazy;

    /**
     * Nothing is read from the provider here. Each part is fetched once, on first access, so the
     * provider may build its views after this delegate exists.
     */
    public RefreshAndLoadMoreDelegate(RecyclerProvider<Model> provider, LifecycleOwner lifecycleOwner) {
        this.provider = provider;
        this.lifecycleOwner = lifecycleOwner;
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
     * Only a successful result reaches the adapter; on error the current items are left as they
     * are.
     */
    private final void dispatchResult(List<? extends Model> list, Throwable error) {
        if (error == null) {
            getAdapter().N0(list);
        }
    }

    /**
     * With no empty view from the provider, X0 is called with false instead of passing a view to
     * L0.
     */
    private final void updateEmptyView() {
        View view = (View) this.emptyViewLazy.getValue();
        if (view == null) {
            getAdapter().X0(false);
        } else {
            getAdapter().L0(view);
        }
    }

    /**
     * Runs only after the initial load. This delegate is handed to y, which leads to k(), only
     * when load-more is enabled.
     */
    private final void configureLoadMore() {
        boolean isLoadMoreEnabled = this.provider.isLoadMoreEnabled();
        getAdapter().t0().v(isLoadMoreEnabled);
        if (isLoadMoreEnabled) {
            getAdapter().t0().w(this.provider.isRefreshEnabled());
            getAdapter().t0().x(new TimelineLoadMoreView());
            getAdapter().t0().y(this);
        }
    }

    public final BaseRecyclerViewAdapter<Model> getAdapter() {
        return (BaseRecyclerViewAdapter) this.adapterLazy.getValue();
    }

    private final RecyclerView getRecyclerView() {
        return (RecyclerView) this.recyclerViewLazy.getValue();
    }

    /**
     * Call once: each call adds the item decorations and both lifecycle observers again. The
     * adapter is set last, after the layout manager and decorations.
     */
    public final void bind() {
        getLoader().attachView(this.provider);
        this.lifecycleOwner.getLifecycle().addObserver(getLoader());
        this.lifecycleOwner.getLifecycle().addObserver(this);
        getRecyclerView().setLayoutManager(this.provider.getLayoutManager());
        for (RecyclerView.ItemDecoration decoration : this.provider.getItemDecorations()) {
            getRecyclerView().addItemDecoration(decoration);
        }
        getRecyclerView().setAdapter(getAdapter());
    }

    public final ListLoader<ListLoadCallback<Model>, Model> getLoader() {
        return (ListLoader) this.loaderLazy.getValue();
    }

    /**
     * Load-more request from the adapter's module; it goes straight to the loader.
     */
    @Override
    public void k() {
        getLoader().loadMore();
    }

    /**
     * Detaching the adapter on destroy lets the RecyclerView release it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        getRecyclerView().setAdapter(null);
    }

    /**
     * Order: data first, then the empty view, then load-more setup. Refresh and load-more results
     * never redo the last two.
     */
    public final void onInitializeResult(List<? extends Model> list, Throwable error) {
        dispatchResult(list, error);
        updateEmptyView();
        configureLoadMore();
    }

    public final void onLoadMoreResult(List<? extends Model> list, Throwable error) {
        dispatchResult(list, error);
    }

    public final void onPause() {
    }

    public final void onResume() {
    }

    public final void onStop() {
    }

    /**
     * Refresh results use M, while initialize and load-more results use N0.
     */
    public final void onRefreshResult(List<? extends Model> list, Throwable error) {
        if (list.isEmpty()) {
            // True only when an error exists and is not a NoFetchUpException; a null error is
            // handled like NoFetchUpException.
            if ((error != null ? error instanceof NoFetchUpException : true) == false) {
                getAdapter().t0().s();
                return;
            } else {
                b_2.r(getAdapter().t0(), false, 1, null);
                return;
            }
        }
        getAdapter().M(list);
        // After a non-empty refresh, the loader's no-more-data flag decides between r and p.
        if (getLoader().isNoMoreData()) {
            b_2.r(getAdapter().t0(), false, 1, null);
        } else {
            getAdapter().t0().p();
        }
    }
}
