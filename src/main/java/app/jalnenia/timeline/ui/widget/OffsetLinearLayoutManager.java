/*
 * Vertical layout manager that reports its scroll offset by summing item heights recorded in
 * onLayoutCompleted.
 */
package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class OffsetLinearLayoutManager extends LinearLayoutManager {
    /**
     * Heights are keyed by adapter position, and refreshed after each completed layout.
     */
    private Map<Integer, Integer> heightCache = new HashMap<>();

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (this.getChildCount() == 0) {
            return 0;
        } else {
            // Any failure, such as no view for the position, yields 0.
            try {
                int firstVisible = this.findFirstVisibleItemPosition();
                // The sum starts with how far the first visible item sits above the top: with
                // first visible item 3 at y -30 and cached heights 100, 120 and 80, the result is
                // 30 + 300 = 330; uncached items add 0.
                int scrollHeight = -(int) this.findViewByPosition(firstVisible).getY();

                for (int i = 0; i < firstVisible; ++i) {
                    scrollHeight += this.heightCache.get(i) == null ? 0 : (Integer) this.heightCache.get(i);
                }

                return scrollHeight;
            } catch (Exception ignore) {
                return 0;
            }
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int childCount = this.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View view = this.getChildAt(i);
            this.heightCache.put(this.getPosition(view), view.getHeight());
        }

    }

    protected OffsetLinearLayoutManager() {
        // The one-argument constructor gives a vertical, non-reversed layout.
        super((Context) null);
    }
}
