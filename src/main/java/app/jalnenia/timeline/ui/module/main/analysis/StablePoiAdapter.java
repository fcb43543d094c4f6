/*
 * Binds stable POIs to rows that show a name, a formatted stable duration, an icon and a progress
 * bar. Each bar is scaled against the stable time of the first item in the adapter's data.
 */
package app.jalnenia.timeline.ui.module.main.analysis;

import android.widget.ProgressBar;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.data.bean.StablePoi;
import app.jalnenia.timeline.util2.DateUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * StablePoi Adapter
 */
public final class StablePoiAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<StablePoi, BaseViewHolder> {

    public StablePoiAdapter() {
        super(R.layout.item_stable_poi);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StablePoi stablePoi) {
        baseViewHolder.setText(R.id.tvName, stablePoi.getName(getContext()));

        // Duration
        baseViewHolder.setText(R.id.tvDuration, DateUtils.INSTANCE.formatDuration(getContext(), stablePoi.getStableTime()));

        // Icon
        int icon = stablePoi.getIcon();
        // When the item's icon is 0, a fixed image resource is used instead.
        baseViewHolder.setImageResource(R.id.ivIcon, icon == 0 ? 2131558452 : icon);

        // Progress
        ProgressBar progressBar = (ProgressBar) baseViewHolder.getView(R.id.progressBar);
        // Progress is this item's stable time as a percentage of the first item's, computed in
        // long before the int cast; 30 minutes against 120 gives 25.
        long topStableTime = ((StablePoi) getData().get(0)).getStableTime();
        // A first item with zero stable time would make the division fail, so the bar is set to 0
        // instead.
        if (topStableTime != 0) {
            progressBar.setProgress((int) (stablePoi.getStableTime() * 100 / topStableTime));
        } else {
            progressBar.setProgress(0);
        }

    }

}
