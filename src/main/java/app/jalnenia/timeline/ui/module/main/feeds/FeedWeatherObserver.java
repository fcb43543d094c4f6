/*
 * Observer that writes each emitted Spannable into the location_weather view of the bound row,
 * then sets that view's visibility from the feed. The view is hidden only when the feed has
 * neither a visible POI nor weather, so a feed with just a POI still shows the line. With no
 * holder set, both steps are skipped.
 */
package app.jalnenia.timeline.ui.module.main.feeds;

import android.text.Spannable;

import androidx.lifecycle.Observer;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.data.model.vo.Feed;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class FeedWeatherObserver implements Observer<Spannable> {
    private final Feed feed;
    private BaseViewHolder viewHolder;

    public FeedWeatherObserver(Feed feed) {
        this.feed = feed;
    }

    @Override
    public void onChanged(Spannable currentText) {
        BaseViewHolder baseViewHolder = this.viewHolder;
        if (!(baseViewHolder == null)) {
            baseViewHolder.setText(R.id.location_weather, currentText);
        }
        BaseViewHolder baseViewHolder2 = this.viewHolder;
        if (!(baseViewHolder2 == null)) {
            baseViewHolder2.setGone(R.id.location_weather, !this.feed.isVisiblePoi() && !this.feed.hasWeather());
        }
    }

    public final void setViewHolder(BaseViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
