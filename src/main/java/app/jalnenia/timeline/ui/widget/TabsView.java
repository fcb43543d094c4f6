/*
 * Keeps a row of tab children in step with a ViewPager2. setupWithViewPager registers the page
 * callback, adds one child per adapter item built by the TabViewFactory, and makes this view the
 * click listener of every child. A click on an unselected tab asks the pager to move to that
 * index; selection itself changes only through selectTab, reached from selectTabAt.
 * setupWithViewPager must run before setCurrentItem or detachViewPager, which throw while no pager
 * is stored, and every child must be a TabItemView because the listener calls cast to it.
 */
package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.core.view.ViewGroupKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class TabsView extends LinearLayout implements View.OnClickListener {
    /**
     * Receives selected, unselected and re-click events; when null, these events are simply not
     * reported.
     */
    private TabItemEventListener tabChangeListener;
    /**
     * Called first on every tab click, before any selection handling.
     */
    private View.OnClickListener tabClickListener;
    private ViewPager2 viewPager;
    /**
     * One instance is both registered and unregistered, so detachViewPager removes exactly the
     * callback setupWithViewPager added.
     */
    private TabsPageChangeListener pageCallback = new TabsPageChangeListener(this);

    public TabsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Every currently selected child is deselected and reported through onTabItemUnselected. Then
     * the given view is selected and reported through onTabItemSelected. Indexes come from
     * indexOfChild, so the view must be a child here.
     */
    private final void selectTab(View view) {
        for (Iterator<View> iterator = ViewGroupKt.getChildren(this).iterator(); iterator.hasNext();) {
            View other = iterator.next();
            if (other.isSelected()) {
                other.setSelected(false);
                TabItemEventListener tabItemEventListener = this.tabChangeListener;
                if (tabItemEventListener != null) {
                    tabItemEventListener.onTabItemUnselected((TabItemView) other, indexOfChild(other));
                }
            }
        }
        // Marked only after the loop, so the view itself, if it was already selected, is first
        // reported as unselected and then reported as selected again.
        view.setSelected(true);
        TabItemEventListener tabItemEventListener2 = this.tabChangeListener;
        if (tabItemEventListener2 != null) {
            tabItemEventListener2.onTabItemSelected((TabItemView) view, indexOfChild(view));
        }
    }

    // Bit 2 of the mask makes smoothScroll default to false.
    public static void setCurrentItemDefault(TabsView tabsView, int position, boolean smoothScroll, int defaultsMask, Object marker) {
        // Example: setCurrentItemDefault(tabs, 3, true, 2, null) calls setCurrentItem(3, false).
        tabsView.setCurrentItem(position, (defaultsMask & 2) != 0 ? false : smoothScroll);
    }

    public final void setupWithViewPager(ViewPager2 viewPager2, TabViewFactory onConfigurationTabItemView) {
        Intrinsics.checkNotNullParameter(viewPager2, "viewPager");
        Intrinsics.checkNotNullParameter(onConfigurationTabItemView, "onConfigurationTabItemView");
        this.viewPager = viewPager2;
        if (viewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager2");
        }
        viewPager2.registerOnPageChangeCallback(this.pageCallback);
        // The adapter must already be attached; a null adapter throws here before any tab is
        // added.
        RecyclerView.Adapter adapter = viewPager2.getAdapter();
        Intrinsics.checkNotNull(adapter);
        Intrinsics.checkNotNullExpressionValue(adapter, "viewPager.adapter!!");
        int itemCount = adapter.getItemCount();
        // Each call appends itemCount new children after any already present; tab i is built with
        // position i.
        for (int position = 0; position < itemCount; position++) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            addView(onConfigurationTabItemView.createTabView(context, position));
        }
        // Covers every child, including any added before this call.
        for (Iterator<View> iterator = ViewGroupKt.getChildren(this).iterator(); iterator.hasNext();) {
            View view = iterator.next();
            view.setOnClickListener(this);
        }
    }

    public final void detachViewPager() {
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager2");
        }
        viewPager2.unregisterOnPageChangeCallback(this.pageCallback);
    }

    public final void selectTabAt(int position) {
        // getChildAt gives null outside 0 until the child count, and the check below then throws.
        View childAt = getChildAt(position);
        Intrinsics.checkNotNullExpressionValue(childAt, "getChildAt(position)");
        selectTab(childAt);
    }

    public final void setCurrentItem(int position, boolean smoothScroll) {
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager2");
        }
        viewPager2.setCurrentItem(position, smoothScroll);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        View.OnClickListener onClickListener = this.tabClickListener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
        // Re-clicking the selected tab leaves the pager where it is and only reports
        // onTabItemClick.
        if (view.isSelected()) {
            TabItemEventListener tabItemEventListener = this.tabChangeListener;
            if (tabItemEventListener != null) {
                tabItemEventListener.onTabItemClick((TabItemView) view, indexOfChild(view));
                return;
            }
            return;
        }
        // onClick does not mark the tab selected itself. Example: tapping the unselected child at
        // index 2 calls the pager's setCurrentItem(2, false), a jump without smooth scrolling.
        setCurrentItemDefault(this, indexOfChild(view), false, 2, null);
    }

    public final void setTabChangedListener(TabItemEventListener onTabChangeListener) {
        Intrinsics.checkNotNullParameter(onTabChangeListener, "onTabChangeListener");
        this.tabChangeListener = onTabChangeListener;
    }

    public final void setTabClickListener(View.OnClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.tabClickListener = listener;
    }

    // Bit 2 of the mask drops the attribute set, bit 4 the default style attribute.
    public TabsView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public TabsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }
}
