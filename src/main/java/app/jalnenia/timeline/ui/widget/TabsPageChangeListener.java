/*
 * Forwards ViewPager2 page selections to TabsView.selectTabAt. A weak reference keeps the pager
 * from holding the tabs alive, and once the tabs are collected, selections are ignored.
 */
package app.jalnenia.timeline.ui.widget;

import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;

public final class TabsPageChangeListener extends ViewPager2.OnPageChangeCallback {

    private WeakReference<TabsView> tabsRef;

    public TabsPageChangeListener(TabsView tabsView) {
        this.tabsRef = new WeakReference(tabsView);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        TabsView tabsView = (TabsView) this.tabsRef.get();
        if (tabsView != null) {
            tabsView.selectTabAt(position);
        }
    }
}
