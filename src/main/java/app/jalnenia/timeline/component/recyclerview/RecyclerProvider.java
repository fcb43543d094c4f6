/*
 * Supplies everything RefreshAndLoadMoreDelegate needs to build a list: the RecyclerView, layout
 * manager, decorations, adapter, an optional empty view, the loader, and flags for refresh and
 * load-more. Because it extends ListLoadCallback, the same object is attached to the loader as its
 * callback.
 */
package app.jalnenia.timeline.component.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter;
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader;
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback;

import java.util.List;

public interface RecyclerProvider<Model> extends ListLoadCallback<Model> {
    View getEmptyView();

    List<RecyclerView.ItemDecoration> getItemDecorations();

    ListLoader<ListLoadCallback<Model>, Model> getListLoader();

    BaseRecyclerViewAdapter<Model> getListAdapter();

    RecyclerView.LayoutManager getLayoutManager();

    RecyclerView getRecyclerView();

    boolean isLoadMoreEnabled();

    boolean isRefreshEnabled();
}
