/*
 * Presenter base that keeps the view given to attachView and offers a network check. The check
 * uses the application context, so it works whether or not a view is attached.
 */
package app.jalnenia.timeline.base

import app.jalnenia.timeline.R
import app.jalnenia.timeline.application.JalneniaApplication

import common.app.shared.util.AppLogger
import common.app.shared.util.NetworkUtils
import common.app.shared.util.ToastUtils

open class BasePresenter(){

    /**
     * Readable from outside but set only through attachView.
     */
    var rootView: IBaseView?=null
        private set
    val logTag = AppLogger.getLogTag(this::class.java)

    init {
        h.a.m.a()
    }

    open fun attachView(mRootView: IBaseView){
        rootView = mRootView
    }





    /**
     * Returns true when a network is available; otherwise it shows a toast and returns false.
     */
    fun checkNetwork():Boolean{
        val context = JalneniaApplication.getInstance()
        return if(NetworkUtils.isNetWorkAvailable(context)){
            true
        } else {
            ToastUtils.show( context.getString(R.string.check_net))
            false
        }
    }

    private class MvpViewNotAttachedException : RuntimeException("Please call IPresenter.attachView(IBaseView) before" + " requesting data to the IPresenter")
}
