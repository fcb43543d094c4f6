/*
 * Screen for writing and sending a dig post, reached through the "/dig/publish" route. initView
 * adds a publish button to the title bar and opens the keyboard on letText. publishClicked checks
 * the text, the blocked flag and login in that order, then sends the post in a lifecycle
 * coroutine; on success it returns the created post as JSON under DIG_BODY with RESULT_OK and
 * finishes. Pressing back with unsent text asks for confirmation first.
 */
package app.jalnenia.timeline.ui.module.main.dig.publish

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util.dpToPx
import app.jalnenia.timeline.util.setClickListener
import app.jalnenia.timeline.util.showToast
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util2.JsonUtils
import app.jalnenia.timeline.util2.LoginGuard
import app.jalnenia.timeline.util2.KeyboardUtils
import app.jalnenia.timeline.event.EventReporter
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.activity_dig_publish.*
import kotlinx.coroutines.launch
import app.dialog.model.ContentLayout
import app.dialog.model.DialogParams
import app.dialog.model.ViewPairListener
import app.jalnenia.timeline.ui.widget.TitleBar

/**
 * Description: 用于发布Dig的界面
 */
@Route(path = "/dig/publish", extras = 2)
class DigPublishActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_dig_publish
    }

    override fun initView() {
        // With no custom view there is no publish button; a custom view is cast to TitleBar, so it
        // must be one.
        getCustomView()?.let {
            val layout = it as TitleBar
            // Fixed 30dp tall, right-aligned and vertically centred, with a space_12 right margin.
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 30.dpToPx())
            params.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            params.rightMargin = layout.resources.getDimension(R.dimen.space_12).toInt()

            // The four-argument constructor applies RoundBtn_Small as the default style resource.
            val btn = Button(layout.context, null, 0, R.style.RoundBtn_Small)
            btn.text = layout.context.getString(R.string.dig_publish_title)
            layout.addView(btn, params)
            btn.setClickListener {
                publishClicked()
            }
        }
        KeyboardUtils.showSoftInput(letText)
    }

    private fun publishClicked() {
        // Null text counts as empty, and trim rejects whitespace-only input such as "   ".
        val content = letText.text ?: ""
        if (content.trim().isEmpty()) {
            showToast("请写一些内容以继续发布")
            return
        }
        // The blocked check runs before login, so a blocked user gets the blocked toast and no
        // login prompt.
        if (UserLoader.getInstance(this).isDigBlocked) {
            showToast(stringRes = R.string.error_user_blocked)
            return
        }
        if (LoginGuard.checkLogin(this, true)) {
            // lifecycleScope cancels the request if the activity is destroyed first.
            lifecycleScope.launch {
                // Sends the untrimmed text, so leading and trailing whitespace is kept.
                val resp = ServiceLocator.userProfileApi.postBody(content.toString())
                // Needs both a success flag and a non-null postCreate; a success with no post
                // falls to the failure branch.
                if (resp.isSuccess && resp.data?.postCreate != null) {
                    val newPost = Intent()
                    // The created post travels back to the caller as a JSON string in the result
                    // Intent.
                    val jsonStr = JsonUtils.toJson(resp.data.postCreate)
                    newPost.putExtra("DIG_BODY", jsonStr)
                    setResult(Activity.RESULT_OK, newPost)
                    postEvent("newPostCreated", null)
                    finish()
                } else {
                    // The generic failure toast is not shown when the message is
                    // "AnonyError.UserBlocked".
                    if (resp.message != "AnonyError.UserBlocked") {
                        showToast(getString(R.string.dig_publish_failed))
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Only trimmed non-empty text triggers the dialog; whitespace-only text exits straight
        // away.
        if (letText.text?.trim()?.isNotEmpty() == true) {
            ContentLayout.COMMON.show(this, DialogParams.createSingleItem(
                    R.string.dig_giveup_publish_msg,
                    R.string.cancel,
                    object : ViewPairListener {
                        // Cancel does nothing, so the user stays on the screen.
                        override fun onViewPair(rootView: View, clickedView: View) {
                        }
                    },
                    R.string.dig_giveup_publish_confirm,
                    object : ViewPairListener {
                        override fun onViewPair(rootView: View, clickedView: View) {
                            // Confirming finishes without setResult, so the caller receives
                            // RESULT_CANCELED and the draft is lost.
                            finish()
                        }
                    })) {}
        } else {
            super.onBackPressed()
        }
    }
}
