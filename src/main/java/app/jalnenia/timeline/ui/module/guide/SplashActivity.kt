/*
 * Runs the launch screen: a Lottie splash animation either leads straight to the home screen or,
 * when the guide should be shown, opens an introduction followed by a chain of prompt cards. Each
 * card step hides the previous card, dims and shrinks the card just answered, and reveals the next
 * one with a flickering indicator; the single flickering animator is kept in flickerAnimator.
 * Choosing to log in or create an account grows a circular reveal over vClick and opens
 * LoginActivity with request code 1000. onActivityResult shrinks the circle again and, on success,
 * plays the star animation, the welcome text and then goHome. Work that is delayed runs in a
 * main-thread coroutine scope, which onDestroy cancels together with the flicker.
 */
package app.jalnenia.timeline.ui.module.guide

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.transition.TransitionManager
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.util.Pair
import app.jalnenia.timeline.R
import app.jalnenia.timeline.analytics.event.Analytics
import app.jalnenia.timeline.common.network.NetworkState
import app.jalnenia.timeline.common.util.DensityUtils
import app.jalnenia.timeline.common.util.KeyboardUtils
import app.jalnenia.timeline.data.prefs.AppSettings
import app.jalnenia.timeline.framework.base.activity.BaseActivity2
import app.jalnenia.timeline.ui.module.home.HomeActivity
import app.jalnenia.timeline.ui.module.loginandregister.login.LoginActivity
import app.jalnenia.timeline.ui.widget.adapter.AnimationAdapterWrapper
import com.airbnb.lottie.LottieAnimationView
import kotlinx.android.synthetic.main.activity_splash.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity2() {

    companion object {
        /**
         * Opens this screen with an explicit intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SplashActivity::class.java))
        }
    }

    /**
     * MainScope dispatches on the main thread, so its coroutines can touch views directly;
     * onDestroy cancels it so that pending delays do not fire after the activity is gone.
     */
    private val scope = MainScope()

    /**
     * 控制启动动画
     */
    private var showGuide = false

    override fun getLayoutResId(): Int {
        return R.layout.activity_splash
    }

    /**
     * Wires every listener first and only then calls judeShow, so the splash end listener already
     * exists when playback can start; that listener reads showGuide at the moment the animation
     * ends.
     */
    override fun initViews() {
        Analytics.EventLogger.logEvent(this,"OPEN_APP")

        // 初始化启动逻辑
        findViewById<LottieAnimationView>(R.id.lavSplashAnimation).g(object : Animator.AnimatorListener {
            // With the guide on, the introduction takes over; otherwise HomeActivity opens and
            // this activity finishes, so Back does not return to the splash.
            override fun onAnimationEnd(animation: Animator?) {
                if (showGuide) {
                    showIntroduce()
                    lavSplashAnimation.r()
                } else {
                    HomeActivity.start(this@SplashActivity)
                    finish()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

        })

        // A tap only counts once the introduction has finished (showIntroduce then makes vClick
        // clickable); the listener clears clickability right away so a second tap cannot run
        // transitionToHaveAccount again.
        vClick.setOnClickListener {
            vClick.isClickable = false
            transitionToHaveAccount()
        }

        // setOnClickListener makes a view clickable, so clickability is switched off again after
        // the listener is attached.
        vClick.isClickable = false

        btnNotHave.setOnClickListener {
            transitionToAskName()
            Analytics.EventLogger.logEvent(this,"ASK_ACC_NO")
        }

        btnConfirm.setOnClickListener {
            // The nickname is stored before the transition; transitionToCreateAccount then copies
            // the same field into tvNickName.
            etNickName.text?.let { AppSettings.saveNickName(it.toString()) }
            KeyboardUtils.hideKeyboard(etNickName)
            transitionToCreateAccount()
            Analytics.EventLogger.logEvent(this,"GUIDE_FILL_NAME")
        }

        btnHave.setOnClickListener {
            // btnHave and btnCreate both run the forward reveal without success, which opens
            // LoginActivity after 200 ms; the outcome arrives in onActivityResult.
            revealCircle(isForward = true, success = false)
            Analytics.EventLogger.logEvent(this,"ASK_ACC_YES")
        }

        btnCreate.setOnClickListener {
            revealCircle(isForward = true, success = false)
            Analytics.EventLogger.logEvent(this,"ASK_REG_CREATE")
        }

        btnNotCreate.setOnClickListener {
            transitionToGetStart()
            Analytics.EventLogger.logEvent(this,"ASK_REG_NO")
        }

        judeShow()
    }

    /**
     * 50 dp converted to pixels once, on first use, since the conversion needs this context; it is
     * the common vertical step for cards, the intro list and the welcome text.
     */
    private val offsetPx:Float by lazy {
        DensityUtils.dp2px(this,50f)
    }

    /**
     * Starts empty; showIntroduce appends the introduction lines one at a time.
     */
    private val introAdapter:IntroAdapter by lazy {
        IntroAdapter(this, arrayListOf())
    }

    /**
     * Created on first use, which only happens when judeShow finds the launch check not yet done.
     */
    private val presenter:SplashPresenter by lazy {
        SplashPresenter(this)
    }

    /**
     * @Desc 判断是否显示引导，并播放启动动画
     */
    fun judeShow() {
        // If the launch check has not been done, the presenter takes over; otherwise showGuide is
        // read inside the coroutine before any playback. Without the guide, playback is capped at
        // frame 140; with the guide, playback waits 300 ms first.
        if (!AppSettings.isLaunchChecked()) {
            presenter.checkAndPlayAnimation()
        } else {
            scope.launch {
                showGuide = AppSettings.shouldShowGuide()
                if (!showGuide) {
                    lavSplashAnimation.setMaxFrame(140)
                    lavSplashAnimation.q()
                } else {
                    delay(300)
                    lavSplashAnimation.q()
                }
            }
        }
    }


    /**
     * 生命周期：onActivityResult
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code that revealCircle passes to LoginActivity.startForResult.
        if (requestCode == 1000) {

            // RESULT_OK and result code 1 each pick their own welcome string and count as success;
            // any other code gives false. For example, RESULT_CANCELED (0) yields false, so the
            // circle shrinks back onto tvTarget and no login animation follows.
            val toLoginFinishPosition = if (resultCode == Activity.RESULT_OK) {
                tvWelcome.text = getString(R.string.welcome_jalnenia)
                true
            } else if (resultCode == 1) {
                tvWelcome.text = getString(R.string.welcome_missbigbro)
                true
            } else {
                false
            }

            val res = toLoginFinishPosition

            if (resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK or 1 reach NetworkState; any other result code leaves it
                // untouched.
                NetworkState.getInstance(this).onLoggedIn()
                Analytics.EventLogger.logEvent(this,"WEL_SHOW")
            } else if (resultCode == 1) {
                NetworkState.getInstance(this).onLoginSkipped()
                Analytics.EventLogger.logEvent(this,"WEL_JALNENIA_SHOW")
            }

            // The reversal is posted through vClick with a 10 ms delay rather than run inside this
            // callback; res selects the circle's centre and whether the login animation follows.
            vClick.postDelayed({
                revealCircle(isForward = false, success = res)
            }, 10)

        }
    }


    /**
     * @Desc 播放欢迎动画
     */
    fun playWelcomeAnimation() {
        // Reached from transitionToGetStart. It swaps the composition, shows the view and plays
        // it; at the end, playWelcomeTransition takes over.
        lavSplashAnimation.setAnimation(R.raw.splash_welcome)
        lavSplashAnimation.visibility = View.VISIBLE

        lavSplashAnimation.g(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                playWelcomeTransition()
                lavSplashAnimation.r()

                Analytics.EventLogger.logEvent(this@SplashActivity,"WEL_JALNENIA_SHOW")
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })

        lavSplashAnimation.q()
    }

    /**
     * @Desc 显示文字欢迎动画
     */
    fun playWelcomeTransition() {
        // Schedules two animator sets together. The first lifts tvWelcome by offsetPx over 1000 ms
        // while fading it in over 300 ms. The second waits 2000 ms, then over at most 500 ms
        // lowers the text, fades it and fades ivLogoBg in; its end calls goHome, about 2.5 s after
        // this method starts.
        tvWelcome.visibility = View.VISIBLE
        // Alpha is zeroed together with becoming visible, so the text is not drawn opaque before
        // the fade-in's first frame.
        tvWelcome.alpha = 0f
        val welcomeAnimator = ObjectAnimator.ofFloat(tvWelcome, "translationY", 0f, -offsetPx)
        val welcomeAlphaAnimator = ObjectAnimator.ofFloat(tvWelcome, "alpha", 0f, 1f)
        welcomeAlphaAnimator.duration = 300
        welcomeAnimator.duration = 1000

        AnimatorSet().apply { play(welcomeAnimator).with(welcomeAlphaAnimator) }.apply {
            interpolator = DecelerateInterpolator(2f)
            start()
        }


        // 欢迎语消失
        val welcomeMoveOut = ObjectAnimator.ofFloat(tvWelcome, "translationY", -offsetPx, 0f)
        val welcomeHide = ObjectAnimator.ofFloat(tvWelcome, "alpha", 1f, 0f)
        val showWelcomeBg = ObjectAnimator.ofFloat(ivLogoBg, "alpha", 0f, 1f)

        showWelcomeBg.duration = 300
        welcomeMoveOut.duration = 500
        welcomeHide.duration = 300

        AnimatorSet().apply { play(welcomeMoveOut).with(welcomeHide).with(showWelcomeBg) }.apply {
            startDelay = 2000

            interpolator = AccelerateInterpolator()

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    lavSplashAnimation.visibility = View.INVISIBLE
                    goHome()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                    // These steps run when the delayed set actually starts, after its 2000 ms
                    // startDelay: the background starts transparent for its fade and the logo
                    // appears at once.
                    ivLogoBg.alpha = 0f
                    ivLogoBg.visibility = View.VISIBLE
                    ivLogo.visibility = View.VISIBLE
                }
            })
            start()
        }
    }

    /**
     * @Desc 跳转主页
     */
    fun goHome() {
        // Turns off auto-play on launch, then opens HomeActivity with the logo and background
        // views paired with transition-name strings. finish is deferred by 1000 ms, so this
        // activity and those views stay alive while HomeActivity opens.
        AppSettings.enableAutoPlayAnimationOnLaunch(false)

        HomeActivity.startWithTransition(
                this
                , Pair(ivLogo, getString(R.string.name_app_logo))
                , Pair(ivLogoBg, getString(R.string.name_app_backlayer))
        )

        scope.launch {
            delay(1000)
            finish()
        }
    }

    /**
     * @Desc 打开介绍界面
     */
    fun showIntroduce() {
        // llIntroduce becomes visible before beginDelayedTransition, so only changes made after
        // that call, here the splash view turning INVISIBLE, are animated within clParent.
        llIntroduce.visibility = View.VISIBLE

        TransitionManager.beginDelayedTransition(clParent)
        lavSplashAnimation.visibility = View.INVISIBLE

        rvIntroduce.let {
            // rvIntroduce gets the wrapper rather than introAdapter itself; lines are still added
            // through introAdapter.
            val animation = AnimationAdapterWrapper(introAdapter)
            animation.b(300)
            it.adapter = animation
        }

        // After 300 ms, each introduction string is added 800 ms apart; only the first addition
        // also lifts the list by offsetPx. With 4 strings, the last is added at 2700 ms, and at
        // 3500 ms the indicator starts flickering and vClick becomes clickable. An empty array
        // enables the tap right after 300 ms.
        scope.launch {
            delay(300)
            var transitionAnimate = true
            resources.getStringArray(R.array.jalnenia_introduce).forEach {
                introAdapter.add(it)
                if (transitionAnimate) {
                    transitionAnimate = false
                    rvIntroduce.animate().translationY(-offsetPx)
                }
                delay(800)
            }

            startIndicatorFlickerAnimation(tvIndicatorIntroduce)
            vClick.isClickable = true
        }

        Analytics.EventLogger.logEvent(this,"GUIDE_DID_SHOW")
    }

    /**
     * @Desc 点击是否登录过时的入场动画
     */
    fun transitionToHaveAccount() {
        // 介绍卡说明消失
        llIntroduce.pivotX = 0f
        llIntroduce.pivotY = 0.5f
        // The introduction rises by 40% of its height and dims to half alpha; a 500 px tall block
        // moves 200 px up.
        llIntroduce.animate()
                .translationY(-llIntroduce.height / 2.5f)
                .alpha(0.5f)
                .setInterpolator(DecelerateInterpolator(2f))

        tvIndicatorIntroduce.textSize = 16f

        // A pivot at x = 0 makes the list shrink to 67% toward its left edge instead of its
        // centre.
        rvIntroduce.pivotX = 0f
        rvIntroduce.pivotY = 0.5f
        rvIntroduce.animate().scaleX(0.67f).scaleY(0.67f)

        tvIndicatorIntroduce.clearAnimation()

        // 是否有账号 卡片显示
        val viewsShouldReveal = listOf<View>(clHaveAccount).toMutableList()
        val indicator = listOf<View>(ivIndicatorHaveAccount).toMutableList()

        // Views and indicators are paired by index, so each indicator list must be at least as
        // long as its view list.
        viewsShouldReveal.forEachIndexed { index, view ->
            animateRevealPrompt(view, indicator[index])
        }
    }

    /**
     * @Desc 点击没有账号，显示询问名字卡片
     */
    fun transitionToAskName() {
        // 询问是否登录界面消失
        val viewsShouldHideWithAnimate = listOf<View>(llIntroduce).toMutableList()
        // The introduction is pushed out with the combined fade-and-lift hide, while the two
        // answer buttons only fade and end INVISIBLE.
        viewsShouldHideWithAnimate.forEach {
            hideViewAlphaAndTranslateAnimation(it)
        }

        val viewsShouldHideWithoutAnimate = listOf<View>(btnHave, btnNotHave).toMutableList()
        viewsShouldHideWithoutAnimate.forEach {
            hideViewAlphaAnimation(it)
        }

        // 点击指示灯变色
        val viewsShouldChange = listOf<View>(clHaveAccount).toMutableList()
        val textViewsShouldChange = listOf<TextView>(tvHaveAccount).toMutableList()
        val indicatorsShouldChange = listOf<TextView>(tvIndicatorHaveAccount).toMutableList()
        // Marks clHaveAccount as answered, which leaves it at -1.5 × its height with half alpha
        // before clAskName is revealed below.
        viewsShouldChange.forEachIndexed { index, view ->
            animateSelectedPrompt(view, textViewsShouldChange[index], indicatorsShouldChange[index])

        }

        // 询问名字 卡片显示
        val viewsShouldReveal = listOf<View>(clAskName).toMutableList()
        val indicator = listOf<View>(tvIndicatorAskName).toMutableList()

        viewsShouldReveal.forEachIndexed { index, view ->
            animateRevealPrompt(view, indicator[index])
        }
    }

    /**
     * @Desc 点击确定创建账号动画
     */
    fun transitionToCreateAccount() {
        // 是否有账号卡片消失
        val viewsShouldHideWithAnimate = listOf<View>(clHaveAccount).toMutableList()
        // animateSelectedPrompt left clHaveAccount at -1.5 × height and alpha 0.5, exactly where
        // this hide starts, so it continues without a jump.
        viewsShouldHideWithAnimate.forEach {
            hideViewAlphaAndTranslateAnimation(it)
        }

        val viewsShouldHideWithoutAnimate = listOf<View>(etNickName).toMutableList()
        viewsShouldHideWithoutAnimate.forEach {
            hideViewAlphaAnimation(it)
        }

        val viewTransform = listOf<View>(btnConfirm).toMutableList()
        viewTransform.forEach {
            hideViewAlphaAnimation(it)
        }

        // 点击指示灯变色
        val viewsShouldChange = listOf<View>(clAskName).toMutableList()
        val textViewsShouldChange = listOf<TextView>(tvAskName).toMutableList()
        val indicatorsShouldChange = listOf<TextView>(tvIndicatorAskName).toMutableList()
        viewsShouldChange.forEachIndexed { index, view ->
            animateSelectedPrompt(view, textViewsShouldChange[index], indicatorsShouldChange[index])
        }

        // 显示昵称
        tvNickName.text = etNickName.text
        // The entered name is shown in tvNickName as the answer while the input field and button
        // fade out.
        showViewAlphaAnimation(tvNickName)

        // 创建账号卡片显示
        val viewsShouldReveal = listOf<View>(clCreateAccount).toMutableList()
        val indicator = listOf<View>(ivIndicatorCreateAccount).toMutableList()

        viewsShouldReveal.forEachIndexed { index, view ->
            animateRevealPrompt(view, indicator[index])
        }
    }

    /**
     * @Desc 点击开始动画
     */
    fun transitionToGetStart() {
        // 询问名字卡片消失
        val viewsShouldHideWithAnimate = listOf<View>(clAskName).toMutableList()
        // Same hand-off as in transitionToCreateAccount: clAskName continues from where
        // animateSelectedPrompt left it.
        viewsShouldHideWithAnimate.forEach {
            hideViewAlphaAndTranslateAnimation(it)
        }

        val viewsShouldHideWithoutAnimate = listOf<View>(btnCreate, btnNotCreate).toMutableList()
        viewsShouldHideWithoutAnimate.forEach {
            hideViewAlphaAnimation(it)
        }

        // 点击指示灯变色
        val viewsShouldChange = listOf<View>(clCreateAccount).toMutableList()
        val textViewsShouldChange = listOf<TextView>(tvCreateAccount).toMutableList()
        val indicatorsShouldChange = listOf<TextView>(tvIndicatorCreateAccount).toMutableList()
        viewsShouldChange.forEachIndexed { index, view ->
            animateSelectedPrompt(view, textViewsShouldChange[index], indicatorsShouldChange[index])

        }

        // 创建账号卡片消失 开始显示
        val viewsTransform = listOf<View>(clGetStart).toMutableList()
        val indicator = listOf<View>(tvIndicatorStart).toMutableList()

        viewsTransform.forEachIndexed { index, view ->
            animateRevealPrompt(view, indicator[index])
        }

        // After 1000 ms, clCreateAccount moves from its answered position further up and fades
        // over 300 ms; with height 200 and offsetPx 150 it travels from -300 to -550.
        ObjectAnimator.ofFloat(clCreateAccount, "translationY", -clCreateAccount.height * 1.5f, -clCreateAccount.height * 2f - offsetPx).let { translate ->
            val alpha = ObjectAnimator.ofFloat(clCreateAccount, "alpha", 0.5f, 0f)
            AnimatorSet().apply { play(translate).with(alpha) }.apply {
                interpolator = AccelerateInterpolator()
                startDelay = 1000
                duration = 300
                start()
            }
        }

        // tvStart rises by offsetPx and fades over 400 ms after a 2000 ms delay, so it has
        // finished at 2400 ms, before the 2500 ms step below.
        ObjectAnimator.ofFloat(tvStart, "translationY", 0f, -offsetPx).let { translate ->
            val alpha = ObjectAnimator.ofFloat(tvStart, "alpha", 1f, 0f)
            AnimatorSet().apply { play(alpha).with(translate) }.apply {
                startDelay = 2000
                duration = 400
                interpolator = AccelerateInterpolator()
                start()
            }
        }

        // animateRevealPrompt has just made tvIndicatorStart the flickering view, so this stops
        // that flicker and the next line holds the indicator at full alpha.
        flickerAnimator?.cancel()

        tvIndicatorStart.animate().alpha(1f)
        // At 2500 ms the indicator fades out over 100 ms and the welcome animation begins.
        tvIndicatorStart.postDelayed({
            tvIndicatorStart.animate().alpha(0f).setDuration(100)
            playWelcomeAnimation()
        }, 2500)

    }


    /**
     * @Desc 所有卡片显示动画
     */
    fun animateRevealPrompt(view: View, indicatorView: View) {
        // After a 200 ms delay, the card fades in and rises by offsetPx over 500 ms.
        // ShowOnStartListener makes it visible only when the set actually starts, so it keeps its
        // earlier state during the delay. The indicator flicker starts at once and replaces any
        // earlier one.
        AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f))
                    .with(ObjectAnimator.ofFloat(view, "translationY", 0f, -offsetPx))
        }.apply {
            interpolator = DecelerateInterpolator(2f)
            duration = 500
            startDelay = 200
            addListener(ShowOnStartListener(view))
        }.start()
        startIndicatorFlickerAnimation(indicatorView)
    }

    /**
     * @Desc 指示灯闪烁动画
     */
    private var flickerAnimator:ObjectAnimator? = null

    /**
     * Only one indicator flickers at a time. Cancelling leaves the old indicator at whatever alpha
     * it had reached; the new one cycles 1 → 0.2 → 1, taking 700 ms each way, until it is
     * cancelled.
     */
    fun startIndicatorFlickerAnimation(indicatorView: View) {
        // 结束上一次闪烁
        flickerAnimator?.cancel()

        // 开启新一轮的闪烁
        flickerAnimator = ObjectAnimator.ofFloat(indicatorView, "alpha", 1f, 0.2f).also {
            it?.repeatMode = ObjectAnimator.REVERSE
            it?.repeatCount = ObjectAnimator.INFINITE
            it?.duration = 700
            it?.start()
        }
    }

    /**
     * The view is made visible before its 200 ms fade from 0 to 1, so it is drawn throughout the
     * fade.
     */
    fun showViewAlphaAnimation(view: View) {
        view.visibility = View.VISIBLE
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            duration = 200
            start()
        }
    }

    /**
     * @Desc 显示卡片的属性动画
     */
    class ShowOnStartListener(private val view: View) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        /**
         * Runs after any startDelay, so alpha is reset and the view becomes visible exactly when
         * the fade-in begins.
         */
        override fun onAnimationStart(animation: Animator?) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Animator.cancel also delivers onAnimationEnd, so the view ends INVISIBLE whether the hide
     * finishes or is cancelled.
     */
    class HideOnEndListener(private val view: View) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            view.visibility = View.INVISIBLE
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }
    }

    /**
     * Same behaviour as HideOnEndListener; hideViewAlphaAnimation uses this one.
     */
    class FadeOutHideListener(private val view: View) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            view.visibility = View.INVISIBLE
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }
    }

    /**
     * @Desc 卡片隐藏动画
     */

    fun hideViewAlphaAndTranslateAnimation(view: View) {
        // Expects the view where animateSelectedPrompt leaves it (-1.5 × height, alpha 0.5). With
        // height 200 and offsetPx 150, the view goes from -300 to -450 over 200 ms and then
        // becomes INVISIBLE.
        val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 0f)
        val translateAnim = ObjectAnimator.ofFloat(view, "translationY", -view.height * 1.5f, -view.height * 1.5f - offsetPx)

        AnimatorSet().apply {
            play(alphaAnim).with(translateAnim)

            addListener(HideOnEndListener(view))

            duration = 200

            start()
        }
    }

    /**
     * Always fades from 1 to 0 over 500 ms whatever the current alpha is, then makes the view
     * INVISIBLE.
     */
    fun hideViewAlphaAnimation(view: View) {
        ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply {
            addListener(FadeOutHideListener(view))
            duration = 500
            start()
        }
    }

    /**
     * @Desc 点击有动画卡片的指示灯变色
     */
    fun animateSelectedPrompt(view: View, changeTextView: TextView, indicatorView: TextView) {
        // Moves the card from -offsetPx, where animateRevealPrompt leaves it, up to -1.5 × height
        // (-300 for a 200 px card). Over 300 ms it also halves the card's alpha and shrinks both
        // texts from 24 to 16 through setTextSize.
        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.5f)
        val translateAnimator = ObjectAnimator.ofFloat(view, "translationY", -offsetPx, -view.height * 1.5f)
        val sizeAnimator = ObjectAnimator.ofFloat(changeTextView, "textSize", 24f, 16f)
        val sizeIndicatorAnimator = ObjectAnimator.ofFloat(indicatorView, "textSize", 24f, 16f)

        AnimatorSet().apply { play(alphaAnimator).with(translateAnimator).with(sizeAnimator).with(sizeIndicatorAnimator) }.apply {
            duration = 300
            interpolator = DecelerateInterpolator(2f)
            start()
        }

    }

    /**
     * @Desc 扩散动画
     */
    private fun revealCircle(isForward: Boolean, success: Boolean) {
        // Forward: LoginActivity opens after 200 ms while the circle grows from 4 dp to the screen
        // height around tvTarget. Backward: the circle shrinks around tvTarget, or around
        // vLoginFinishPosition when success is true. Below Lollipop, only the login launch
        // happens.
        if (isForward) {
            vClick.postDelayed({
                LoginActivity.startForResult(this, 1000)
            }, 200)
        }

        // 使用ClipCircle揭示隐藏的View
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            val cx: Int
            val cy: Int

            if (!success) {
                cx = tvTarget.left + tvTarget.width / 2
                cy = tvTarget.top + tvTarget.height / 2
            } else {
                cx = vLoginFinishPosition.left + vLoginFinishPosition.width / 2
                cy = vLoginFinishPosition.top + vLoginFinishPosition.height / 2
            }

            val initRadius = DensityUtils.dp2px(this, 4f)
            val finalRadius = resources.displayMetrics.heightPixels.toFloat()

            ViewAnimationUtils.createCircularReveal(
                    vClick,
                    cx,
                    cy,
                    if (isForward) initRadius else finalRadius,
                    if (isForward) finalRadius else initRadius
            ).apply {
                // vClick stays transparent while the circle animates and turns blue in
                // onAnimationEnd; an elevation of 10 draws it above lower-elevation siblings.
                vClick.setBackgroundResource(R.color.circle_shape_transparent)
                vClick.elevation = 10F
                duration = 500
                if (isForward) {
                    interpolator = AccelerateInterpolator()
                } else {
                    interpolator = DecelerateInterpolator()
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator?) {

                    }

                    // Backward runs leave vClick hidden. On success, vLoginFinishPosition appears
                    // and the login animation takes over.
                    override fun onAnimationEnd(animator: Animator?) {
                        if (!isForward) {
                            vClick.visibility = View.INVISIBLE
                        }
                        vClick.setBackgroundResource(R.color.circle_shape_blue)
                        if (success) {
                            vLoginFinishPosition.visibility = View.VISIBLE
                            playLoginAccountAnimation()
                        }
                    }

                    override fun onAnimationCancel(animator: Animator?) {

                    }

                    // vClick must be visible for the reveal to draw. After a successful login, the
                    // guide cards are hidden as the circle starts shrinking, so they are gone once
                    // it has closed.
                    override fun onAnimationStart(animator: Animator?) {
                        vClick.visibility = View.VISIBLE

                        if (!isForward && success) {
                            hideIntroduceViews()
                        }
                    }
                })
                start()
            }
        }
    }

    /**
     * Hides all five guide containers at once, without animation.
     */
    fun hideIntroduceViews() {
        llIntroduce.visibility = View.INVISIBLE
        clHaveAccount.visibility = View.INVISIBLE
        clAskName.visibility = View.INVISIBLE
        clCreateAccount.visibility = View.INVISIBLE
        clGetStart.visibility = View.INVISIBLE
    }


    /**
     * @Desc 播放登录动画
     */
    fun playLoginAccountAnimation() {
        // Waits 500 ms, then plays the star composition, hiding vLoginFinishPosition as it starts.
        // Its end reaches playWelcomeTransition and from there goHome.
        scope.launch {
            delay(500)
            lavSplashAnimation.setAnimation(R.raw.star_shooting)
            lavSplashAnimation.visibility = View.VISIBLE
            lavSplashAnimation.g(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    playWelcomeTransition()
                    lavSplashAnimation.r()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                    vLoginFinishPosition.visibility = View.INVISIBLE
                }
            })

            lavSplashAnimation.q()
        }
    }

    /**
     * @Desc 生命周期：onDestroy
     */
    override fun onDestroy() {
        lavSplashAnimation.i()
        // Drops pending coroutine delays such as goHome's deferred finish or the queued intro
        // lines; the flicker is cancelled too, since it repeats forever.
        scope.cancel()
        flickerAnimator?.cancel()
        super.onDestroy()
    }
}
