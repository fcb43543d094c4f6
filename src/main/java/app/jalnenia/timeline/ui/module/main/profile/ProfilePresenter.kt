/*
 * Profile-screen presenter that runs address and nickname work in coroutines and pushes results to
 * the view while one is attached.
 */
package app.jalnenia.timeline.ui.module.main.profile

import android.content.Context
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.user.UserLoader
import app.mvp.MvpView
import kotlinx.coroutines.launch

class ProfilePresenter : CoroutineMvpPresenter<ProfileView>() {

    var userName: String = ""
        private set

    /** 获取常用位置数量 */
    fun fetchCommonAddressCount() {
        launch {
            val response = ServiceLocator.addressApi.fetchAddressList()
            view?.apply {
                // A failed response shows a count of 0 instead of an error; a successful one
                // assumes data is non-null.
                val count = if (response.isSuccess)
                    response.data!!.size
                else
                    0
                setCount(count)
            }

        }
    }

    fun saveUserName(context: Context, name: String) {
        launch {
            // The nickname is stored first; the view update is skipped if the view has detached by
            // then, and the event is still tracked.
            UserLoader.getInstance(context).setNickname(name)
            view?.setText(name)
            EventTracker.trackEvent(
                context,
                "viewNickname",
                EventParams().put("src", "个人中心").put("saveNickname", true)
            )
        }
    }
}
