/*
 * Binds each Picture to a card with its image, loaded from getResolvedPath with a center-crop
 * transform, and a checkbox showing isUploadedOss. Implementing DraggableModule enables the
 * adapter library's drag-to-reorder support for these cards.
 */
package app.jalnenia.timeline.ui.module.main.timeline.edit;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.data.bean.Picture;
import app.jalnenia.timeline.image.ImageLoader;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

public final class PictureAdapter extends BaseQuickAdapter<Picture, BaseViewHolder> implements DraggableModule {

    public PictureAdapter(ArrayList<Picture> pictures) {
        super(R.layout.item_picture_card, pictures);
    }


    @Override
    protected void convert(BaseViewHolder helper, Picture item) {
        View picView = helper.getView(R.id.ivPic);
        ImageLoader.INSTANCE.loadInto((ImageView) picView, item.getResolvedPath(), R.color.light_grey, null, R.color.light_grey, RequestOptions.centerCropTransform(), true, null);
        // setChecked runs on every bind, so a recycled card never keeps another picture's checkbox
        // state.
        View checkBoxView = helper.getView(R.id.checkBox);
        ((CheckBox) checkBoxView).setChecked(item.isUploadedOss());
    }
}
