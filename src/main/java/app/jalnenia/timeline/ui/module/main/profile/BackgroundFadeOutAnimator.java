/*
 * Mirror of the fade-in: animates backgroundColor from the parsed ARGB color down to 0, fully
 * transparent, interpolating each channel through ofArgb.
 */
package app.jalnenia.timeline.ui.module.main.profile;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public final class BackgroundFadeOutAnimator extends BaseViewAnimator {
    BackgroundFadeOutAnimator() {}

    @Override
    protected void prepare(View target) {
        this.getAnimatorAgent().playTogether(ObjectAnimator.ofArgb(target, "backgroundColor", new int[]{Color.parseColor("#1A4F75F1"), 0}));
    }
}
