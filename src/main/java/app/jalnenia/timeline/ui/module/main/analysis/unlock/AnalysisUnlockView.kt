/*
 * Drives an analysis and unlock screen through a series of UnlockStatus values, showing each
 * change as a staged animation. A caller calls applyStatus, which sets the button and tip texts at
 * once. animateStatusChange then builds an AnimatorSet chosen by the pair of current status and
 * target status, and starts it. The status property changes only when that set ends; requests that
 * arrive while a set runs wait in statusLinkedMap and are replayed in insertion order from the
 * set's end callback. bindActionButtons sends each action-button click to a callback chosen by the
 * status at click time, and animateProgress drives the circular bar and the "n/" counter apart
 * from the status animations.
 */
package app.jalnenia.timeline.ui.module.main.analysis.unlock

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.util.DensityUtils
import app.jalnenia.timeline.ui.module.main.analysis.unlock.UnlockStatus.*
import app.jalnenia.timeline.ui.widget.HoloCircularProgressBar

import com.airbnb.lottie.LottieAnimationView

/**
 * 解锁分析页
 */
class AnalysisUnlockView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * View.inflate with a non-null root attaches the layout to this view and returns that root, so
     * this holds this ConstraintLayout itself, not a separate child.
     */
    private lateinit var rootView: View

    /**
     * 当前解锁状态
     */
    var status = UNLOCK_EMPTY
        /**
         * Written only in animateStatusChange's end callback, so during a transition it still
         * holds the status being left; click routing and the next transition's branch choice both
         * read that value.
         */
        private set

    /**
     * 进度动画
     */
    private var mProgressAnimator: ValueAnimator = ValueAnimator.ofFloat()

    /**
     * 待执行的状态列表
     */
    private val statusLinkedMap = LinkedHashMap<UnlockStatus, (UnlockStatus) -> Unit>()

    /**
     * 动画，同时执行，在Set中制定顺序
     */
    private var animatorSet = AnimatorSet()

    /**
     * animatorSet starts empty and not running, so this first applyStatus goes straight to
     * rendering instead of being queued.
     */
    init {
        rootView = View.inflate(context, R.layout.view_analysis, this)
        // Applies the initial UNLOCK_EMPTY; animateStatusChange has no branch for leaving
        // UNLOCK_EMPTY, so the set started here has no child animators.
        applyStatus(status)
    }

    /**
     * 淡入动画
     */
    private fun createFadeInAnimator(
            target: View,
            duration: Long = 300,
            offset: Long = 0
    ): Animator {
        // Starts explicitly from alpha 0, so a view that is already opaque drops to transparent
        // when this child begins; FadeInListener sets the view VISIBLE at start, which undoes an
        // earlier fade-out's INVISIBLE.
        return ObjectAnimator.ofFloat(target, "alpha", 0f, 1f).apply {
            this.duration = duration
            startDelay = offset
            interpolator = AccelerateDecelerateInterpolator()
            addListener(FadeInListener(target))
        }
    }

    /**
     * 淡出动画
     */
    private fun createFadeOutAnimator(
            target: View,
            duration: Long = 300,
            offset: Long = 0
    ): Animator {
        // Mirror of the fade-in: it runs from 1 to 0, and FadeOutListener sets INVISIBLE at the
        // end, so the view keeps its layout space and stays at alpha 0 until a later fade-in.
        return ObjectAnimator.ofFloat(target, "alpha", 1f, 0f).apply {
            this.duration = duration
            startDelay = offset
            interpolator = AccelerateDecelerateInterpolator()
            addListener(FadeOutListener(target))
        }
    }

    /**
     * Generic property animator for scale, translation and pivot changes; offset becomes the start
     * delay, and the two lambdas run at this child's start and end. offset comes before duration,
     * so a bare fifth positional number is a delay, not a length.
     */
    private fun createFloatAnimator(
            target: View,
            propertyName: String,
            startValue: Float,
            endValue: Float,
            offset: Long = 0,
            duration: Long = 300,
            interpolator: Interpolator = AccelerateDecelerateInterpolator(),
            onStart: (Animator) -> Unit = {},
            onEnd: (Animator) -> Unit = {}
    ): Animator {
        return ObjectAnimator.ofFloat(target, propertyName, startValue, endValue).apply {
            this.duration = duration
            startDelay = offset
            this.interpolator = interpolator
            // DualAnimatorListener takes onEnd first and onStart second, the reverse of this
            // function's parameter order.
            addListener(DualAnimatorListener(onEnd, onStart))
        }
    }

    /**
     * 进度文本
     */
    private fun setProgressText(progress: Int) {
        // Writes only the count and a slash, e.g. progress 30 shows "30/".
        findViewById<TextView>(R.id.tvProgress).text = "$progress/"
    }

    /**
     * 设置按钮的点击事件
     * @param clickCheck 检查的点击事件
     * @param clickQuickUnlock 快速解锁点击事件
     * @param clickUnlockPhoto 照片解锁点击事件
     * @param clickUnlock 点击解锁
     * @param clickAutoStart 启动自启动
     */
    fun bindActionButtons(
            clickCheck: () -> Unit,
            clickQuickUnlock: () -> Unit,
            clickUnlockPhoto: () -> Unit,
            clickUnlock: () -> Unit,
            clickAutoStart: () -> Unit
    ) {
        // status is read when the click happens, so during a transition the click follows the
        // status being left; statuses not listed in the when do nothing.
        findViewById<Button>(R.id.btnAction).apply {
            DensityUtils.setOnThrottledClickListener(this) {
                when (status) {
                    PERMISSION_UNDONE -> clickCheck()
                    AUTO_SCANNING -> clickQuickUnlock()
                    PERMISSION_DONE_AND_UNDONE -> clickUnlockPhoto()
                    UNLOCK_DONE -> clickUnlock()
                    else -> Unit
                }
            }
        }

        // The auto-start row calls its callback whatever the status.
        findViewById<LinearLayout>(R.id.llAutoStart).apply {
            DensityUtils.setOnThrottledClickListener(this) {
                clickAutoStart()
            }
        }
    }

    /**
     * 渲染解锁状态
     */
    fun applyStatus(status: UnlockStatus, animationListener: (UnlockStatus) -> Unit = {}) {
        // While a set runs, the request is stored by status. A repeated status keeps its first
        // queue position in the LinkedHashMap but takes the newest listener. Example: during A to
        // B, requests C, D, C leave the queue as C then D, with C holding the third listener.
        if (animatorSet.isRunning) {
            // 如果当前正在执行动画，则添加到待执行列表中
            statusLinkedMap[status] = animationListener
        } else {
            // Here status is the parameter (the target), which shadows the property;
            // PERMISSION_UNDONE and AUTO_SCANNING write their tips into the photo text views, and
            // every other target writes into tvTipsMain and tvTipsSub.
            when (status) {
                PERMISSION_UNDONE, AUTO_SCANNING -> {
                    findViewById<Button>(R.id.btnAction).apply { text = status.buttonText(context) }
                    findViewById<TextView>(R.id.tvTipsMainPhoto).apply {
                        text = status.mainTips(context)
                    }
                    findViewById<TextView>(R.id.tvTipsSubPhoto).apply {
                        text = status.subTips(context)
                    }
                }

                else -> {
                    // Texts change before the animation starts, so a view that fades out already
                    // shows the new text; e.g. btnAction fading out on NOT_SCANNED to
                    // AUTO_SCANNING shows the AUTO_SCANNING button text.
                    findViewById<Button>(R.id.btnAction).apply { text = status.buttonText(context) }
                    findViewById<TextView>(R.id.tvTipsMain).apply { text = status.mainTips(context) }
                    findViewById<TextView>(R.id.tvTipsSub).apply { text = status.subTips(context) }
                }
            }

            findViewById<LinearLayout>(R.id.llProgressText).apply {
                // INVISIBLE rather than GONE, so the counter row keeps its place in the layout
                // while hidden.
                visibility = if (status.showsProgress()) View.VISIBLE else View.INVISIBLE
            }
            // The animation is picked by comparing the property (the status being left) with this
            // parameter.
            animateStatusChange(status, animationListener)
        }
    }

    /**
     * @param target 即将转变的目标状态
     * @param listener 动画结束时的回调
     */
    private fun animateStatusChange(target: UnlockStatus, listener: (UnlockStatus) -> Unit) {
        // A new set is made on each call; applyStatus only reaches this point when the previous
        // set is not running, and that set's listener is dropped with it.
        animatorSet = AnimatorSet()
        // 添加监听器，等动画结束时处理待执行任务
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            // Finishes the transition: it commits target as status, notifies the caller's
            // listener, drops target from the queue, and replays the oldest queued request.
            // Example: during A to B with C then D queued, status becomes B and C is applied; when
            // C's set ends, C is removed and D is applied.
            override fun onAnimationEnd(animation: Animator) {
                status = target
                listener(status)
                // Removing target means that a request for the same status made during its own
                // transition is not replayed.
                statusLinkedMap.remove(target)
                if (statusLinkedMap.isNotEmpty()) {
                    // keys.first() and values.first() belong to the same entry, because both views
                    // of a LinkedHashMap iterate in insertion order.
                    val firstStatus = statusLinkedMap.keys.first()
                    val firstListener = statusLinkedMap.values.first()

                    // The replayed entry stays in the map until its own set ends and removes it by
                    // target.
                    applyStatus(firstStatus, firstListener)
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        // Branches on the pair of the status being left and the target; any pair not listed adds
        // no child animators to the set.
        when (this.status) {
            // Targets reached from UNLOCK_PROGRESS fade elements in with delays in 150 ms steps
            // from 300 to 900 ms, and each fade lasts the 300 ms default.
            UNLOCK_PROGRESS -> {
                when (target) {
                    AUTO_SCANNING -> {
                        // The thumb is turned off for AUTO_SCANNING and on for SCAN_COMPLETED and
                        // PERMISSION_DONE_AND_UNDONE.
                        findViewById<HoloCircularProgressBar>(R.id.hcProgressBar).apply { setIsThumbEnabled(false) }
                        animatorSet.playTogether(
                                createFadeInAnimator(findViewById(R.id.slStep), offset = 300),
                                createFadeInAnimator(findViewById(R.id.hcProgressBar), offset = 450),
                                createFadeInAnimator(findViewById(R.id.tvTipsSub), offset = 600),
                                createFadeInAnimator(findViewById(R.id.btnAction), offset = 750),
                                createFadeInAnimator(findViewById(R.id.llAutoStart), offset = 900)
                        )
                    }

                    // The same cascade as AUTO_SCANNING, plus the counter row and main tip, which
                    // share the 600 ms slot with the sub tip.
                    SCAN_COMPLETED -> {
                        findViewById<HoloCircularProgressBar>(R.id.hcProgressBar).apply { setIsThumbEnabled(true) }
                        animatorSet.playTogether(
                                createFadeInAnimator(findViewById(R.id.slStep), offset = 300),
                                createFadeInAnimator(findViewById(R.id.hcProgressBar), offset = 450),
                                createFadeInAnimator(findViewById(R.id.llProgressText), offset = 600),
                                createFadeInAnimator(findViewById(R.id.tvTipsMain), offset = 600),
                                createFadeInAnimator(findViewById(R.id.tvTipsSub), offset = 600),
                                createFadeInAnimator(findViewById(R.id.btnAction), offset = 750),
                                createFadeInAnimator(findViewById(R.id.llAutoStart), offset = 900)
                        )
                    }

                    // Unlike SCAN_COMPLETED, btnAction is not faded in here, so it keeps whatever
                    // alpha and visibility it already had.
                    PERMISSION_DONE_AND_UNDONE -> {
                        findViewById<HoloCircularProgressBar>(R.id.hcProgressBar).apply { setIsThumbEnabled(true) }
                        animatorSet.playTogether(
                                createFadeInAnimator(findViewById(R.id.slStep), offset = 300),
                                createFadeInAnimator(findViewById(R.id.hcProgressBar), offset = 450),
                                createFadeInAnimator(findViewById(R.id.llProgressText), offset = 600),
                                createFadeInAnimator(findViewById(R.id.tvTipsMain), offset = 600),
                                createFadeInAnimator(findViewById(R.id.tvTipsSub), offset = 750),
                                createFadeInAnimator(findViewById(R.id.llAutoStart), offset = 900)
                        )
                    }

                    // The success icon scales from 0 to 1 with OvershootInterpolator(2f), so it
                    // briefly passes full size, and its fade starts 10 ms after the scale. The
                    // slStep scale-Y child sets the Lottie view to the congratulations resource
                    // when it starts and calls s() when it ends.
                    UNLOCK_DONE -> {
                        animatorSet.playTogether(
                                createFadeInAnimator(findViewById(R.id.llProgressText), offset = 300),
                                createFadeInAnimator(findViewById(R.id.tvTipsMain), offset = 300),
                                createFadeInAnimator(findViewById(R.id.tvTipsSub), offset = 450),
                                createFadeInAnimator(findViewById(R.id.btnAction), offset = 600),

                                createFloatAnimator(findViewById(R.id.ivSuccess), "scaleX", 0f, 1f, offset = 600, interpolator = OvershootInterpolator(2f)),
                                createFloatAnimator(findViewById(R.id.ivSuccess), "scaleY", 0f, 1f, offset = 600, interpolator = OvershootInterpolator(2f)),
                                createFadeInAnimator(findViewById(R.id.ivSuccess), offset = 610),

                                createFadeInAnimator(findViewById(R.id.slStep), offset = 700),
                                createFloatAnimator(findViewById(R.id.slStep), "scaleX", 0f, 1f, offset = 700),
                                createFloatAnimator(findViewById(R.id.slStep), "scaleY", 0f, 1f, offset = 700, onStart = { findViewById<LottieAnimationView>(R.id.lavUnlock).setAnimation(R.raw.lav_congratulations) }, onEnd = { findViewById<LottieAnimationView>(R.id.lavUnlock).s() })
                        )
                    }
                    else -> {}
                }
            }

            // From NOT_SCANNED, the prompts fade out at once; then, at 300 ms, the progress frame
            // grows to 1.7 times its size and the counter row slides down.
            NOT_SCANNED -> {
                when (target) {
                    AUTO_SCANNING -> {
                        findViewById<HoloCircularProgressBar>(R.id.hcProgressBar).apply { setIsThumbEnabled(true) }
                        // With pivotY at 0 the frame grows downward from its top edge. For a 200
                        // px frame the scaled box spans 0 to 340 px, and the row moves 0.7 × 200 =
                        // 140 px. height is read when the set is built, so before layout it is 0
                        // and the row does not move.
                        findViewById<FrameLayout>(R.id.flProgress).apply { pivotY = 0f }
                        animatorSet.playTogether(
                                createFadeOutAnimator(findViewById(R.id.tvTipsSub), offset = 0),
                                createFadeOutAnimator(findViewById(R.id.btnAction), offset = 0),
                                createFadeOutAnimator(findViewById(R.id.llAutoStart), offset = 0),

                                createFloatAnimator(findViewById(R.id.flProgress), "scaleX", 1f, 1.7f, offset = 300),
                                createFloatAnimator(findViewById(R.id.flProgress), "scaleY", 1f, 1.7f, offset = 300),
                                createFloatAnimator(findViewById(R.id.llProgressText), "translationY", 0f, findViewById<FrameLayout>(R.id.flProgress).height * 0.7f, offset = 300)
                        )
                    }
                    else -> {}
                }
            }

            PERMISSION_UNDONE -> {
                when (target) {
                    AUTO_SCANNING -> {
                        // The same grow-and-slide as from NOT_SCANNED, but the bare 600 arguments
                        // are offsets, so growth starts at 600 ms, 300 ms after the 300 ms fades
                        // finish.
                        findViewById<FrameLayout>(R.id.flProgress).apply { pivotY = 0f }

                        val tvPTSlide = findViewById<TextView>(R.id.tvTipsMain)
                        val tvTsPTSlide = findViewById<TextView>(R.id.tvTipsSub)
                        // tvPTSlide and tvTsPTSlide are just tvTipsMain and tvTipsSub.
                        animatorSet.playTogether(
                                createFadeOutAnimator(tvPTSlide, offset = 0),
                                createFadeOutAnimator(tvTsPTSlide, offset = 0),
                                createFadeOutAnimator(findViewById(R.id.llAutoStart), offset = 0),

                                createFloatAnimator(findViewById(R.id.flProgress), "scaleX", 1f, 1.7f, 600),
                                createFloatAnimator(findViewById(R.id.flProgress), "scaleY", 1f, 1.7f, 600),

                                createFloatAnimator(findViewById(R.id.llProgressText), "translationY", 0f, findViewById<FrameLayout>(R.id.flProgress).height * 0.7f, 600)
                        )
                    }
                    else -> {}
                }
            }

            // Leaving AUTO_UNLOCKING undoes the 1.7 growth and the 0.7-height slide at once; no
            // pivot is set here, so the shrink uses whatever pivotY an earlier transition left
            // behind.
            AUTO_UNLOCKING -> {
                when (target) {
                    AUTO_SCANNING -> {
                        // btnAction fades out at 0 while the tips fade in, and the llAutoStart
                        // fade at 750 ms ends the sequence.
                        animatorSet.playTogether(
                                createFloatAnimator(findViewById(R.id.flProgress), "scaleX", 1.7f, 1f, offset = 0),
                                createFloatAnimator(findViewById(R.id.flProgress), "scaleY", 1.7f, 1f, offset = 0),
                                createFloatAnimator(findViewById(R.id.llProgressText), "translationY", findViewById<FrameLayout>(R.id.flProgress).height * 0.7f, 0f, offset = 0),

                                createFadeInAnimator(findViewById(R.id.tvTipsMain), offset = 300),
                                createFadeInAnimator(findViewById(R.id.tvTipsSub), offset = 450),
                                createFadeOutAnimator(findViewById(R.id.btnAction), offset = 0),
                                createFadeInAnimator(findViewById(R.id.llAutoStart), offset = 750)
                        )
                    }
                    SCAN_COMPLETED -> {
                        animatorSet.playTogether(
                                createFloatAnimator(findViewById(R.id.flProgress), "scaleX", 1.7f, 1f, offset = 0),
                                createFloatAnimator(findViewById(R.id.flProgress), "scaleY", 1.7f, 1f, offset = 0),
                                createFloatAnimator(findViewById(R.id.llProgressText), "translationY", findViewById<FrameLayout>(R.id.flProgress).height * 0.7f, 0f, offset = 0),

                                createFadeInAnimator(findViewById(R.id.tvTipsMain), offset = 300),
                                createFadeInAnimator(findViewById(R.id.tvTipsSub), offset = 450),
                                createFadeInAnimator(findViewById(R.id.btnAction), offset = 750),
                                createFadeInAnimator(findViewById(R.id.llAutoStart), offset = 900)
                        )
                    }
                    // The frame shrinks from 1.7 to 0 while pivotY moves from 0 to half the
                    // height, so the collapse ends centred, and hcProgressBar becomes GONE when
                    // the counter slide ends. At 700 ms the frame scales back from 0 to 1 around
                    // that centre pivot, and its scale-Y child handles the Lottie animation as in
                    // the UNLOCK_PROGRESS path.
                    UNLOCK_DONE -> {
                        animatorSet.playTogether(
                                createFloatAnimator(findViewById(R.id.flProgress), "scaleX", 1.7f, 0f, offset = 0),
                                createFloatAnimator(findViewById(R.id.flProgress), "scaleY", 1.7f, 0f, offset = 0),
                                createFloatAnimator(findViewById(R.id.flProgress), "pivotY", 0f, findViewById<FrameLayout>(R.id.flProgress).height / 2f, offset = 0),
                                createFloatAnimator(findViewById(R.id.llProgressText), "translationY", findViewById<FrameLayout>(R.id.flProgress).height * 0.7f, 0f, offset = 0, onEnd = { findViewById<View>(R.id.hcProgressBar).visibility = View.GONE }),

                                createFadeInAnimator(findViewById(R.id.tvTipsMain), offset = 300),
                                createFadeInAnimator(findViewById(R.id.tvTipsSub), offset = 300),
                                createFadeInAnimator(findViewById(R.id.btnAction), offset = 600),

                                createFloatAnimator(findViewById(R.id.ivSuccess), "scaleX", 0f, 1f, offset = 600, interpolator = OvershootInterpolator(2f)),
                                createFloatAnimator(findViewById(R.id.ivSuccess), "scaleY", 0f, 1f, offset = 600, interpolator = OvershootInterpolator(2f)),
                                createFadeInAnimator(findViewById(R.id.ivSuccess), offset = 610),

                                createFloatAnimator(findViewById(R.id.flProgress), "scaleX", 0f, 1f, offset = 700),
                                createFloatAnimator(findViewById(R.id.flProgress), "scaleY", 0f, 1f, offset = 700, onStart = { findViewById<LottieAnimationView>(R.id.lavUnlock).setAnimation(R.raw.lav_congratulations) }, onEnd = { findViewById<LottieAnimationView>(R.id.lavUnlock).s() })
                        )
                    }
                    else -> {}
                }
            }

            // A horizontal swap: the photo views are placed offsetX to one side and made visible,
            // then slide to 0 while the progress group slides to -offsetX in 60 ms steps.
            PERMISSION_DONE -> {
                when (target) {
                    AUTO_SCANNING -> {
                        // offsetX serves as both the photo views' start offset and the progress
                        // group's exit distance, so both groups move the same amount.
                        val offsetX = DensityUtils.getOffset(context)

                        findViewById<ImageView>(R.id.ivAnalysisPhoto).apply {
                            translationX = offsetX
                            visibility = View.VISIBLE
                        }
                        findViewById<TextView>(R.id.tvTipsMainPhoto).apply {
                            translationX = offsetX
                            visibility = View.VISIBLE
                        }
                        findViewById<TextView>(R.id.tvTipsSubPhoto).apply {
                            translationX = offsetX
                            visibility = View.VISIBLE
                        }
                        animatorSet.playTogether(
                                createFloatAnimator(findViewById(R.id.flProgress), "translationX", 0f, -offsetX, offset = 0),
                                createFloatAnimator(findViewById(R.id.llProgressText), "translationX", 0f, -offsetX, offset = 60),
                                createFloatAnimator(findViewById(R.id.tvTipsMain), "translationX", 0f, -offsetX, offset = 60),
                                createFloatAnimator(findViewById(R.id.tvTipsSub), "translationX", 0f, -offsetX, offset = 120),

                                createFloatAnimator(findViewById(R.id.ivAnalysisPhoto), "translationX", offsetX, 0f, offset = 150),
                                createFloatAnimator(findViewById(R.id.tvTipsMainPhoto), "translationX", offsetX, 0f, offset = 180),
                                createFloatAnimator(findViewById(R.id.tvTipsSubPhoto), "translationX", offsetX, 0f, offset = 300),

                                createFadeOutAnimator(findViewById(R.id.llAutoStart), offset = 0)

                        )
                    }
                    // The same fade-then-grow as PERMISSION_UNDONE to AUTO_SCANNING, with growth
                    // delayed to 600 ms, except that btnAction also fades out.
                    UNLOCK_PROGRESS -> {
                        findViewById<FrameLayout>(R.id.flProgress).apply { pivotY = 0f }
                        animatorSet.playTogether(
                                createFadeOutAnimator(findViewById(R.id.tvTipsMain), offset = 0),
                                createFadeOutAnimator(findViewById(R.id.tvTipsSub), offset = 0),
                                createFadeOutAnimator(findViewById(R.id.btnAction), offset = 0),
                                createFadeOutAnimator(findViewById(R.id.llAutoStart), offset = 0),

                                createFloatAnimator(findViewById(R.id.flProgress), "scaleX", 1f, 1.7f, offset = 600),
                                createFloatAnimator(findViewById(R.id.flProgress), "scaleY", 1f, 1.7f, offset = 600),

                                createFloatAnimator(findViewById(R.id.llProgressText), "translationY", 0f, findViewById<FrameLayout>(R.id.flProgress).height * 0.7f, offset = 600)
                        )
                    }
                    else -> {}
                }
            }

            // Reverses the PERMISSION_DONE swap: the photo views slide back to +offsetX and the
            // progress group returns from -offsetX to 0. Growth starts at 540 ms, exactly when the
            // last slide (240 + 300 ms) ends.
            AUTO_SCANNING -> {
                when (target) {
                    AUTO_UNLOCKING -> {
                        val offsetX = DensityUtils.getOffset(context)

                        // The tips are hidden outright rather than faded, yet their translationX
                        // still animates back to 0, so they sit in place for a later fade-in.
                        findViewById<TextView>(R.id.tvTipsMain).apply { visibility = View.INVISIBLE }
                        findViewById<TextView>(R.id.tvTipsSub).apply { visibility = View.INVISIBLE }
                        // pivotY is set to 0 so the 1.7 growth extends downward, matching the
                        // other growth branches.
                        findViewById<FrameLayout>(R.id.flProgress).apply { pivotY = 0f }
                        animatorSet.playTogether(
                                createFadeOutAnimator(findViewById(R.id.btnAction), offset = 0),

                                createFloatAnimator(findViewById(R.id.ivAnalysisPhoto), "translationX", 0f, offsetX, offset = 0),
                                createFloatAnimator(findViewById(R.id.tvTipsMainPhoto), "translationX", 0f, offsetX, offset = 60),
                                createFloatAnimator(findViewById(R.id.tvTipsSubPhoto), "translationX", 0f, offsetX, offset = 120),

                                createFloatAnimator(findViewById(R.id.flProgress), "translationX", -offsetX, 0f, offset = 180),
                                createFloatAnimator(findViewById(R.id.llProgressText), "translationX", -offsetX, 0f, offset = 240),
                                createFloatAnimator(findViewById(R.id.tvTipsMain), "translationX", -offsetX, 0f, offset = 240),
                                createFloatAnimator(findViewById(R.id.tvTipsSub), "translationX", -offsetX, 0f, offset = 240),


                                createFloatAnimator(findViewById(R.id.flProgress), "scaleX", 1f, 1.7f, offset = 540),
                                createFloatAnimator(findViewById(R.id.flProgress), "scaleY", 1f, 1.7f, offset = 540),
                                createFloatAnimator(findViewById(R.id.llProgressText), "translationY", 0f, findViewById<FrameLayout>(R.id.flProgress).height * 0.7f, offset = 540)
                        )
                    }
                    else -> {}
                }
            }

            // Everything fades out together over 300 ms, leaving the views INVISIBLE at alpha 0.
            UNLOCK_DONE -> {
                when (target) {
                    UNLOCK_EMPTY -> {
                        animatorSet.playTogether(
                                createFadeOutAnimator(findViewById(R.id.flProgress), offset = 0),
                                createFadeOutAnimator(findViewById(R.id.llProgressText), offset = 0),
                                createFadeOutAnimator(findViewById(R.id.tvTipsMain), offset = 0),
                                createFadeOutAnimator(findViewById(R.id.tvTipsSub), offset = 0),
                                createFadeOutAnimator(findViewById(R.id.btnAction), offset = 0),
                                createFadeOutAnimator(findViewById(R.id.ivSuccess), offset = 0)
                        )
                    }
                    else -> {}
                }
            }

            else -> {}
        }

        // Children without an explicit duration use 300 ms, so the UNLOCK_PROGRESS to
        // AUTO_SCANNING set lasts 900 + 300 = 1200 ms, and queued requests wait that long.
        animatorSet.start()
    }

    /**
     * 转变进度值
     */
    fun animateProgress(progress: Int, animate: Boolean, total: Int, onEnd: () -> Unit) {
        // Both paths cancel any running progress animation first, so two animators never write to
        // the bar at once.
        if (animate) {
            // ValueAnimator.cancel also delivers onAnimationEnd, so the cancelled call's final
            // text and onEnd callback still run before the new animation starts.
            if (mProgressAnimator.isRunning) {
                mProgressAnimator.cancel()
            }
            // The ratio is capped at 1 just below: progress 30 of total 40 gives 0.75, and 50 of
            // 40 gives 1. With total 0 and positive progress the division gives infinity, which
            // the cap turns into 1.
            var per = (progress.toFloat() / total)
            if (per > 1) per = 1f
            // Starts from the bar's current progress rather than 0, so a new call continues from
            // wherever a cancelled animator left the bar.
            mProgressAnimator = ValueAnimator.ofFloat(findViewById<HoloCircularProgressBar>(R.id.hcProgressBar).progress, per).apply {
                // 2000 ms with ValueAnimator's default accelerate-decelerate interpolator.
                duration = 2000
                addUpdateListener { animation ->
                    val animatedValue = animation.animatedValue as Float
                    findViewById<HoloCircularProgressBar>(R.id.hcProgressBar).apply { setProgress(animatedValue) }
                    // Counter values during the animation come from the animated fraction, e.g.
                    // 0.5 of total 40 shows "20/"; when progress 50 exceeds total 40, the counter
                    // climbs only to 40 before the end callback shows "50/".
                    setProgressText((animatedValue * total).toInt())
                }

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        // Writes the exact requested value rather than one derived from the
                        // fraction, which undoes toInt truncation on the last frame.
                        setProgressText(progress)
                        onEnd()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
            }

            mProgressAnimator.start()
        } else {
            if (mProgressAnimator.isRunning) {
                mProgressAnimator.cancel()
            }
            // Unlike the animated path, the ratio is not capped here, so progress above total
            // passes a value over 1 to setProgress, and onEnd is not called on this path.
            findViewById<HoloCircularProgressBar>(R.id.hcProgressBar).apply { setProgress(progress.toFloat() / total) }
            setProgressText(progress)
        }
    }

    /**
     * 淡入开始时显示目标
     */
    class FadeInListener(private val target: View) : Animator.AnimatorListener {
        /**
         * Only the start event matters; ending or cancelling leaves the view VISIBLE.
         */
        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {}

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {
            target.visibility = View.VISIBLE
        }
    }

    /**
     * 淡出结束后隐藏目标
     */
    class FadeOutListener(private val target: View) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}

        /**
         * INVISIBLE keeps the view's layout space, so constrained neighbours do not move when it
         * fades out.
         */
        override fun onAnimationEnd(animation: Animator) {
            target.visibility = View.INVISIBLE
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {

        }
    }

    /**
     * 动画监听器
     */
    class DualAnimatorListener(private val onEnd: (Animator) -> Unit, private val onStart: (Animator) -> Unit) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}

        /**
         * Cancel is not forwarded, but Android animators deliver onAnimationEnd after a cancel, so
         * onEnd still runs.
         */
        override fun onAnimationEnd(animation: Animator) {
            onEnd(animation)
        }

        override fun onAnimationCancel(animation: Animator) {}

        /**
         * Fires when this child starts inside the set; the Lottie resource swap in the success
         * branches depends on it.
         */
        override fun onAnimationStart(animation: Animator) {
            onStart(animation)
        }
    }
}
