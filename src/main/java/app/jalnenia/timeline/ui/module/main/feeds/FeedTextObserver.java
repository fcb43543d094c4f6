/*
 * Observer that writes each emitted Spannable into the sticker_content view of the row bound
 * through setViewHolder. Emissions that arrive before a holder is set are dropped, and binding a
 * new holder redirects later updates to that row.
 */
package app.jalnenia.timeline.ui.module.main.feeds;

import android.text.Spannable;

import androidx.lifecycle.Observer;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.data.model.vo.Feed;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class FeedTextObserver implements Observer<Spannable> {
    private final Feed feed;
    private BaseViewHolder viewHolder;

    public FeedTextObserver(Feed feed) {
        this.feed = feed;
    }

    @Override
    public void onChanged(Spannable text) {
        BaseViewHolder baseViewHolder = this.viewHolder;
        if (baseViewHolder != null) {
            baseViewHolder.setText(R.id.sticker_content, text);
        }
    }

    public final void setViewHolder(BaseViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
