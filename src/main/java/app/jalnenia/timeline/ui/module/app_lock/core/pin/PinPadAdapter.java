/*
 * Supplies the twelve keys of a three-by-four PIN pad and binds each to a button view whose look
 * depends on the kind of key.
 */
package app.jalnenia.timeline.ui.module.app_lock.core.pin;

import android.widget.TextView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class PinPadAdapter extends BaseRecyclerViewAdapter {
    public PinPadAdapter() {
        // The '-' key is neither a digit nor the special key, so bindKey hides it.
        super(R.layout.item_passcode_btn,
                CollectionsKt.listOf('1', '2', '3',
                                                                                        '4', '5', '6',
                                                                                        '7', '8', '9',
                                                                                        '-', '0', 'x'));
    }

    protected void bindKey(BaseViewHolder baseViewHolder, char key) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        super.convert(baseViewHolder, Character.valueOf(key));
        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_passcode_btn);
        boolean visible = PinKeys.instance.isDigit(key) || PinKeys.instance.isSpecialKey(key);
        // 0 and 8 are View.VISIBLE and View.GONE, so only digits and 'x' are shown.
        textView.setVisibility(visible ? 0 : 8);
        // Digits get the pad button background and their character as text; 'x' gets the other
        // background and no text.
        textView.setBackgroundResource(PinKeys.instance.isDigit(key) ? R.drawable.bc_passcode_btn : R.drawable.bc_btn);
        textView.setText(PinKeys.instance.isDigit(key) ? String.valueOf(key) : null);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object obj) {
        // The items are the Character values given to the constructor, so the cast holds for this
        // adapter's own list.
        bindKey(baseViewHolder, ((Character) obj).charValue());
    }
}
