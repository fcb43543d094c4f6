/*
 * Base activity for list screens that forwards every list lifecycle callback to a
 * RefreshAndLoadMoreDelegate. onCreate builds the delegate before the base onCreate, because that
 * call runs initData, which asks the delegate's loader to initialize; the delegate is bound
 * afterwards. Defaults give a vertical linear list with no decorations and no empty view, with
 * load-more on and refresh off.
 */
package app.jalnenia.timeline.ui.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.jalnenia.timeline.component.recyclerview.RecyclerProvider;
import app.jalnenia.timeline.component.recyclerview.RefreshAndLoadMoreDelegate;
import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter;
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback;
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.List;

public abstract class BaseListActivity<Model> extends BaseActivity implements RecyclerProvider<Model> {

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public List<RecyclerView.ItemDecoration> getItemDecorations() {
        return CollectionsKt.emptyList();
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Loader start and done callbacks are forwarded one-to-one to the delegate; data is checked
     * non-null even when an error is reported.
     */
    @Override
    public void onLoadMoreDone(List<? extends Model> data, Throwable error) {
        Intrinsics.checkNotNullParameter((Object) data, "data");
        this.getRefreshDelegate().onLoadMoreResult(data, error);
    }

    @Override
    public View getEmptyView() {
        return null;
    }

    /**
     * Overridable shortcut to the delegate's loader; getAdapter below does the same for the
     * adapter.
     */
    public ListLoader<ListLoadCallback<Model>, Model> getLoader() {
        return this.getRefreshDelegate().getLoader();
    }

    /**
     * Fails fast through Kotlin's null check if reached before onCreate has created the delegate.
     */
    public final RefreshAndLoadMoreDelegate<Model> getRefreshDelegate() {
        RefreshAndLoadMoreDelegate<Model> refreshDelegate = this.refreshDelegate;
        Intrinsics.checkNotNull(refreshDelegate);
        return refreshDelegate;
    }

    /**
     * Starts the first load through the delegate's loader; it runs inside super.onCreate, after
     * initView and before bind().
     */
    @Override
    public void initData() {
        this.getLoader().initialize();
    }

    public BaseRecyclerViewAdapter<Model> getAdapter() {
        return this.getRefreshDelegate().getAdapter();
    }

    @Override
    public void onInitializeStart() {
        this.getRefreshDelegate().onInitializeStart();
    }

    @Override
    public void onInitializeDone(List<? extends Model> data, Throwable error) {
        Intrinsics.checkNotNullParameter((Object) data, "data");
        this.getRefreshDelegate().onInitializeResult(data, error);
    }

    @Override
    public void onRefreshStart() {
        this.getRefreshDelegate().onRefreshStart();
    }

    @Override
    public void onLoadMoreStart() {
        this.getRefreshDelegate().onLoadMoreStart();
    }

    @Override
    public void onRefreshDone(List<? extends Model> data, Throwable error) {
        Intrinsics.checkNotNullParameter((Object) data, "data");
        this.getRefreshDelegate().onRefreshResult(data, error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.refreshDelegate = new RefreshAndLoadMoreDelegate<>(this, this);
        super.onCreate(savedInstanceState);
        // bind() runs only after the layout is inflated and initView and initData have completed
        // inside super.onCreate.
        this.getRefreshDelegate().bind();
    }

    /**
     * Null until onCreate runs; read only through getRefreshDelegate.
     */
    private RefreshAndLoadMoreDelegate<Model> refreshDelegate;
}
