package app.jalnenia.timeline.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import app.jalnenia.timeline.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import h.c0.d.Intrinsics;

/**
 * Each holder handed to these getters must come from item_timeline_provided, the layout f passes
 * on, so that the ids it looks up can be found.
 */
public final class TimelineItemProvider extends e.f.a.c.a.j.b_2 {
    @Override // e.f.a.c.a.j.b_2
    public View b(BaseViewHolder baseViewHolder) {
        Intrinsics.f(baseViewHolder, "holder");
        return baseViewHolder.getView(R.id.vituralTimelineItem);
    }

    @Override // e.f.a.c.a.j.b_2
    public View c(BaseViewHolder baseViewHolder) {
        Intrinsics.f(baseViewHolder, "holder");
        return baseViewHolder.getView(R.id.realTimelineItem);
    }

    @Override // e.f.a.c.a.j.b_2
    public View d(BaseViewHolder baseViewHolder) {
        Intrinsics.f(baseViewHolder, "holder");
        return baseViewHolder.getView(R.id.realTimelineItemLine);
    }

    @Override // e.f.a.c.a.j.b_2
    public View e(BaseViewHolder baseViewHolder) {
        Intrinsics.f(baseViewHolder, "holder");
        return baseViewHolder.getView(R.id.timelineCard);
    }

    @Override // e.f.a.c.a.j.b_2
    public View f(ViewGroup viewGroup) {
        Intrinsics.f(viewGroup, "parent");
        return e.f.a.c.a.l.a.a(viewGroup, R.layout.item_timeline_provided);
    }
}
