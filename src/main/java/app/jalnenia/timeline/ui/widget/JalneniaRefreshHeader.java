/*
 * Pull-to-refresh header for the smart refresh layout that drives one Lottie animation. While the
 * user pulls, onMoving scrubs frames 0 to 58 by drag percent. On Refreshing, onStateChanged
 * narrows playback to frames 58 to 164, onStartAnimator plays that range and onFinish pauses it.
 * Entering PullDownToRefresh or RefreshFinish restores the 0 to 58 range for the next pull.
 */
package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.jalnenia.timeline.R;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import java.util.HashMap;

public final class JalneniaRefreshHeader extends LinearLayout implements RefreshHeader {
    private HashMap findViewCache;

    @Override
    public SpinnerStyle getSpinnerStyle() {
        SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
        return spinnerStyle;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * Pausing leaves the current frame showing; 0 is returned as the finish time.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        ((LottieAnimationView)this.findCachedViewById(R.id.lavLoading)).pauseAnimation();
        return 0;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        LottieAnimationView lavLoading = (LottieAnimationView)this.findCachedViewById(R.id.lavLoading);
        // The drag percent is capped at 1, scaled to 58 and truncated: 0.5 gives frame 29, and any
        // overshoot such as 1.4 stays on 58.
        lavLoading.setFrame((int)(Math.min(1.0F, percent) * (float)58));
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        ((LottieAnimationView)this.findCachedViewById(R.id.lavLoading)).playAnimation();
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States other than the three handled here leave the frame range as it was.
        if (newState != RefreshState.PullDownToRefresh && newState != RefreshState.RefreshFinish) {
            if (newState == RefreshState.Refreshing) {
                ((LottieAnimationView)this.findCachedViewById(R.id.lavLoading)).setMinAndMaxFrame(58, 164);
            }
        } else {
            ((LottieAnimationView)this.findCachedViewById(R.id.lavLoading)).setMinAndMaxFrame(0, 58);
        }

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public View getView() {
        // The header itself is the view the refresh layout places.
        return (View) this;
    }

    public JalneniaRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JalneniaRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout.inflate(context, R.layout.layout_jalnenia_header, this);
    }

    /**
     * Caches child lookups by id in a map created on first use; ids that resolve to null are
     * looked up again each time.
     */
    public View findCachedViewById(int paramInt) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }

        View view = (View)this.findViewCache.get(paramInt);
        if (view == null) {
            view = this.findViewById(paramInt);
            this.findViewCache.put(paramInt, view);
        }

        return view;
    }
}
