/*
 * Animates a view's backgroundColor from 0, which is fully transparent, to the parsed ARGB color,
 * interpolating each channel through ofArgb; callers set duration and delay.
 */
package app.jalnenia.timeline.ui.module.main.profile;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public final class BackgroundFadeInAnimator extends BaseViewAnimator {
    BackgroundFadeInAnimator() {}

    @Override
    protected void prepare(View target) {
        this.getAnimatorAgent().playTogether(ObjectAnimator.ofArgb(target, "backgroundColor", new int[]{0, Color.parseColor("#1A4F75F1")}));
    }
}
