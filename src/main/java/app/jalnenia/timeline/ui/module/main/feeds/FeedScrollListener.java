/*
 * Keeps a calendar widget in step with the feed list: on each qualifying scroll frame the first
 * visible feed is read from the adapter and the calendar scrolls to its date. Syncing happens only
 * during a user drag and the fling that directly follows it. lastScrollState records that a drag
 * began, and the nested ScrollStateHandler clears it 50 ms after the fling's last slowing frame.
 * lastDy carries the previous frame's delta for that slowdown test.
 */
package app.jalnenia.timeline.ui.module.main.feeds;

import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import app.jalnenia.timeline.data.model.vo.Feed;

import com.haibin.calendarview.CalendarView;

public final class FeedScrollListener extends RecyclerView.OnScrollListener {
    private final CalendarView calendarView;
    private final FeedAdapter adapter;
    /**
     * Built with the no-argument Handler constructor, so its delayed reset runs on the looper of
     * the thread that created this listener.
     */
    private ScrollStateHandler handler;
    /**
     * 1 once a drag frame has been seen, otherwise 0; the settling branch relies on it to tell a
     * user fling from a programmatic scroll.
     */
    private int lastScrollState;
    private int lastDy;

    public FeedScrollListener(CalendarView calendarView, FeedAdapter adapter) {
        this.calendarView = calendarView;
        this.adapter = adapter;
        this.handler = new ScrollStateHandler(this);
    }

    private final void syncCalendarToFeed(RecyclerView recyclerView) {
        // getChildAdapterPosition gives -1 for an unbound child; that check and the size check
        // keep the lookup inside the adapter's data list.
        int firstVisibleItemPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
        if (firstVisibleItemPosition != -1 && firstVisibleItemPosition < this.adapter.getData().size()) {
            Feed mFeed = (Feed) this.adapter.getData().get(firstVisibleItemPosition);
            this.calendarView.scrollToCalendar(mFeed.getDate().getYear(), mFeed.getDate().getMonthOfYear(), mFeed.getDate().getDayOfMonth());
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        app.common.log.Logger logger = app.common.log.Logger.INSTANCE;
        logger.log("Feed list onScrolled, dx = " + dx + ", dy = " + dy + ", prevScrollState = " + this.lastScrollState + ", currentScrollState = " + recyclerView.getScrollState());
        // State 1 is SCROLL_STATE_DRAGGING, so every frame while the finger is down syncs the
        // calendar and marks the drag.
        if (recyclerView.getScrollState() == 1) {
            this.lastScrollState = 1;
            syncCalendarToFeed(recyclerView);
        } else if (this.lastScrollState == 1 && recyclerView.getScrollState() == 2) {
            if (Math.abs(dy) > 1) {
                syncCalendarToFeed(recyclerView);
                logger.log("Feed list onScrolled, prevDy = " + this.lastDy + ", new dy = " + dy + ", Math.min(prevDy, newDy) = " + Math.min(this.lastDy, dy) + ", result = " + (Math.min(this.lastDy, dy) == this.lastDy ? false : true));
                // Schedule a reset of the drag state once the fling slows down
                if ((dy > 0 ? Math.min(this.lastDy, dy) : Math.max(this.lastDy, dy)) != this.lastDy) {
                    // Removing any queued message 0 first means the reset fires 50 ms after the
                    // latest slowing frame. For example, with lastDy 40 and dy 30 the minimum is
                    // 30, not 40, so the timer restarts; with dy 50 the minimum stays 40 and the
                    // timer is left alone.
                    this.handler.removeMessages(0);
                    this.handler.sendEmptyMessageDelayed(0, 50);
                }
            } else {
                this.lastScrollState = 0;
            }
        } else {
            // Idle frames, and settling that follows no drag (such as a programmatic smooth
            // scroll), clear the drag mark.
            this.lastScrollState = 0;
        }
        // Saved on every frame so the next call compares against the immediately preceding delta.
        this.lastDy = dy;
    }

    public static final class ScrollStateHandler extends Handler {
        public static final ScrollStateHandlerCompanion Companion = new ScrollStateHandlerCompanion();
        private final FeedScrollListener scrollListener;

        public ScrollStateHandler(FeedScrollListener listener) {
            this.scrollListener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            app.common.log.Logger.log("Feed list onScrolled, reset prev scroll state to idle");
            // Writes the outer private field directly, ending calendar sync for the rest of the
            // fling until the next drag sets it to 1.
            this.scrollListener.lastScrollState = 0;
        }

        public static final class ScrollStateHandlerCompanion {
            private ScrollStateHandlerCompanion() {
            }
        }
    }
}
