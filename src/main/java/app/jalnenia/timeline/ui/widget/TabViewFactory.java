/*
 * Builds the tab view for each pager position.
 */
package app.jalnenia.timeline.ui.widget;

import android.content.Context;

public interface TabViewFactory {
    TabItemView createTabView(Context context, int position);
}
