/*
 * Shows a password-strength hint whose icon, text colour and message change with a strength level
 * from 0 to 3. The constructor inflates the layout into this view and then calls setLevel(0), so a
 * new instance always starts in the lowest state. setLevel finds the child views through
 * findViewCached, which keeps each looked-up view in a lazily created map so later calls skip
 * findViewById.
 */
package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.jalnenia.timeline.R;

import java.util.HashMap;

public final class PasswordTipsView extends ConstraintLayout {

    /**
     * Holds what View.inflate returned; with this view passed as the root, that is this view
     * itself, not a separate child.
     */
    private View contentView;

    /**
     * Raw map from the boxed view id to the found child view; it stays null until the first
     * findViewCached call.
     */
    private HashMap viewCache;

    public PasswordTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Adds the layout's children directly under this ConstraintLayout; they must exist before
        // setLevel runs below.
        View inflate = View.inflate(context, R.layout.view_password_tips, this);
        contentView = inflate;
        setLevel(0);
    }

    public final View getContentView() {
        return contentView;
    }

    public final void setContentView(View value) {
        contentView = value;
    }

    public final void setLevel(int level) {
        // Only 0 to 3 are handled; any other value leaves the icon, colour and text as they were.
        if(level == 0)
        {
            ((ImageView)this.findViewCached(R.id.iconImageView)).setImageResource(R.drawable.icon_password_low);
            ((TextView)this.findViewCached(R.id.textView)).setTextColor(getResources().getColor(R.color.colorLow));
            TextView textView = (TextView)this.findViewCached(R.id.textView);
            CharSequence text = this.getContext().getString(R.string.low_level_content);
            textView.setText(text);
        }
        else if(level == 1)
        {
            ((ImageView)this.findViewCached(R.id.iconImageView)).setImageResource(R.drawable.icon_paasword_middle);
            ((TextView)this.findViewCached(R.id.textView)).setTextColor(getResources().getColor(R.color.colorMiddle));
            TextView textView = (TextView)this.findViewCached(R.id.textView);
            CharSequence text = this.getContext().getString(R.string.mid_level_content);
            textView.setText(text);
        }
        else if(level == 2)
        {
            ((ImageView)this.findViewCached(R.id.iconImageView)).setImageResource(R.drawable.icon_password_high);
            ((TextView)this.findViewCached(R.id.textView)).setTextColor(getResources().getColor(R.color.colorHigh));
            TextView textView = (TextView)this.findViewCached(R.id.textView);
            CharSequence text = this.getContext().getString(R.string.high_level_content);
            textView.setText(text);
        }
        else if(level == 3)
        {
            ((ImageView)this.findViewCached(R.id.iconImageView)).setImageResource(R.drawable.icon_password_best);
            ((TextView)this.findViewCached(R.id.textView)).setTextColor(getResources().getColor(R.color.colorBest));
            TextView textView = (TextView)this.findViewCached(R.id.textView);
            CharSequence text = this.getContext().getString(R.string.best_level_content);
            textView.setText(text);
        }

        // Runs for every level, including unhandled ones, so the text is always set to 14 (in sp,
        // as setTextSize(float) uses).
        TextView textView = (TextView)this.findViewCached(R.id.textView);
        textView.setTextSize(14F);
    }

    public View findViewCached(int id) {
        if (this.viewCache == null)
        {
            this.viewCache = new HashMap();
        }

        // The int id is autoboxed as the key; if findViewById finds nothing, null is stored, and
        // since get then returns null the lookup is repeated on each call.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
