/*
 * Binds one nearby place of interest (SearchPoi) to a row of the item_around_poi layout: rich-text
 * name and address, a formatted count line, and an optional picture. The base adapter calls
 * convert once for each row it binds, and a recycled row is bound again for a new item.
 */
package app.jalnenia.timeline.ui.module.search.poi_detail.around_poi;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter;
import app.jalnenia.timeline.data.bean.Picture;
import app.jalnenia.timeline.data.model.vo.SearchPoi;
import app.jalnenia.timeline.image.ImageLoader;
import app.jalnenia.timeline.ui.widget.richtext.RichTextView;

import app.jalnenia.timeline.R;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class AroundPoiAdapter extends BaseRecyclerViewAdapter<SearchPoi> {

    public AroundPoiAdapter() {
        super(R.layout.item_around_poi, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchPoi item) {
        // Rows are recycled, so every view below is set on each bind and nothing is left over from
        // the previous item.
        super.convert(holder, item);

        RichTextView poiNameTV = (RichTextView) holder.getView(R.id.rtvPoiName);
        RichTextView poiAddressTV = (RichTextView) holder.getView(R.id.rtvPoiLocation);

        poiNameTV.setRichText(item.getPoiName());
        poiAddressTV.setRichText(item.getPoiAddress());

        View itemView = holder.itemView;
        Resources resources = itemView.getContext().getResources();
        // The count is put into the text_around_poi_count string resource as a format argument, so
        // the wording comes from resources and not from code.
        holder.setText(R.id.tvCount, resources.getString(R.string.text_around_poi_count, item.getCount()));

        Picture picture = item.getPicture();
        // The picture is shown only when it exists and reports itself available. Both branches set
        // the gone state, because a recycled row might otherwise keep a hidden view or a stale
        // image.
        if (picture != null && picture.isAvailable()) {
            holder.setGone(R.id.rivPicture, false);
            ImageView poiImage = (ImageView) holder.getView(R.id.rivPicture);
            // The image is loaded by path into the view with a centre-crop transform, and the
            // light_grey colour resource is passed to the loader twice.
            ImageLoader.INSTANCE.loadInto(poiImage, picture.getPath(), R.color.light_grey, null, R.color.light_grey, RequestOptions.centerCropTransform(), true, null);
        } else {
            holder.setGone(R.id.rivPicture, true);
        }

    }
}
