package app.jalnenia.timeline.ui.widget.layout_manager

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays items out left to right like words in a line and starts a new line when the next item does
 * not fit; a line is as tall as its tallest item, so a match_parent item fills a line of its own.
 * Scrolls vertically.
 */
class AutoWrapLayoutManager : RecyclerView.LayoutManager() {

    private var verticalOffset = 0

    private var contentHeight = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        var left = paddingLeft
        var top = paddingTop
        var lineHeight = 0
        for (position in 0 until state.itemCount) {
            val child = recycler.getViewForPosition(position)
            addView(child)
            measureChildWithMargins(child, 0, 0)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val childWidth = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin
            val childHeight = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin
            if (left > paddingLeft && left + childWidth > width - paddingRight) {
                left = paddingLeft
                top += lineHeight
                lineHeight = 0
            }
            layoutDecoratedWithMargins(child, left, top - verticalOffset, left + childWidth, top + childHeight - verticalOffset)
            left += childWidth
            lineHeight = maxOf(lineHeight, childHeight)
        }
        contentHeight = top + lineHeight + paddingBottom
        // A shorter list after a reload must not stay scrolled past its end.
        val overScroll = verticalOffset - maxOf(0, contentHeight - height)
        if (overScroll > 0) {
            verticalOffset -= overScroll
            offsetChildrenVertical(overScroll)
        }
    }

    override fun canScrollVertically(): Boolean = true

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val target = (verticalOffset + dy).coerceIn(0, maxOf(0, contentHeight - height))
        val consumed = target - verticalOffset
        verticalOffset = target
        offsetChildrenVertical(-consumed)
        return consumed
    }
}
