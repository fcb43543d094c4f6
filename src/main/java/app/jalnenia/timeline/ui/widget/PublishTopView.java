/*
 * A full-screen overlay whose top panel slides down from above the status bar, with record, photo
 * and close buttons bouncing in over a root that fades in. show and hide animate the same two
 * views in opposite directions and keep the shown flag. The constructor sets up the hidden
 * starting state that those animations assume. Tapping the root or close hides the panel; photo
 * and record hide it first and then notify the optional PublishListener.
 */
package app.jalnenia.timeline.ui.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.user.SimpleAnimatorListener;
import app.jalnenia.timeline.util.CommonUtilsKt;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import kotlin.Unit;

import java.util.HashMap;

public final class PublishTopView extends FrameLayout {
    /**
     * Optional; while null, photo and record clicks only hide the panel.
     */
    private PublishListener listener;
    /**
     * Distance the panel sits above its resting place while hidden: status bar height plus 110 dp,
     * fixed at construction.
     */
    private final float topOffset;
    private boolean shown;
    private HashMap viewCache;

    public final boolean isShowing() {
        return this.shown;
    }

    public final void setOnPublishTopViewClickListener(PublishTopView.PublishListener listener) {
        this.listener = listener;
    }

    public final void show() {
        this.findCachedViewById(R.id.flRoot).animate().alpha((float) 1);
        // Visibility is set when the slide starts, so the view is visible for the whole animation;
        // setListener replaces any listener that hide left on this animator.
        this.findCachedViewById(R.id.clParent).animate().translationY((float) 0).setListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                PublishTopView.this.setVisibility(View.VISIBLE);
            }
        });
        // Delays of 0, 50 and 100 ms make the buttons drop in one after another.
        YoYo.with(Techniques.BounceInDown).playOn((TextView) this.findCachedViewById(R.id.tvRecord));
        YoYo.with(Techniques.BounceInDown).delay(50L).playOn((TextView) this.findCachedViewById(R.id.tvPhoto));
        YoYo.with(Techniques.BounceInDown).delay(100L).playOn((TextView) this.findCachedViewById(R.id.tvClose));
        // Set at once rather than when the animation ends, so isShowing reports the requested
        // state even mid-animation.
        this.shown = true;
    }

    public final void hide() {
        this.findCachedViewById(R.id.flRoot).animate().alpha(0f);
        this.findCachedViewById(R.id.clParent).animate().translationY(-this.topOffset).setListener((new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // INVISIBLE only after the slide finishes, so the panel stays drawn while moving
                // out and remains laid out for the next show.
                PublishTopView.this.setVisibility(View.INVISIBLE);
            }
        }));
        this.shown = false;
    }

    // Kotlin default-argument constructor: bits 2 and 4 of mask select the default attrs and style.
    public PublishTopView(Context context, AttributeSet attrs, int defStyleAttr, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public PublishTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_publish, this);
        // The top padding pushes the panel content below the status bar.
        int statusBarHeight = CommonUtilsKt.getStatusBarHeight(context);
        ((ConstraintLayout) findCachedViewById(R.id.clParent)).setPadding(0, statusBarHeight, 0, 0);
        // Example: if getStatusBarHeight returns 72 and dpToPx(110) returns 330, the panel starts
        // 402 px above its place and hide slides it back there.
        this.topOffset = (float) statusBarHeight + CommonUtilsKt.dpToPx(110);
        ConstraintLayout clParent = (ConstraintLayout) findCachedViewById(R.id.clParent);
        clParent.setTranslationY(-this.topOffset);
        // This start state matches hide's end state (INVISIBLE, root transparent, panel offset
        // upward), so the first show animates from the same place as later ones.
        this.setVisibility(View.INVISIBLE);
        FrameLayout flRoot = (FrameLayout) findCachedViewById(R.id.flRoot);
        flRoot.setAlpha(0f);
        FrameLayout flRoot1 = (FrameLayout) findCachedViewById(R.id.flRoot);
        CommonUtilsKt.setOnClick(flRoot1, it -> {
            PublishTopView.this.hide();
            return Unit.INSTANCE;
        });
        TextView tvClose = (TextView) findCachedViewById(R.id.tvClose);
        CommonUtilsKt.setOnClick(tvClose, it -> {
            PublishTopView.this.hide();
            return Unit.INSTANCE;
        });
        TextView tvPhoto = (TextView) findCachedViewById(R.id.tvPhoto);
        CommonUtilsKt.setOnClick(tvPhoto, it -> {
            PublishTopView.this.hide();
            // Read at click time, so a listener set after construction is still used.
            PublishTopView.PublishListener tmp = PublishTopView.this.listener;
            if (tmp != null) {
                tmp.onPhotoClick();
            }
            return Unit.INSTANCE;
        });
        TextView tvRecord = (TextView) findCachedViewById(R.id.tvRecord);
        CommonUtilsKt.setOnClick(tvRecord, it -> {
            PublishTopView.this.hide();
            PublishTopView.PublishListener tmp = PublishTopView.this.listener;
            if (tmp != null) {
                tmp.onRecordClick();
            }
            return Unit.INSTANCE;
        });
    }

    // Looks views up once and caches them by id.
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Absent ids store null, which reads back as a miss, so they are searched again on every
        // call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * 点击事件监听
     */
    public interface PublishListener {
        void onPhotoClick();

        void onRecordClick();
    }
}
