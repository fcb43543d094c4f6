/*
 * LinearLayout that can observe a lifecycle and exposes a tag string through getTAG; it holds no
 * other state.
 */
package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;

public final class HomeFooterView extends LinearLayout implements androidx.lifecycle.LifecycleObserver {
    private String tag;

    public final String getTAG() {
        return tag;
    }

    protected HomeFooterView(Context context) {
        super(context);
    }
}
