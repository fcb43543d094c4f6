/*
 * Builds a share header that shows a supplied map bitmap with the current user's nickname and
 * avatar. bindUserInfo is the entry point: it sets the bitmap, reads the current user from the
 * application once, and passes that same user to the name and avatar helpers. It suspends because
 * ImageLoader.loadBitmap is a suspend call, so callers must run it from a coroutine.
 */
package app.jalnenia.timeline.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.LifecycleObserver

import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.util.ThemeHelper
import app.jalnenia.timeline.support.image.ImageLoader
import app.jalnenia.timeline.data.bean.User

import com.makeramen.roundedimageview.RoundedImageView

class TimelineShareHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), LifecycleObserver {

    var mActivity: Activity

    init {
        inflate(context, R.layout.layout_timeline_share_header, this)
        // The cast requires the view to be built with an Activity context; any other Context type
        // makes construction throw ClassCastException.
        this.mActivity = context as Activity

    }

    private fun setUserName(user: User?) {
        // A null user and a user with a null or empty nickname both hide the name; INVISIBLE, not
        // GONE, keeps the text's space in the layout.
        if (user?.nickname.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvNickName).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.tvNickName).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNickName).text = user?.nickname
        }
    }

    suspend fun bindUserInfo(bitmap: Bitmap) {
        findViewById<ImageView>(R.id.ivMap).setImageBitmap(bitmap)
        val user = JalneniaApplication.getInstance().getCurrentUser()
        setUserName(user)
        setUserAvatar(user)
    }

    private suspend fun setUserAvatar(user: User?) {
        val cvAvatar = findViewById<CardView>(R.id.cvAvatar)
        // With no signed-in user the whole avatar card is hidden, again keeping its layout space.
        if (user == null) {
            cvAvatar.visibility = View.INVISIBLE
            return
        }
        cvAvatar.visibility =
            View.VISIBLE
        // When the user has no avatar, the default drawable is picked by the current night-mode
        // setting.
        if (!user.hasAvatar()) {
            findViewById<RoundedImageView>(
                R.id.ivAvatar
            )
                .setImageResource(if (ThemeHelper.isNightMode(context)) R.drawable.avatar_default_night else R.drawable.avatar_default)
        } else {
            val url = user.avatar
            // The avatar is requested at the image view's measured width and height as they stand
            // when this runs, so it follows the last measure pass of that view.
            findViewById<RoundedImageView>(R.id.ivAvatar)
                .setImageBitmap(
                    ImageLoader.loadBitmap(
                        context,
                        url,
                        findViewById<RoundedImageView>(
                            R.id.ivAvatar
                        ).measuredWidth,
                        findViewById<RoundedImageView>(
                            R.id.ivAvatar
                        ).measuredHeight
                    )
                )
        }
    }

}
