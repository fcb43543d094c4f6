package app.jalnenia.timeline.ui.widget;

/**
 * Receives selection, click and long-click events for a tab item, together with its index.
 */
public interface TabItemEventListener {

    /**
     * 当tabItem被选
     *
     * @param tabItem tabItem
     * @param index   index
     */
    void onTabItemSelected(TabItemView tabItem, int index);

    /**
     * 当tabItem设置点击事件
     *
     * @param tabItem tabItem
     * @param index   index
     */
    void onTabItemClick(TabItemView tabItem, int index);

    /**
     * 当tabItem设置长按事件
     *
     * @param tabItem tabItem
     * @param index   index
     */
    void onTabItemLongClick(TabItemView tabItem, int index);

}
