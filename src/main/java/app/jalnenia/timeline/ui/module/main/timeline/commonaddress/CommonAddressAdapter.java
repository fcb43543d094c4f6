package app.jalnenia.timeline.ui.module.main.timeline.commonaddress;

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
    /**
     * The layout ids are fixed here; data arrives later through the activity.
     */
    public CommonAddressAdapter(List<CommonAddressSection> list) {
        super(2131492999, 2131492998, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommonAddressSection commonAddressSection) {
        TextView nameTextView = (TextView) baseViewHolder.getView(2131296846);
        TextView addressTextView = (TextView) baseViewHolder.getView(2131296336);
        LinearLayout addressLayout = (LinearLayout) baseViewHolder.getView(2131296428);
        ConstraintLayout recommendLayout = (ConstraintLayout) baseViewHolder.getView(2131296929);
        FrameLayout emptyLayout = (FrameLayout) baseViewHolder.getView(2131296537);
        ImageView iconImageView = (ImageView) baseViewHolder.getView(2131296639);
        // Exactly one of the three layouts is visible per row. The recommend flag wins even when
        // an address is present, because holders are reused and each branch must reset all three.
        if (commonAddressSection.getShowRecommend()) {
            recommendLayout.setVisibility(0);
            addressLayout.setVisibility(8);
            emptyLayout.setVisibility(8);
        } else if (commonAddressSection.getCommonAddress() == null) {
            addressLayout.setVisibility(8);
            emptyLayout.setVisibility(0);
            recommendLayout.setVisibility(8);
        } else {
            addressLayout.setVisibility(0);
            emptyLayout.setVisibility(8);
            recommendLayout.setVisibility(8);
            CommonAddress nameAddress = commonAddressSection.getCommonAddress();
            nameTextView.setText(nameAddress.getName());
            CommonAddress detailAddress = commonAddressSection.getCommonAddress();
            addressTextView.setText(detailAddress.getAddress());
            CommonAddress statusAddress = commonAddressSection.getCommonAddress();
            // Status 0 draws text and icon in one colour pair; every other status uses a single
            // shared colour.
            if (statusAddress.getStatus() == 0) {
                nameTextView.setTextColor(ContextCompat.getColor(getContext(), 2131099989));
                addressTextView.setTextColor(ContextCompat.getColor(getContext(), 2131099989));
                // An icon code missing from the map leaves the image view as it was.
                Integer icon = PoiIconMap.INSTANCE.getCategoryCodeIcons().get(commonAddressSection.getCommonAddress().getIcon());
                if (icon != null) {
                    iconImageView.setImageResource(icon.intValue());
                    iconImageView.setColorFilter(getContext().getResources().getColor(2131099963));
                }
            } else {
                nameTextView.setTextColor(ContextCompat.getColor(getContext(), 2131099913));
                addressTextView.setTextColor(ContextCompat.getColor(getContext(), 2131099913));
                Integer icon = PoiIconMap.INSTANCE.getCategoryCodeIcons().get(commonAddressSection.getCommonAddress().getIcon());
                if (icon != null) {
                    iconImageView.setImageResource(icon.intValue());
                    iconImageView.setColorFilter(getContext().getResources().getColor(2131099913));
                }
            }
            // Sizes are set on every bind so a reused holder always gets the same sizes.
            nameTextView.setTextSize(16.0f);
            addressTextView.setTextSize(12.0f);
        }
    }

    @Override
    protected void convertHeader(BaseViewHolder baseViewHolder, CommonAddressSection commonAddressSection) {
        baseViewHolder.setText(2131297153, commonAddressSection.getHeaderTitle());
        baseViewHolder.setText(2131297150, commonAddressSection.getHeaderTips());
        // The header at position 0 hides these two views. Later headers must show them again,
        // because a holder hidden at position 0 can be reused further down.
        if (baseViewHolder.getLayoutPosition() == 0) {
            baseViewHolder.setGone(2131296899, true);
            baseViewHolder.setGone(2131297153, true);
            return;
        }
        baseViewHolder.setVisible(2131296899, true);
        baseViewHolder.setVisible(2131297153, true);
    }
}
