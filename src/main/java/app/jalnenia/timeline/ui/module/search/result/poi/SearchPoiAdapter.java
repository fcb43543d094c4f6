/*
 * Binds place search results into a recycler list. The name and address are shortened around the
 * current keyword and shown as rich text, followed by a count line and an optional thumbnail. The
 * keyword is set through setKeyword and read each time a row binds, so rows bound earlier keep
 * their previous text until they are bound again.
 */
package app.jalnenia.timeline.ui.module.search.result.poi;

import android.content.Context;
import android.widget.ImageView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.util2.ValidationUtils;
import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter;
import app.jalnenia.timeline.image.ImageLoader;
import app.jalnenia.timeline.data.bean.Picture;
import app.jalnenia.timeline.data.model.vo.SearchPoi;
import app.jalnenia.timeline.ui.widget.richtext.RichTextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class SearchPoiAdapter extends BaseRecyclerViewAdapter<SearchPoi> {

    private String keyword;

    public SearchPoiAdapter() {
        super(R.layout.search_poi_item, null);

    }

    @Override
    protected void convert(BaseViewHolder holder, SearchPoi item) {
        super.convert(holder, item);
        RichTextView poiNameView = holder.getView(R.id.tv_poi_name);
        ValidationUtils validationUtils = ValidationUtils.instance;
        String poiName = item.getPoiName();
        String keyword = this.keyword;

        // The name and the address go through the same helper with the same arguments, so both are
        // shortened the same way around the keyword.
        poiNameView.setRichText(ValidationUtils.shortenAroundKeywordWithDefaults(validationUtils, poiName, keyword, 0, 4,
                null));

        RichTextView poiAddressView = holder.getView(R.id.tv_poi_address);
        String poiAddress = item.getPoiAddress();
        String keyword2 = this.keyword;
        poiAddressView.setRichText(ValidationUtils.shortenAroundKeywordWithDefaults(validationUtils, poiAddress, keyword2, 0, 4,
                null));
        Context context = holder.itemView.getContext();
        // The item's count is formatted into the search_poi_count string resource.
        holder.setText(R.id.tv_timeline_count, context.getResources().
                getString(R.string.search_poi_count, item.getCount()));
        Picture picture = item.getPicture();
        // A thumbnail appears only when the picture exists and reports itself as available. The
        // early return skips the hiding step below.
        if (picture != null && picture.isAvailable()) {
            holder.setGone(R.id.timeline_item_note_picture, false);
            ImageLoader imageLoader = ImageLoader.INSTANCE;
            ImageView imageView = (ImageView) holder.getView(R.id.timeline_item_note_picture);
            Object path = picture.getResolvedPath();
            imageLoader.loadInto(imageView, path, R.color.light_grey, null, R.color.light_grey,
                    RequestOptions.centerCropTransform(), true, null);
            return;
        }
        // A missing or unavailable picture hides the image view, so the row takes no space for it.
        holder.setGone(R.id.timeline_item_note_picture, true);
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
