/*
 * Binds each Poi to an item_poi row of the place search results. It fills the same name, icon and
 * distance-address views as the recommend list, but it never shows the selection tick.
 */
package app.jalnenia.timeline.ui.module.main.timeline.edit.poi.search;

import android.widget.TextView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.common.PoiIconMap;
import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter;
import app.jalnenia.timeline.data.bean.Poi;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SearchPoiAdapter extends BaseRecyclerViewAdapter<Poi> {

    public SearchPoiAdapter() {
        super(R.layout.item_poi, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, Poi item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        super.convert(holder, item);
        TextView tvName = (TextView) holder.getView(R.id.tvName);
        String string = item.getId();
        // An item with the POI_INVISIBLE_ID id shows the unknown-address text instead of its name.
        if (Intrinsics.areEqual(string, "POI_INVISIBLE_ID")) {
            string = getContext().getString(R.string.address_unknow);
        } else {
            string = item.getName();
        }
        tvName.setText(string);
        if (item.isCommonAddress()) {
            tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 
            PoiIconMap.iconForCode(item.getIcon()), 0);
        } else {
            // The end drawable is cleared so that a reused row does not keep the icon of an
            // earlier common address.
            tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        String distText;
        Double doubleOrNull = StringsKt.toDoubleOrNull(item.getDistance());
        // An unparsable distance counts as 0.0, so "abc" and "3" both show "<10", while "45" is
        // shown as is.
        if ((doubleOrNull != null ? doubleOrNull.doubleValue() : 0.0) < 10) {
            distText = "<10";
        } else {
            distText = item.getDistance();
        }
        holder.setText(R.id.tvDistanceAddress, getContext().getString(R.string.poi_distance_address, distText, item.getAddress()));
        CharSequence address = item.getAddress();
        // The line is hidden when the address is null or empty, even though its text was already
        // set above.
        holder.setGone(R.id.tvDistanceAddress, address == null || address.length() == 0);
        // The tick is hidden for every search result, whatever the item's select flag says.
        holder.setGone(R.id.ivSelect, true);
    }
}
