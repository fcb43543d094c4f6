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

/**
 * Binds one nearby POI per row: name, address, a count line and an optional picture.
 */
public final class AroundPoiAdapter extends BaseRecyclerViewAdapter<SearchPoi> {

    public AroundPoiAdapter() {
        super(2131492997, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchPoi item) {
        super.convert(holder, item);

        RichTextView poiNameTV = (RichTextView) holder.getView(2131296958);
        RichTextView poiAddressTV = (RichTextView) holder.getView(2131296957);

        poiNameTV.setRichText(item.getPoiName());
        poiAddressTV.setRichText(item.getPoiAddress());

        View itemView = holder.itemView;
        Resources resources = itemView.getContext().getResources();
        holder.setText(2131297186, resources.getString(2131755553, item.getCount()));

        Picture picture = item.getPicture();
        // The image view is hidden or shown on every bind, because rows are recycled and would
        // otherwise keep the previous item's picture.
        if (picture != null && picture.isAvailable()) {
            holder.setGone(2131296945, false);
            ImageView poiImage = (ImageView) holder.getView(2131296945);
            // Mask 252: every argument after the path falls back to its default value.
            ImageLoader.INSTANCE.loadInto(poiImage, picture.getPath(), R.color.light_grey, null, R.color.light_grey, RequestOptions.centerCropTransform(), true, null);
        } else {
            holder.setGone(2131296945, true);
        }

    }
}
