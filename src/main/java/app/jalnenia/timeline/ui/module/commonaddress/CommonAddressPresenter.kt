/*
 * Runs the common-address screen's actions on main-thread coroutines and reports results to the
 * attached view. Opening, closing and deleting each save the changed address through the data
 * source and then reload the full list. Reloading builds a sectioned list: a favorites header,
 * then the favorite entries or one placeholder, then a disabled header and the disabled entries if
 * there are any. Before opening, a duplicate check can show the view a message listing matching
 * addresses instead of opening.
 */
package app.jalnenia.timeline.ui.module.commonaddress

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jalnenia.timeline.R
import app.jalnenia.timeline.datasource.model.CommonAddressDataSource
import app.jalnenia.timeline.datasource.model.TimelineRepository2
import app.jalnenia.timeline.datasource.service.provider.RepositoryProvider
import app.jalnenia.timeline.base.BasePresenter
import app.jalnenia.timeline.data.bean.CommonAddress
import app.jalnenia.timeline.data.bean.CommonAddressSection
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class CommonAddressPresenter: BasePresenter<CommonAddressView>(), LifecycleObserver {

    private val model: CommonAddressDataSource by lazy { CommonAddressDataSource() }
    private var sections: ArrayList<CommonAddressSection> = ArrayList()
    /**
     * MainScope dispatches on the main thread, so view calls here need no thread switch; once
     * onDestory cancels it, later launches start no work.
     */
    private val scope by lazy { MainScope() }//与主线程绑定的协程

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestory() {
        scope.cancel()//结束协程
    }

    fun judgeHaveSameCommonAddress(commonAddress: CommonAddress, context: Context) {
        scope.launch {

            var sameCommonAddressList: MutableList<CommonAddress>? = null
            val result = RepositoryProvider.provideCommonAddressQueryService().findSameCommonAddress(commonAddress)
            if (result.isSuccess()) {
                sameCommonAddressList = result.data()
            }
            // A failed query is treated like finding no match, so the address opens without a
            // prompt.
            if (sameCommonAddressList.isNullOrEmpty()) {
                openCommonAddress(commonAddress, context)
            } else {
                val stringBuffer = StringBuilder()
                var index = 1
                for (address in sameCommonAddressList) {
                    // Two matches named A and B produce "1.A\n2.B\n", which fills the format
                    // argument of the string resource.
                    stringBuffer.append("$index." + address.name)
                    stringBuffer.append("\n")
                    index++
                }

                // Reading view once means the null check and the call use the same reference.
                val view = view
                val msg = context.getString(R.string.have_same_address_find, stringBuffer.toString())
                view?.showSameAddress(commonAddress, msg)
            }
        }
    }

    fun closeCommonAddress(address: CommonAddress, context: Context) {
        scope.launch {
            address.close()
            model.saveCommonAddress(address)
            // getCommonAddress starts its own coroutine and is not awaited, so onCloseComplete
            // runs before the reloaded sections reach the view.
            getCommonAddress(context)
            view?.onCloseComplete()
        }
    }

    fun openCommonAddress(address: CommonAddress, context: Context) {
        scope.launch {
            address.open()
            model.saveCommonAddress(address)
            getCommonAddress(context)
            view?.onOpenComplete()
        }
    }

    fun deleteCommonAddress(address: CommonAddress, context: Context) {
        scope.launch {
            address.delete()
            model.saveCommonAddress(address)
            // Deletion is saved as a state change first, and only then is the address removed from
            // the timeline.
            TimelineRepository2.removeFromTimeline(address)
            getCommonAddress(context)
            view?.onDeleteComplete()
        }
    }

    /**
     * Example: no favorites and two disabled addresses give five entries: the favorites header, a
     * placeholder with its last flag true, the disabled header and two items.
     */
    fun getCommonAddress(context: Context) {
        scope.launch {
            val sections = ArrayList<CommonAddressSection>()
            val favoriteTitle = context.getString(R.string.favorites_address)
            val favoriteTips = context.getString(R.string.common_address_tips)
            val disabledTitle = context.getString(R.string.disable)
            val disabledTips = context.getString(R.string.disable_tips)
            val favoriteList = model.getFavoriteList()
            val disableList = model.getDisabledList()
            // The first argument true marks a header row, and only header rows carry a title and
            // tips.
            sections.add(CommonAddressSection(true, null, favoriteTitle, favoriteTips, false))

            // 没有常用地址时，根据是否存在已停用地址添加占位项
            if (favoriteList.isNullOrEmpty()) {
                if (disableList.isNullOrEmpty()) {
                    // The placeholder's last flag is false here and true below, which tells the
                    // view whether a disabled group follows.
                    sections.add(CommonAddressSection(false, null, "", "",  false))
                } else {
                    sections.add(CommonAddressSection(false, null, "", "", true))
                }
            } else {
                for (favoriteAddress in favoriteList) {
                    sections.add(CommonAddressSection(false, favoriteAddress, "", "", false))
                }
            }
            // 已停用地址分组
            if (!disableList.isNullOrEmpty()) {
                sections.add(CommonAddressSection(true, null, disabledTitle, disabledTips, false))
                for (disabledAddress in disableList) {
                    sections.add(CommonAddressSection(false,disabledAddress, "", "",false))
                }

            }

            // Each reload builds its own list and hands that new list to the view.
            this@CommonAddressPresenter.sections = sections
            view?.showSections(sections)
        }

    }
}
