/*
 * Slide-down action bar with close, share and delete icons and a count title. The constructor pads
 * the panel below the status bar, moves it up by offset and hides the view. show and hide then
 * animate clParent's translation between -offset and 0 and switch this view's visibility around
 * the animation. One StateCallback receives all three icon clicks.
 */
package app.jalnenia.timeline.ui.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.user.SimpleAnimatorListener;
import app.jalnenia.timeline.util.CommonUtilsKt;

import java.util.HashMap;

public final class HomeShareView extends FrameLayout {
    private HashMap findViewCache;

    /**
     * Distance the panel travels: status bar height plus dpToPx(60); if the height is 72 and
     * dpToPx returns 180, the panel starts at translationY -252.
     */
    private final float offset;


    public final void hide() {
        ((ConstraintLayout) findCachedViewById(R.id.clParent)).animate().translationY(-offset)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Visibility changes only once the slide-up has finished, so the panel
                        // stays visible while it moves out.
                        setVisibility(View.INVISIBLE);
                    }
                });
    }

    public final void show() {
        ((ConstraintLayout) findCachedViewById(R.id.clParent)).animate()
                .translationY(0f)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Made visible when the animation starts, so the slide-in is seen from its
                        // first frame.
                        setVisibility(View.VISIBLE);
                    }
                });
    }

    public final void setTitleCount(int count) {
        TextView tvTitle = (TextView) findCachedViewById(R.id.tvTitle);
        tvTitle.setText(getContext().getString(R.string.text_select_title,count));
    }

    public final void setOnShareViewClickListener(StateCallback listener) {
        // Close calls cancel, share calls begin and delete calls finish, all on the same listener.
        CommonUtilsKt.setSafeClickListener((ImageView) findCachedViewById(R.id.ivCloseShare), new CloseClickHandler(listener));
        CommonUtilsKt.setSafeClickListener((ImageView) findCachedViewById(R.id.ivShare), new ShareClickHandler(listener));
        CommonUtilsKt.setSafeClickListener((ImageView) findCachedViewById(R.id.ivDelete), new DeleteClickHandler(listener));
    }

    public HomeShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FrameLayout.inflate(context, R.layout.view_home_share, this);

        // This height pads clParent's top so its content sits below the status bar, and it is also
        // part of offset.
        int height = CommonUtilsKt.getStatusBarHeight(context);
        ((ConstraintLayout) findCachedViewById(R.id.clParent)).setPadding(0,height,0,0);
        offset = height + CommonUtilsKt.dpToPx(60);
        ((ConstraintLayout) findCachedViewById(R.id.clParent)).setTranslationY(-offset);
        setVisibility(View.INVISIBLE);


    }

    public View findCachedViewById(int paramInt) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View localView1 = (View) this.findViewCache.get(paramInt);
        if (localView1 == null) {
            localView1 = findViewById(paramInt);
            this.findViewCache.put(paramInt, localView1);
        }
        return localView1;
    }
}
