/*
 * List fragment that hands loading and display to a RefreshAndLoadMoreDelegate, which is created
 * in onCreate with this fragment passed for both of its arguments. initListeners initializes the
 * loader, and onViewCreated then binds the delegate. Each loader callback (initialize, load more,
 * refresh; start and done) is forwarded to the matching delegate method. The defaults are a
 * vertical linear layout, load-more on, refresh off, no empty view and no decorations; subclasses
 * override them as needed.
 */
package app.jalnenia.timeline.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.jalnenia.timeline.component.recyclerview.RecyclerProvider;
import app.jalnenia.timeline.component.recyclerview.RefreshAndLoadMoreDelegate;
import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter;
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback;
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader;

import kotlin.collections.CollectionsKt;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 带加载列表的fragment,加载更多填充一个list
 */
public abstract class BaseListFragment<Model> extends BaseFragment
        implements RecyclerProvider<Model> {

    public final RefreshAndLoadMoreDelegate<Model> getLoadDelegate() {
        // requireNonNull throws NullPointerException if this is called before onCreate has created
        // the delegate.
        return Objects.requireNonNull(loadDelegate);
    }

    private RefreshAndLoadMoreDelegate<Model> loadDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate must exist before onViewCreated, initListeners and any loader callback,
        // since all of them go through getLoadDelegate.
        loadDelegate = new RefreshAndLoadMoreDelegate<>(this, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super.onViewCreated has already run initView and initListeners, so the loader is
        // initialized before bind runs.
        getLoadDelegate().bind();
    }

    @Override
    public void initListeners() {
        // This replaces BaseFragment's empty hook. A subclass that overrides initListeners must
        // call super, or the loader is never initialized before bind runs.
        getLoader().initialize();
    }

    @Override
    public void onInitializeStart() {
        getLoadDelegate().onInitializeStart();
    }

    @Override
    public void onInitializeDone(  List<? extends Model> data,   Throwable t) {
        // The data and the error are passed on unchanged; the delegate decides how to show results
        // or failures.
        getLoadDelegate().onInitializeResult(data, t);
    }

    @Override
    public void onLoadMoreStart() {
        getLoadDelegate().onLoadMoreStart();
    }

    @Override
    public void onLoadMoreDone(  List<? extends Model> data,   Throwable t) {
        getLoadDelegate().onLoadMoreResult(data, t);
    }

    @Override
    public void onRefreshStart() {
        getLoadDelegate().onRefreshStart();
    }

    @Override
    public void onRefreshDone(  List<? extends Model> data,   Throwable t) {
        getLoadDelegate().onRefreshResult(data, t);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
         // A new LinearLayoutManager is built on each call, using the default vertical
         // orientation.
         LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
         return linearLayoutManager;
    }

    @Override
    public boolean isRefreshEnabled() {
        // Pull-to-refresh is off by default, while load-more is on.
        return false;
    }

    public  BaseRecyclerViewAdapter<Model> getAdapter() {
        return getLoadDelegate().getAdapter();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public View getEmptyView() {
        // Returning null means no empty-state view is supplied.
        return null;
    }

    @Override
    public  List<RecyclerView.ItemDecoration> getItemDecorations() {
        // Kotlin's emptyList is read-only, so callers must not add decorations to the returned
        // list.
        return CollectionsKt.emptyList();
    }

    public ListLoader<ListLoadCallback<Model>, Model> getLoader() {
        return getLoadDelegate().getLoader();
    }


    private HashMap listViewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Because this overrides the base method, the call inside BaseFragment.onDestroyView also
     * lands here, so this version clears listViewCache instead of the base viewCache.
     */
    @Override
    public void clearViewCache() {
        if (listViewCache != null) {
            listViewCache.clear();
        }
    }
}
