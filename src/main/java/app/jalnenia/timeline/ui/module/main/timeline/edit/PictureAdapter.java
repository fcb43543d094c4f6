package app.jalnenia.timeline.ui.module.main.timeline.edit;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.data.bean.Picture;
import app.jalnenia.timeline.image.ImageLoader;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import e.f.a.c.a.b_2;
import e.f.a.c.a.k.d_2;

import java.util.ArrayList;

public final class PictureAdapter extends b_2<Picture, BaseViewHolder> implements d_2 {

    public PictureAdapter(ArrayList<Picture> pictures) {
        super(R.layout.item_picture_card, pictures);
    }


    @Override
    protected void W(BaseViewHolder helper, Picture item) {
        // Runs on every bind. The checkbox is reset each time because holders are recycled.
        View picView = helper.getView(R.id.ivPic);
        ImageLoader.loadImageDefaults(ImageLoader.INSTANCE, (ImageView) picView, item.getImagePath(), 0, null, 0, null, false, null, 252, null);
        View checkBoxView = helper.getView(R.id.checkBox);
        ((CheckBox) checkBoxView).setChecked(item.isUploadedOss());
    }
}
