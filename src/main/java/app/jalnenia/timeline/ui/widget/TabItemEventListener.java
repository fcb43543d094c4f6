package app.jalnenia.timeline.ui.widget;

/**
 * Receives deselection, click and selection events for a tab item, together with its index.
 */
public interface TabItemEventListener {

    /**
     * When the tabItem stops being the selected one.
     *
     * @param tabItem tabItem
     * @param index   index
     */
    void onTabItemUnselected(TabItemView tabItem, int index);

    /**
     * 当tabItem设置点击事件
     *
     * @param tabItem tabItem
     * @param index   index
     */
    void onTabItemClick(TabItemView tabItem, int index);

    /**
     * 当tabItem被选
     *
     * @param tabItem tabItem
     * @param index   index
     */
    void onTabItemSelected(TabItemView tabItem, int index);

}
