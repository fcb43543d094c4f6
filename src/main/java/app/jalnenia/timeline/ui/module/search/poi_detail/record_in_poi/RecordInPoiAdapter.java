/*
 * Shows the records made at one place as a list of white cards grouped under date headers. convert
 * fills a record row with its time, content text and picture grid, and shapes the card by the
 * item's first and last flags. convertHeader sets the header's top padding and its date text.
 * Picture taps go to the listener passed in, and taps on tvViewRecord reach the adapter's
 * child-click listener.
 */
package app.jalnenia.timeline.ui.module.search.poi_detail.record_in_poi;

import app.jalnenia.timeline.R;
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

public final class RecordInPoiAdapter extends BaseHeaderRecyclerViewAdapter<Feed> {

    private final PictureClickListener pictureClickListener;

    public RecordInPoiAdapter(PictureClickListener onItemPictureClickListener) {
        super(R.layout.item_record_in_poi,
                R.layout.item_record_in_poi_header, null);
        this.pictureClickListener = onItemPictureClickListener;
        // Registering tvViewRecord makes a tap on it report through the adapter's child-click
        // callback, not through the row click.
        addChildClickViewIds(R.id.tvViewRecord);
    }

    private final void updateBackground(BaseViewHolder holder, Feed item) {
        // Only the last record in a group gets a background with rounded bottom corners, so the
        // group reads as one card that closes on its final row.
        if (item.isLast()) {
            holder.itemView.setBackgroundResource(R.drawable.bg_white_radius_8_bottom);
        } else {
            holder.itemView.setBackgroundResource(R.color.colorWhite);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Feed item) {
        super.convert(holder, item);

        updateBackground(holder, item);

        // The bottom spacer shows only on the last row and the top spacer only on the first row,
        // which pads the card at its two ends.
        holder.setGone(R.id.spaceBottom, !item.isLast());

        holder.setGone(R.id.spaceTop, !item.isFirst());

        // A missing data object counts as start time 0. The time view is then hidden, but its text
        // is still set from that 0.
        long startTime = item.getData() != null ? item.getData().getStartTime() : 0L;
        holder.setVisible(R.id.tvTime, startTime > 0);
        holder.setText(R.id.tvTime, DateUtils.INSTANCE.formatHourMinute(startTime));

        View itemView = holder.itemView;
        Context context = itemView.getContext();
        holder.setText(R.id.tvContent, item.getContentUseInRecordInPoi(context));

        AbstractList<? extends Picture> pictures;
        PictureGroupView pictureGroupView = (PictureGroupView) holder.getView(R.id.pgvPictures);
        pictureGroupView.setOnItemPictureClickListener(pictureClickListener);
        pictures = item.getData() != null ? item.getData().getPictures() : null;
        // The grid is hidden when there are no pictures, and a null list is replaced with an empty
        // one, so displayPictures always receives a list and a recycled grid is redrawn.
        pictureGroupView.setVisibility((pictures != null && !pictures.isEmpty()) ? View.VISIBLE : View.GONE);
        // mask 2: the second argument falls back to its default value
        pictureGroupView.displayPictures(pictures == null ? new ArrayList<>() : pictures, false);
    }

    @Override
    protected void convertHeader(BaseViewHolder holder, Feed item) {

        // Both branches set the top padding explicitly, because a recycled header view may have
        // been given the other value before.
        if (holder.getAbsoluteAdapterPosition() == 0) {//第一个条目不需要上边距
            View view = holder.itemView;
            view.setPadding(
                    view.getPaddingLeft(),
                    0,
                    view.getPaddingRight(),
                    view.getPaddingBottom()
            );
        } else {

            View view = holder.itemView;
            // For example, every header after position 0 gets record_in_poi_header_padding as its
            // top padding, which separates it from the card above.
            int containerMargin = view.getResources().getDimensionPixelSize(R.dimen.record_in_poi_header_padding);

            view.setPadding(
                    view.getPaddingLeft(),
                    containerMargin,
                    view.getPaddingRight(),
                    view.getPaddingBottom()
            );
        }

        View itemView = holder.itemView;
        Context context = itemView.getContext();
        holder.setText(R.id.tvDate, item.getHeaderDateUseInRecordInPoi(context));
    }
}
