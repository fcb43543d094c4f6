/*
 * Completes deferred scrolls for a ScrollToPositionHelper. When the helper has flagged a pending
 * move and the list reaches state 0 (SCROLL_STATE_IDLE), the flag is cleared and the helper
 * scrolls to its stored target position.
 */
package app.jalnenia.timeline.ui.module.main.feeds;

import androidx.recyclerview.widget.RecyclerView;

public final class SmoothMoveScrollListener extends RecyclerView.OnScrollListener {
    private final ScrollToPositionHelper smoothMoveRecyclerView;

    public SmoothMoveScrollListener(ScrollToPositionHelper smoothMoveRecyclerView) {
        this.smoothMoveRecyclerView = smoothMoveRecyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Finish a pending move once scrolling has come to rest
        if (this.smoothMoveRecyclerView.isMovePending() && newState == 0) {
            // Cleared before scrolling so that one pending flag triggers exactly one follow-up
            // move.
            this.smoothMoveRecyclerView.setMovePending(false);
            ScrollToPositionHelper helper = this.smoothMoveRecyclerView;
            helper.scrollToPosition(recyclerView, helper.getTargetPosition());
        }
    }
}
