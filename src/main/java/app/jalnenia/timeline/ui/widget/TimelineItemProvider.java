/*
 * Supplies the load-more footer for the adapter library's load-more base class: getRootView
 * inflates item_timeline_provided under the given parent, and each state getter returns one child
 * of that item, found by id through the holder it is given.
 */
package app.jalnenia.timeline.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import app.jalnenia.timeline.R;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.util.AdapterUtilsKt;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each holder handed to these getters must come from item_timeline_provided, the layout getRootView passes
 * on, so that the ids it looks up can be found.
 */
public final class TimelineItemProvider extends BaseLoadMoreView {
    /**
     * Each of the four state getters returns a different id from the same item, so each load state
     * is tied to its own child view.
     */
    @Override
    public View getLoadComplete(BaseViewHolder baseViewHolder) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        return baseViewHolder.getView(R.id.vituralTimelineItem);
    }

    @Override
    public View getLoadEndView(BaseViewHolder baseViewHolder) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        return baseViewHolder.getView(R.id.realTimelineItem);
    }

    @Override
    public View getLoadFailView(BaseViewHolder baseViewHolder) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        return baseViewHolder.getView(R.id.realTimelineItemLine);
    }

    @Override
    public View getLoadingView(BaseViewHolder baseViewHolder) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        return baseViewHolder.getView(R.id.timelineCard);
    }

    @Override
    public View getRootView(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        return AdapterUtilsKt.getItemView(viewGroup, R.layout.item_timeline_provided);
    }
}
