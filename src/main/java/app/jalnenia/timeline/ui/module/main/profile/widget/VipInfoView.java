/*
 * Card that shows the user's membership state. refresh reads the user through
 * UserLoader.Companion.getInstance and picks one of three bind methods: active member, lapsed
 * member or non-member. Each bind method writes the same three views (title, summary and action
 * text), so the state bound last is what shows. The constructor only inflates the layout, so
 * refresh must be called to fill the card and called again after the state changes.
 */
package app.jalnenia.timeline.ui.module.main.profile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.ui.widget.richtext.RichTextView;
import app.jalnenia.timeline.user.UserLoader;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VipInfoView extends FrameLayout {

    /**
     * Maps view ids to views found by findCachedView; it is created on the first lookup.
     */
    private HashMap viewCache;

    public VipInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation only; the texts stay as the layout defines them until refresh runs.
        LayoutInflater.from(context).inflate(R.layout.view_vip_info, this);
    }

    public VipInfoView(Context context, AttributeSet attrs) {
        // Mask 4 replaces defStyleAttr with 0 and keeps attrs.
        this(context, attrs, 0, 4, null);
    }

    // Default-arguments constructor: mask bit 2 defaults attrs, bit 4 defaults defStyleAttr
    public VipInfoView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * isVip is checked before isVipExpired, so a user for whom both report true is shown as
     * active. The non-member text is bound only when neither is true.
     */
    public final void refresh() {
        UserLoader.Companion instanceProvider = UserLoader.Companion;
        Context context = this.getContext();
        UserLoader userLoader = instanceProvider.getInstance(context);
        if (userLoader.isVip()) {
            this.bindVipInfo();
        } else {
            context = this.getContext();
            userLoader = instanceProvider.getInstance(context);
            if (userLoader.isVipExpired()) {
                this.bindExpiredVipInfo();
            } else {
                this.bindNonVipInfo();
            }
        }
    }

    private final void bindVipInfo() {
        UserLoader.Companion instanceProvider = UserLoader.Companion;
        RichTextView richTextView = (RichTextView) this.findCachedView(R.id.rtvTitle);

        // Arguments are positional: used space fills the first format argument of the title and
        // available space the second.
        Object[] args = new Object[2];
        Context context = this.getContext();
        args[0] = instanceProvider.getInstance(context).getUsedSpaceText();
        context = this.getContext();
        args[1] = instanceProvider.getInstance(context).getAvailableSpaceText();
        richTextView.setFormattedRichText(R.string.vip_info_title, args);
        richTextView = (RichTextView) this.findCachedView(R.id.rtvSummary);

        args = new Object[1];
        context = this.getContext();
        // The expiry date arrives already formatted as year, month and day separated by slashes,
        // and fills the summary's single format argument.
        args[0] = instanceProvider.getInstance(context).getExpireDate("yyyy/MM/dd");
        richTextView.setFormattedRichText(R.string.vip_info_summary, args);
        TextView tvAction = (TextView) this.findCachedView(R.id.tvAction);
        tvAction.setText(R.string.vip_action);
    }

    private final void bindExpiredVipInfo() {
        RichTextView richTextView = (RichTextView) this.findCachedView(R.id.rtvTitle);
        richTextView.setRichText(R.string.vip_expired_title);
        richTextView = (RichTextView) this.findCachedView(R.id.rtvSummary);

        Object[] args = new Object[1];
        UserLoader.Companion instanceProvider = UserLoader.Companion;
        Context context = this.getContext();
        // The number of expired days is the single format argument of the lapsed summary.
        args[0] = instanceProvider.getInstance(context).getExpiredDays();
        richTextView.setFormattedRichText(R.string.vip_expired_summary, args);
        TextView tvAction = (TextView) this.findCachedView(R.id.tvAction);
        tvAction.setText(R.string.vip_expired_action);
    }

    /**
     * All three texts here are fixed strings, so no format arguments are needed.
     */
    private final void bindNonVipInfo() {
        RichTextView richTextView = (RichTextView) this.findCachedView(R.id.rtvTitle);
        richTextView.setRichText(R.string.vip_none_title);
        richTextView = (RichTextView) this.findCachedView(R.id.rtvSummary);
        richTextView.setRichText(R.string.vip_none_summary);
        TextView tvAction = (TextView) this.findCachedView(R.id.tvAction);
        tvAction.setText(R.string.vip_none_action);
    }

    /**
     * Creates the map on first use. An id that is not found is stored as null and searched again
     * on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

}
