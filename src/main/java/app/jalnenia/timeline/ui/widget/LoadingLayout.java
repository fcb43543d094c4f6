/*
 * Shows and hides a loading indicator: the constructor inflates layout_loading into this
 * LinearLayout, and showLoading and hideLoading flip the visibility of the indicator, found by id
 * through a lazily built view cache.
 */
package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.ui.widget.loading.AVLoadingIndicatorView;

import java.util.HashMap;

public final class LoadingLayout extends LinearLayout {
    private HashMap viewCache;

    // Kotlin default-argument constructor: bits 2 and 4 of mask select the default attrs and style.
    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void showLoading() {
        AVLoadingIndicatorView loadingView = (AVLoadingIndicatorView) this.findCachedViewById(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        // INVISIBLE rather than GONE, so the indicator keeps its space and the surrounding layout
        // does not shift when loading ends.
        AVLoadingIndicatorView loadingView = (AVLoadingIndicatorView) this.findCachedViewById(R.id.loadingView);
        loadingView.setVisibility(View.INVISIBLE);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated views directly, so loadingView can be
        // found by id right after construction.
        LayoutInflater.from(context).inflate(R.layout.layout_loading, this);
    }

    // Looks views up once and caches them by id.
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Ids are boxed as Integer keys; a lookup that finds nothing stores null, which the next
        // get reads as a miss, so an absent id is searched again on every call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
