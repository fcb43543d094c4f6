package app.jalnenia.timeline.ui.module.search.poi_detail.record_in_poi;

import android.content.Context;
import android.view.View;

import app.jalnenia.timeline.component.recyclerview.adapter.BaseHeaderRecyclerViewAdapter;
import app.jalnenia.timeline.util2.DateUtils;
import app.jalnenia.timeline.data.bean.Picture;
import app.jalnenia.timeline.data.model.vo.Feed;
import app.jalnenia.timeline.ui.widget.PictureClickListener;
import app.jalnenia.timeline.ui.widget.PictureGroupView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.AbstractList;
import java.util.ArrayList;

/**
 * Feed rows grouped under date headers; the first and last flags of each item decide its
 * background and which edge views show.
 */
public final class RecordInPoiAdapter extends BaseHeaderRecyclerViewAdapter<Feed> {

    private final PictureClickListener pictureClickListener;

    public RecordInPoiAdapter(PictureClickListener onItemPictureClickListener) {
        super(2131493014,
                2131493013, null);
        this.pictureClickListener = onItemPictureClickListener;
        // Taps on this child view are reported through the adapter's child-click listener, not the
        // item click.
        addChildClickViewIds(2131297233);
    }

    /**
     * Both branches set a background so a recycled row never keeps another item's one.
     */
    private final void updateBackground(BaseViewHolder holder, Feed item) {
        if (item.isLast()) {
            holder.itemView.setBackgroundResource(2131230849);
        } else {
            holder.itemView.setBackgroundResource(2131099934);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Feed item) {
        super.convert(holder, item);

        updateBackground(holder, item);

        // This view shows only on the last item and the next one only on the first.
        holder.setGone(2131297054, !item.isLast());

        holder.setGone(2131297055, !item.isFirst());

        // Missing data counts as start time 0, which hides the time view; setVisible keeps its
        // space in the layout.
        long startTime = item.getData() != null ? item.getData().getStartTime() : 0L;
        holder.setVisible(2131297226, startTime > 0);
        holder.setText(2131297226, DateUtils.INSTANCE.formatHourMinute(startTime));

        View itemView = holder.itemView;
        Context context = itemView.getContext();
        holder.setText(2131297185, item.getContentUseInRecordInPoi(context));

        AbstractList<? extends Picture> pictures;
        PictureGroupView pictureGroupView = (PictureGroupView) holder.getView(2131296896);
        // Set on every bind because the group view may come from another row.
        pictureGroupView.setOnItemPictureClickListener(pictureClickListener);
        pictures = item.getData() != null ? item.getData().getPictures() : null;
        pictureGroupView.setVisibility((pictures != null && !pictures.isEmpty()) ? View.VISIBLE : View.GONE);
        // mask 2: the second argument falls back to its default value
        pictureGroupView.displayPictures(pictures == null ? new ArrayList<>() : pictures, false);
    }

    @Override
    protected void convertHeader(BaseViewHolder holder, Feed item) {

        if (holder.getAbsoluteAdapterPosition() == 0) {//第一个条目不需要上边距
            View view = holder.itemView;
            view.setPadding(
                    view.getPaddingLeft(),
                    0,
                    view.getPaddingRight(),
                    view.getPaddingBottom()
            );
        } else {

            // Every header but the one at position 0 gets the container margin as top padding;
            // both branches set it since headers are recycled.
            View view = holder.itemView;
            int containerMargin = view.getResources().getDimensionPixelSize(2131165698);

            view.setPadding(
                    view.getPaddingLeft(),
                    containerMargin,
                    view.getPaddingRight(),
                    view.getPaddingBottom()
            );
        }

        View itemView = holder.itemView;
        Context context = itemView.getContext();
        holder.setText(2131297187, item.getHeaderDateUseInRecordInPoi(context));
    }
}
