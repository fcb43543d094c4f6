/*
 * Binds each Poi to an item_location row: its name, an optional formatted address, an optional
 * distance in whole meters, a logo picked in a fixed priority order, and a common-address badge.
 * The multiSelect flag is fixed at construction and only decides whether a selected item shows the
 * selection image in place of its usual logo.
 */
package app.jalnenia.timeline.ui.module.main.timeline.commonaddress.addcommonaddress;

import android.text.TextUtils;
import android.widget.ImageView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.common.PoiIconMap;
import app.jalnenia.timeline.data.bean.Poi;
import app.jalnenia.timeline.image.ImageLoader;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

/**
 * LocationAdapter
 *
 */
public final class LocationAdapter extends BaseQuickAdapter<Poi, BaseViewHolder> {

    private final boolean multiSelect;

    public LocationAdapter(ArrayList<Poi> locations, boolean multiSelect) {
        super(R.layout.item_location, locations);
        this.multiSelect = multiSelect;
    }


    @Override
    protected void convert(BaseViewHolder helper, Poi item) {
        helper.setText(R.id.tvName, item.getName());
        // ivSelect is hidden on every bind, so recycled rows never keep a select marker from an
        // earlier item.
        helper.setGone(R.id.ivSelect, true);
        if (TextUtils.isEmpty(item.getFormatAddress())) {
            helper.setGone(R.id.tvFormatAddress, true);
        } else {
            helper.setVisible(R.id.tvFormatAddress, true);
            helper.setText(R.id.tvFormatAddress, item.getFormatAddress());
        }
        if (TextUtils.isEmpty(item.getDistance())) {
            helper.setGone(R.id.tvDistance, true);
        } else {
            helper.setVisible(R.id.tvDistance, true);
            // The distance text must be numeric. It is parsed as a double and truncated toward
            // zero, so "152.7" shows as "152m".
            helper.setText(R.id.tvDistance, ((int) Double.parseDouble(item.getDistance())) + "m");
        }

        // Logo priority runs as follows: the selected image in multi-select mode, then the
        // custom-point image, then a remote icon loaded with a fit-center transform, then an icon
        // mapped from the type, and otherwise the generic location image.
        if (multiSelect && item.getSelect()) {
            helper.setImageResource(R.id.logo, R.mipmap.bg_edittimeline_select);
        } else if (item.isCustom()) {
            helper.setImageResource(R.id.logo,R.mipmap.search_ic_custom);
        } else if (item.getIcon().length() > 0) {
            ImageLoader loader = ImageLoader.INSTANCE;
            ImageView imageView = (ImageView) helper.getView(R.id.logo);
            String icon = item.getIcon();
            RequestOptions fitCenterTransform = RequestOptions.fitCenterTransform();
            loader.loadInto(imageView, icon, R.color.light_grey, null, R.color.light_grey, fitCenterTransform, true, null);
        } else if (!(item.getType() == null || item.getType().length() == 0)) {
            helper.setImageResource(R.id.logo, PoiIconMap.INSTANCE.iconForPoiType(item.getType()));
        } else {
            helper.setImageResource(R.id.logo, R.mipmap.ic_location);
        }

        // Only common-address rows show the badge. Every other row hides it, so recycled views
        // reset.
        if (item.isCommonAddress()) {
            helper.setVisible(R.id.tvCommonAddress, true);
            helper.setGone(R.id.ivSelect, true);
        } else {
            helper.setGone(R.id.tvCommonAddress, true);
        }

    }
}
