/*
 * Shows an overlay with a round button and three labels that slides and fades in on open() and out
 * on close(). Each of open and close builds a new AnimatorSet in the shared animatorSet field and
 * refuses to start while the previous one is still running, so calls made during an animation are
 * dropped. The opened flag changes as soon as an animation starts, not when it ends.
 * cancelAndReset stops any running set and puts the views back in the hidden state built by
 * resetViews.
 */
package app.jalnenia.timeline.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.user.SimpleAnimatorListener;
import app.jalnenia.timeline.util.CommonUtilsKt;

import java.util.HashMap;

public final class PublishView extends FrameLayout {

    /**
     * Set once from the screen width. resetViews parks the labels at the full width, while the
     * animators slide between a quarter of it and 0; for a width of 1080 the labels move between
     * 270 and 0.
     */
    private final float translationOffset;

    /**
     * Flips when open or close starts its animation, not when it finishes, so isOpen can report
     * true while the overlay is still fading in.
     */
    private boolean opened;

    /**
     * Replaced by each open and close call; isRunning on the current set is the only guard against
     * overlapping animations.
     */
    private AnimatorSet animatorSet;

    private HashMap viewCache;

    public PublishView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animatorSet = new AnimatorSet();
        FrameLayout.inflate(context, R.layout.view_publish, this);
        // Must be assigned before resetViews, which reads it to place the labels.
        translationOffset = CommonUtilsKt.getScreenWidth(context);
        resetViews();
    }

    /**
     * Fades between 0 and 1 over 200 ms, starting after startDelay.
     */
    private final ObjectAnimator alphaAnimator(View view, long startDelay, boolean open) {
        ObjectAnimator result;
        if(open)
        {
            result = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F});
        }
        else
        {
            result = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0F, 0.0F});
        }

        ObjectAnimator animator = result;
        animator.setStartDelay(startDelay);
        animator.setDuration(200L);
        return animator;
    }

    /**
     * Scales horizontally between 0.3 and 1 over 100 ms; open sets the pivot so the background
     * grows from its right edge.
     */
    private final ObjectAnimator scaleXAnimator(View view, long startDelay, boolean open) {
        ObjectAnimator result;
        if(open)
        {
            result = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.3F, 1.0F});
        }
        else
        {
            result = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0F, 0.3F});
        }

        ObjectAnimator animator = result;
        animator.setStartDelay(startDelay);
        animator.setDuration(100);
        return animator;
    }

    /**
     * Slides between a quarter of translationOffset and 0 over 200 ms, leftward on open and
     * rightward on close.
     */
    private final ObjectAnimator translationXAnimator(View view, long startDelay, boolean open) {
        ObjectAnimator result;
        if(open)
        {
            result = ObjectAnimator.ofFloat(view, "translationX", new float[]{this.translationOffset / 4, 0.0F});
        }
        else
        {
            result = ObjectAnimator.ofFloat(view, "translationX", new float[]{0.0F, this.translationOffset / 4});
        }

        ObjectAnimator animator = result;
        animator.setStartDelay(startDelay);
        animator.setDuration(200);
        return animator;
    }

    // Hides the view and moves the labels out by the full offset.
    private final void resetViews() {
        // INVISIBLE, so the view still takes its layout space while hidden.
        this.setVisibility(View.INVISIBLE);
        TextView textView = (TextView)this.findViewCached(R.id.tvClose);
        textView.setTranslationX(this.translationOffset);
        textView = (TextView)this.findViewCached(R.id.tvPhoto);
        textView.setTranslationX(this.translationOffset);
        textView = (TextView)this.findViewCached(R.id.tvRecord);
        textView.setTranslationX(this.translationOffset);
        ((ImageView)this.findViewCached(R.id.ivClose)).setImageResource(R.drawable.icon_top_add);
    }

    /**
     * The cast is unchecked, so a wrong type surfaces as a ClassCastException at the caller's
     * assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewCached(int id) {
        if (this.viewCache == null)
        {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return (T) view;
    }

    public final void cancelAndReset() {
        // Cancelling also runs the set's end callbacks, so a cancelled close still makes the view
        // invisible.
        if (this.animatorSet.isRunning()) {
            this.animatorSet.cancel();
        }
        this.opened = false;
        ((ImageView)this.findViewCached(R.id.ivClose)).setRotation(0.0F);
        this.resetViews();
    }

    public final void close() {
        // A close requested while open is still animating is ignored, and opened stays true.
        if (animatorSet.isRunning()) {
            return;
        }
        this.opened = false;
        animatorSet = new AnimatorSet();
        ImageView closeImage = (ImageView)this.findViewCached(R.id.ivClose);
        ObjectAnimator closeImageAnimator = ObjectAnimator.ofFloat(closeImage, "rotation", new float[]{-45.0F, 0.0F});
        closeImageAnimator.setDuration(200L);
        // Reverse stagger: the first label leaves at 0 ms, the second at 100 ms and the third at
        // 200 ms, each over 200 ms, and the background shrinks from 200 to 300 ms, so the whole
        // set ends after about 400 ms.
        animatorSet.playTogether(new Animator[] { closeImageAnimator, this.translationXAnimator((TextView)this.findViewCached(R.id.tvClose), 0L, false), this.alphaAnimator((TextView)this.findViewCached(R.id.tvClose), 0L, false), this.translationXAnimator((TextView)this.findViewCached(R.id.tvPhoto), 100L, false), this.alphaAnimator((TextView)this.findViewCached(R.id.tvPhoto), 100L, false), this.translationXAnimator((TextView)this.findViewCached(R.id.tvRecord), 200L, false), this.alphaAnimator((TextView)this.findViewCached(R.id.tvRecord), 200L, false), this.scaleXAnimator(this.findViewCached(R.id.vPublishBg), 200L, false) });
        animatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hides the view only after every child animation has finished, so the exit
                // remains visible.
                setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ((ImageView)findViewCached(R.id.ivClose)).setImageResource(R.drawable.icon_top_add);
            }
        });
        animatorSet.start();
    }

    public final boolean isOpen() {
        return this.opened;
    }

    public final void open() {
        if (animatorSet.isRunning()) {
            return;
        }
        opened = true;
        View publishBg = this.findViewCached(R.id.vPublishBg);
        View background = this.findViewCached(R.id.vPublishBg);
        // publishBg and background are the same view; putting the pivot at its width makes the
        // scale grow leftward from the right edge.
        publishBg.setPivotX(background.getWidth());
        animatorSet = new AnimatorSet();
        ImageView closeImage = (ImageView)this.findViewCached(R.id.ivClose);
        // The button rotates over 400 ms, twice the 200 ms that close uses to turn it back.
        ObjectAnimator closeImageAnimator = ObjectAnimator.ofFloat(closeImage, "rotation", (float)0, (float)-45);
        closeImageAnimator.setDuration(400L);
        // The background scales from 0 to 100 ms, then the labels enter at 100, 200 and 300 ms,
        // each over 200 ms, so the set ends after about 500 ms.
        animatorSet.playTogether(new Animator[]
        {
            closeImageAnimator, this.scaleXAnimator(this.findViewCached(R.id.vPublishBg), 0L, true), this.translationXAnimator((TextView)this.findViewCached(R.id.tvClose), 100L, true), this.alphaAnimator((TextView)this.findViewCached(R.id.tvClose), 100L, true), this.translationXAnimator((TextView)this.findViewCached(R.id.tvPhoto), 200L, true), this.alphaAnimator((TextView)this.findViewCached(R.id.tvPhoto), 200L, true), this.translationXAnimator((TextView)this.findViewCached(R.id.tvRecord), 300L, true), this.alphaAnimator((TextView)this.findViewCached(R.id.tvRecord), 300L, true)
        });
        animatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The view must be shown at the start, or the entering animations would run
                // unseen.
                setVisibility(View.VISIBLE);
                ((ImageView)findViewCached(R.id.ivClose)).setImageResource(R.drawable.icon_top_done);
            }
        });
        animatorSet.start();
    }
}
