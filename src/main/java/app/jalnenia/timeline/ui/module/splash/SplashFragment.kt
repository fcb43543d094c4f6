/*
 * Plays the Lottie splash animation and, when it finishes, asks the hosting SplashActivity to show
 * the user guide. The fragment registers itself as the animation listener in initView and
 * unregisters it in onDestroyView.
 */
package app.jalnenia.timeline.ui.module.splash

import android.animation.Animator
import app.jalnenia.timeline.R
import app.jalnenia.timeline.ui.base.BaseFragment
import com.airbnb.lottie.LottieAnimationView

/**
 * Splash Fragment with Lottie animation
 * 带有Lottie动画的启动页面Fragment
 *
 * Features:
 * - Lottie animation playback
 * - Auto-trigger user guide after animation
 * 功能：
 * - Lottie动画播放
 * - 动画结束后自动触发用户引导
 */
class SplashFragment : BaseFragment(), Animator.AnimatorListener {

    companion object {
        fun newInstance() = SplashFragment()
    }

    override fun getLayoutId(): Int = R.layout.main_fragment_splash

    override fun initView() {
        requireView().findViewById<LottieAnimationView>(R.id.lavSplashAnimation).run {
            addAnimatorListener(this@SplashFragment)
            playAnimation()
        }
    }

    override fun onAnimationStart(animation: Animator?) {

    }

    /**
     * Requires the host to be SplashActivity; under any other activity this cast throws.
     */
    override fun onAnimationEnd(animation: Animator?) {
        (requireActivity() as SplashActivity).showUserGuide()
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onDestroyView() {
        requireView().findViewById<LottieAnimationView>(R.id.lavSplashAnimation).run {
            // The listener is removed before cancelling. An Animator reports end after cancel, and
            // otherwise that would call showUserGuide while this view is being destroyed.
            removeAnimatorListener(this@SplashFragment)
            cancelAnimation()
        }
        super.onDestroyView()
    }
}
