/*
 * Binds CommonAddressSection items to two layouts, one for header rows and one for item rows. A
 * header shows a title and tips. An item row shows one of three panels: a recommendation, an empty
 * placeholder when the section has no address, or the address itself. When the address is shown,
 * its status picks the text colour and the icon tint. The activity fills the adapter through
 * setList and handles its clicks.
 */
package app.jalnenia.timeline.ui.module.main.timeline.commonaddress;

import android.view.View;
import app.jalnenia.timeline.R;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.jalnenia.timeline.common.PoiIconMap;
import app.jalnenia.timeline.data.bean.CommonAddress;
import app.jalnenia.timeline.data.bean.CommonAddressSection;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 常用地址列表Adapter
 */
public final class CommonAddressAdapter extends BaseSectionQuickAdapter<CommonAddressSection, BaseViewHolder> {
    public CommonAddressAdapter(List<CommonAddressSection> list) {
        // The first layout is used for header sections and the second for normal rows. The list
        // may be null, as AdapterInitializer passes.
        super(R.layout.item_common_address_header, R.layout.item_common_address, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommonAddressSection commonAddressSection) {
        TextView nameTextView = (TextView) baseViewHolder.getView(R.id.nameTextView);
        TextView addressTextView = (TextView) baseViewHolder.getView(R.id.addressTextView);
        LinearLayout addressLayout = (LinearLayout) baseViewHolder.getView(R.id.childLayout);
        ConstraintLayout recommendLayout = (ConstraintLayout) baseViewHolder.getView(R.id.recommendLayout);
        FrameLayout emptyLayout = (FrameLayout) baseViewHolder.getView(R.id.emptyLayout);
        ImageView iconImageView = (ImageView) baseViewHolder.getView(R.id.iconImageView);
        // The panels exclude each other: showRecommend takes priority, and after it a null address
        // selects the empty panel. Every branch sets all three visibilities because holders are
        // reused for other rows.
        if (commonAddressSection.getShowRecommend()) {
            recommendLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        } else if (commonAddressSection.getCommonAddress() == null) {
            addressLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            recommendLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.GONE);
            CommonAddress nameAddress = commonAddressSection.getCommonAddress();
            nameTextView.setText(nameAddress.getName());
            CommonAddress detailAddress = commonAddressSection.getCommonAddress();
            addressTextView.setText(detailAddress.getAddress());
            CommonAddress statusAddress = commonAddressSection.getCommonAddress();
            // Status 0 draws the name and address in the enabled colour and tints the icon
            // text_primary. Any other status uses address_disabled_text for the text and the icon
            // alike.
            if (statusAddress.getStatus() == 0) {
                nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.address_enabled_text));
                addressTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.address_enabled_text));
                // The address's icon field is the key into PoiIconMap's category map, and when the
                // key has no entry the image view is left unchanged.
                Integer icon = PoiIconMap.INSTANCE.getCategoryCodeIcons().get(commonAddressSection.getCommonAddress().getIcon());
                if (icon != null) {
                    iconImageView.setImageResource(icon.intValue());
                    iconImageView.setColorFilter(getContext().getResources().getColor(R.color.text_primary));
                }
            } else {
                nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.address_disabled_text));
                addressTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.address_disabled_text));
                Integer icon = PoiIconMap.INSTANCE.getCategoryCodeIcons().get(commonAddressSection.getCommonAddress().getIcon());
                if (icon != null) {
                    iconImageView.setImageResource(icon.intValue());
                    iconImageView.setColorFilter(getContext().getResources().getColor(R.color.address_disabled_text));
                }
            }
            // These sizes are applied in code on every bind of an address row.
            nameTextView.setTextSize(16.0f);
            addressTextView.setTextSize(12.0f);
        }
    }

    @Override
    protected void convertHeader(BaseViewHolder baseViewHolder, CommonAddressSection commonAddressSection) {
        baseViewHolder.setText(R.id.titleTextView, commonAddressSection.getHeaderTitle());
        baseViewHolder.setText(R.id.tipsTextView, commonAddressSection.getHeaderTips());
        // Only the header at layout position 0 hides its placeholder and title and keeps the tips.
        // Every other header makes both visible again, which is needed because holders are reused.
        if (baseViewHolder.getLayoutPosition() == 0) {
            baseViewHolder.setGone(R.id.placeholderView, true);
            baseViewHolder.setGone(R.id.titleTextView, true);
            return;
        }
        baseViewHolder.setVisible(R.id.placeholderView, true);
        baseViewHolder.setVisible(R.id.titleTextView, true);
    }
}
