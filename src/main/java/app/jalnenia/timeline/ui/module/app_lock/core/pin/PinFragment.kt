/*
 * Drives a four-digit PIN entry screen for a multi-step lock flow held by a PinFlow delegate.
 * Keypad taps arrive through onItemClick, which appends or deletes digits. Each full PIN is pushed
 * into pinHistory and passed with its step number to PinFlow.nextState, and handleResult then
 * restyles the hint or shakes the field. The delegate is attached through onResult, which resets
 * all input state. currentPin, pinHistory and attemptCount are shared by every handler and must
 * change together.
 */
package app.jalnenia.timeline.ui.module.app_lock.core.pin

import android.animation.Animator
import android.view.View
import app.jalnenia.timeline.R
import app.jalnenia.timeline.ui.base.BaseFragment
import app.jalnenia.timeline.user.SimpleAnimatorListener
import app.jalnenia.timeline.ui.module.app_lock.lock.LockCallback
import app.jalnenia.timeline.ui.module.app_lock.core.ActionDelegate
import app.jalnenia.timeline.ui.module.app_lock.lock.LockResult
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.fragment_pin.*

class PinFragment : BaseFragment(), OnItemClickListener, LockCallback {

    private var presenter: PinFlow? = null
    // Number of full PINs submitted in the current flow; it is incremented before nextState, so
    // the first PIN is step 1.
    private var attemptCount: Int = 0
    // One entry per submitted PIN, in order; the failure path drops the last entry so the list
    // stays aligned with attemptCount.
    private var pinHistory: MutableList<MutableList<Char>> = mutableListOf()
    private var currentPin: MutableList<Char> = mutableListOf()

    private fun deleteLastDigit() {
        val text = etPin.editableText
        if (text.isNotEmpty()) {
            val end = text.length
            etPin.editableText.delete(end - 1, end)
            // Keeps the digit list in step with the masked text, which holds one '*' per stored
            // digit.
            currentPin.removeLast()
        }
    }

    private fun appendDigit(char: Char) {
        val pinFlow = presenter!!
        val text = etPin.editableText
        // The PIN is four digits; the field only shows a mask per digit
        if (text.length < 4) {
            etPin.editableText.append("*")
            currentPin.add(char)
        }
        if (etPin.editableText.length == 4) {
            // The list object itself is stored, so currentPin is later replaced with a new list
            // rather than cleared, which would also empty this entry.
            pinHistory.add(currentPin)
            // Example: if stepCount is 2, the first PIN is step 1 and the second is step 2, and
            // onPinEntered fires only when step 2 returns Success.
            val result = pinFlow.nextState(++attemptCount, currentPin, pinHistory)
            handleResult(result)
            if (attemptCount == pinFlow.stepCount && result == LockResult.Success) {
                etPin.setHint(R.string.set_new_pin)
                pinFlow.onPinEntered(requireActivity(), currentPin)
            }
            etPin.editableText.clear()
            currentPin = mutableListOf()
        }
    }

    private fun resetInput() {
        attemptCount = 0
        pinHistory = mutableListOf()
        currentPin = mutableListOf()
        // Counters are cleared even with no delegate, but the hint title needs one.
        val pinFlow = presenter ?: return
        // The view may not exist yet when the delegate is attached
        etPin?.editableText?.clear()
        etPin?.setHint(pinFlow.getTitleResId(attemptCount, LockResult.None))
        etPin?.setHintTextColor(resources.getColor(R.color.blue_corner))
    }

    private val adapter: PinPadAdapter by lazy {
        PinPadAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pin
    }

    override fun initView() {
        adapter.setOnItemClickListener(this@PinFragment)
        rvPin.adapter = adapter
        resetInput()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as Char
        if (PinKeys.instance.isDigit(item)) {
            appendDigit(item)
        } else if (PinKeys.instance.isSpecialKey(item)) {
            deleteLastDigit()
        }
    }

    private fun handleResult(result: LockResult) {
        presenter?.let { pinFlow ->
            if (result == LockResult.Failure) {
                YoYo.with(Techniques.Shake)
                    .withListener(object : SimpleAnimatorListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            adapter.setOnItemClickListener(this@PinFragment)
                            // Failing the last step restarts the whole flow. A failed earlier step
                            // (the old PIN) drops its entry, to be entered again.
                            if (pinFlow.stepCount.equals(attemptCount)) {
                                resetInput()
                            } else {
                                // Stepping back one makes the retried PIN reuse the same step
                                // number in nextState.
                                attemptCount--
                                pinHistory.removeAt(pinHistory.size - 1)
                                etPin.setHintTextColor(resources.getColor(R.color.blue_corner))
                                etPin.setHint(pinFlow.getTitleResId(attemptCount, LockResult.None))
                            }
                        }

                        override fun onAnimationStart(animation: Animator) {
                            // Ignore key presses while the shake animation runs
                            adapter.setOnItemClickListener(null)
                            etPin.editableText.clear()
                            etPin.setHintTextColor(resources.getColor(R.color.colorAccent))
                            etPin.setHint(pinFlow.getTitleResId(attemptCount, LockResult.Failure))
                        }

                    }).playOn(etPin)
            } else {
                // Any non-failure result only restyles the hint with the title for this step and
                // result.
                etPin.setHintTextColor(resources.getColor(R.color.colorPrimary))
                etPin.setHint(pinFlow.getTitleResId(attemptCount, result))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResult(onActionDelegate: ActionDelegate) {
        // The cast throws ClassCastException for any delegate that is not a PinFlow; the reset
        // afterwards applies the delegate's initial title.
        this.presenter = onActionDelegate as PinFlow
        resetInput()
    }
}
