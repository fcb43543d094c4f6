/*
 * Binds note search results into a recycler list with date header rows, and highlights the current
 * keyword in the note text and in the time and place line. convert fills a note row: it shows a
 * thumbnail only when the item has a single picture, and it styles the last row of a group.
 * convertHeader fills the date header. Rows read the stored keyword when they bind, so after
 * setKeyword the rows already on screen keep their old highlighting until they are bound again.
 */
package app.jalnenia.timeline.ui.module.search.result.note;

import android.view.View;
import android.widget.ImageView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.component.recyclerview.adapter.BaseHeaderRecyclerViewAdapter;
import app.jalnenia.timeline.image.ImageLoader;
import app.jalnenia.timeline.data.bean.Picture;
import app.jalnenia.timeline.data.model.vo.SearchNote;
import app.jalnenia.timeline.ui.widget.richtext.RichTextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class SearchNoteAdapter extends BaseHeaderRecyclerViewAdapter<SearchNote> {

    private String keyword;

    public SearchNoteAdapter() {
        super(R.layout.search_notes_item, R.layout.ui_view_date_header,
                null);
        // These three child views report their clicks through the adapter's child-click listener
        // instead of the row click.
        addChildClickViewIds(R.id.timeline_item_note_picture, R.id.tv_timeline_more, R.id.tv_timeline_date);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchNote item) {
        super.convert(holder, item);
        RichTextView noteView = holder.getView(R.id.timeline_item_note);
        String keyword = this.keyword;
        noteView.setRichText(item.getNote(keyword));
        RichTextView targetLabel = holder.getView(R.id.tv_timeline_target);
        String keyword2 = this.keyword;
        targetLabel.setRichText(item.getTimeAndPoiName(keyword2));
        Picture picture = item.getSinglePicture();
        // With no single picture the image view is set to gone, so it takes no space in the row.
        if (picture == null) {
            holder.setGone(R.id.timeline_item_note_picture, true);
        } else {
            holder.setGone(R.id.timeline_item_note_picture, false);
            ImageLoader imageLoader = ImageLoader.INSTANCE;
            ImageView imageView = (ImageView) holder.getView(R.id.timeline_item_note_picture);
            Object path = picture.getResolvedPath();
            imageLoader.loadInto(imageView, path, R.color.light_grey, null, R.color.light_grey,
                    RequestOptions.centerCropTransform(), true, null);
        }
        // The last item gets the rounded background and hides its divider line, so a group ends
        // without a trailing separator.
        if (item.isLast()) {
            holder.itemView.setBackgroundResource(R.drawable.timeline_item_top_radio);
        } else {
            holder.itemView.setBackgroundResource(R.color.colorWhite);
        }
        holder.setVisible(R.id.view_line, !item.isLast());
    }

    @Override
    protected void convertHeader(BaseViewHolder holder, SearchNote item) {
        // The first header in the list gets zero top padding so the list starts flush. Later
        // headers take their top padding from the dimension resource to space the date groups
        // apart. Left, right and bottom padding stay as they are.
        if (holder.getAbsoluteAdapterPosition() == 0) {
            View itemView = holder.itemView;
            itemView.setPadding(itemView.getPaddingLeft(), 0, itemView.getPaddingRight(),
                    itemView.getPaddingBottom());
        } else {
            View itemView = holder.itemView;
            int topPadding = holder.itemView.getResources().getDimensionPixelSize(R.dimen.timeline_fragment_date_top_padding);
            itemView.setPadding(itemView.getPaddingLeft(), topPadding, itemView.getPaddingRight(), itemView.getPaddingBottom());
        }
        String headerDate = item.getHeaderDate(holder.itemView.getContext());
        holder.setText(R.id.tv_timeline_date, headerDate);
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
