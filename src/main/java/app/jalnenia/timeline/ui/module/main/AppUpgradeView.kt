package app.jalnenia.timeline.ui.module.main

import app.jalnenia.timeline.data.bean.AppUpgrade
import app.mvp.MvpView2

/**
 * The view MainPresenter offers a newer version of the app to.
 */
interface AppUpgradeView : MvpView2 {
    fun showUpgrade(data: AppUpgrade)
}
