/*
 * Binds search suggestion rows and their section headers. LABEL_LIST results show their name with
 * a note count and a colour swatch. All other results show their name alone, with the swatch
 * hidden. A header row shows the item's label name as its title.
 */
package app.jalnenia.timeline.ui.module.search.recommend;

import app.jalnenia.timeline.R;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.jalnenia.timeline.component.recyclerview.adapter.BaseHeaderRecyclerViewAdapter;
import app.jalnenia.timeline.data.bean.LabelResult;
import app.jalnenia.timeline.ui.module.search.result.feeds.FeedIncludeType;
import app.jalnenia.timeline.ui.widget.richtext.RichTextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class SearchLabelAdapter extends BaseHeaderRecyclerViewAdapter<LabelResult> {

    public SearchLabelAdapter() {
        super(R.layout.item_search_label,
                R.layout.item_search_label_header, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, LabelResult item) {
        super.convert(holder, item);

        ImageView colorIV = (ImageView) holder.getView(R.id.ivLabel);
        // Each branch sets the swatch's visibility, because recycled rows can switch between the
        // label and non-label layouts.
        if (item.getSearchType() == FeedIncludeType.LABEL_LIST) {
            RichTextView labelNameTV = (RichTextView) holder.getView(R.id.tvLabel);
            labelNameTV.setRichText(getContext().getString(R.string.label_with_count, item.getLabelName(), item.getNoteCount()));
            // An empty colour string and a string Color.parseColor cannot parse both fall back to
            // color_label_default. For example, a value such as "#FF0000" tints the swatch red,
            // and an unrecognised value throws IllegalArgumentException and lands in the catch
            // block.
            if (item.getColor().length() > 0) {
                try {
                    colorIV.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(item.getColor())));
                } catch (IllegalArgumentException e) {
                    colorIV.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_label_default)));
                }
            } else {
                colorIV.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_label_default)));
            }
            colorIV.setVisibility(View.VISIBLE);
        } else {
            colorIV.setVisibility(View.GONE);
            RichTextView labelNameTV = (RichTextView) holder.getView(R.id.tvLabel);
            labelNameTV.setRichText(item.getLabelName());
        }
    }

    @Override
    protected void convertHeader(BaseViewHolder holder, LabelResult item) {
        // For header items the label name is used as the section title text.
        holder.setText(R.id.tvTitle, item.getLabelName());
    }
}
