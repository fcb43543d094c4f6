/*
 * Adapter that shows one icon per category-code string. The item equal to selectedItem is drawn on
 * a round themed background with a white tint, and every other item gets a gray background and
 * gray tint. setSelectedItem changes the selection and redraws all rows.
 */
package app.jalnenia.timeline.ui.dialog;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.common.PoiIconMap;

import java.util.List;
import java.util.Objects;

/**
 * 常用地点图标选择适配器
 */
public final class AddressIconAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private String selectedItem;
    public AddressIconAdapter(  List<String> list,   String select) {
        super(R.layout.item_address_icon, list);
        this.selectedItem = select;
    }

    @Override
    protected void convert(  BaseViewHolder helper,   String item) {
        ImageView iconIv = (ImageView) helper.getView(R.id.iv_icon);
        // Objects.equals avoids a null check. For example, with selection "A" and items ["A","B"],
        // only "A" is highlighted; a null selection highlights no non-null item.
        if (Objects.equals(selectedItem, item)) {
            iconIv.setBackgroundResource(R.drawable.shape_round_bg_theta_2dp_circle);
            // The item string is the key into PoiIconMap's category-code icon map, so each item is
            // expected to be a key of that map.
            iconIv.setImageResource(PoiIconMap.INSTANCE.getCategoryCodeIcons().get(item));
            iconIv.setColorFilter(getContext().getResources().getColor(R.color.white));
        } else {
            iconIv.setBackgroundResource(R.color.gray_bl);
            iconIv.setImageResource(PoiIconMap.INSTANCE.getCategoryCodeIcons().get(item));
            iconIv.setColorFilter(getContext().getResources().getColor(R.color.gray_aep));
        }

    }
    public final void setSelectedItem(  String select) {
        this.selectedItem = select;
        // Every row is rebound, because both the previously selected icon and the new one have to
        // repaint.
        notifyDataSetChanged();
    }

}
