/*
 * Manages the user's common addresses for a view: it enables, disables and deletes them, and
 * reloads the list the view shows. Open, close and delete each change the address's own state,
 * save it through the repository, rebuild the list with getCommonAddress and then notify the view.
 * Before enabling, judgeHaveSameCommonAddress asks the address API for nearby addresses and shows
 * a dialog instead if any come back. All work runs in one main-thread coroutine scope that is
 * cancelled when the observed lifecycle is destroyed.
 */
package app.jalnenia.timeline.ui.module.main.timeline.commonaddress

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jalnenia.timeline.R
import app.jalnenia.timeline.mvp.BasePresenter
import app.jalnenia.timeline.data.bean.CommonAddress
import app.jalnenia.timeline.data.bean.CommonAddressSection
import app.jalnenia.timeline.data.db.CommonAddressDeleter
import app.jalnenia.timeline.data.db.CommonAddressModel
import app.jalnenia.timeline.network2.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 常驻地点管理中心
 */
class CommonAddressPresenter : BasePresenter<CommonAddressView>(), LifecycleObserver {
    /**
     * 仓库类
     */
    private val repository: CommonAddressModel by lazy {
        CommonAddressModel()
    }

    /**
     * 用来控制协程生命周期
     */
    private val scope: CoroutineScope by lazy {
        // MainScope runs on the main dispatcher with a supervisor job, so one failed launch does
        // not cancel the others.
        MainScope()
    }

    /**
     * 用来储存常规地址的集合
     */
    private var sections: ArrayList<CommonAddressSection> = ArrayList<CommonAddressSection>()

    /**
     * 开启常驻地点前先判断是否已有相同的常驻地点
     */
    fun judgeHaveSameCommonAddress(commonAddress: CommonAddress, context: Context) {
        scope.launch {

            val response = ServiceLocator.addressApi().queryNearbyAddresses(commonAddress)

            // A failed request does not block the action: it falls through and enables the address
            // as if there were no conflict.
            if (response.isSuccess) {

                if (!response.data.isNullOrEmpty()) {
                    val stringBuilder = StringBuilder()

                    for ((index, item) in (response.data as List<CommonAddress>).withIndex()) {
                        // Numbers the conflicts from 1, one per line; names "A" and "B" give
                        // "1.A\n2.B\n".
                        stringBuilder.append("" + (index + 1) + "." + item.name)
                        stringBuilder.append("\n")
                    }

                    // The address is not enabled on this path; the dialog shows the conflict list
                    // filled into the format string.
                    rootView?.showDeleteDialog(commonAddress, context.getString(R.string.text_common_address_have_same_location_repetition_settlement_action, stringBuilder.toString()))
                } else {
                    openCommonAddress(commonAddress, context)
                }
            } else {
                openCommonAddress(commonAddress, context)
            }
        }
    }

    /**
     * 开启一个常驻地点
     */
    fun openCommonAddress(commonAddress: CommonAddress, context: Context) {
        scope.launch {
            commonAddress.open()
            repository.saveCommonAddress(commonAddress)
            // getCommonAddress launches its own coroutine, so the reload runs apart from this one.
            getCommonAddress(context)
            rootView?.onFavoriteUsing()
        }
    }

    /**
     * 禁用一个常驻地点
     */
    fun closeCommonAddress(commonAddress: CommonAddress, context: Context) {
        scope.launch {
            commonAddress.close()
            repository.saveCommonAddress(commonAddress)
            getCommonAddress(context)
            rootView?.onFavoriteDisabled()
        }
    }

    /**
     * 删除一个常驻地点
     */
    fun deleteCommonAddress(commonAddress: CommonAddress, context: Context) {
        scope.launch {
            // The address is marked deleted and saved before CommonAddressDeleter is called.
            commonAddress.delete()
            repository.saveCommonAddress(commonAddress)
            CommonAddressDeleter.delete(commonAddress)
            getCommonAddress(context)
            rootView?.onFavoriteDeleted()
        }
    }

    /**
     * 获取所有的常驻地点
     */
    fun getCommonAddress(context: Context) {
        scope.launch {
            // Each call builds its own list and hands that new list to the view.
            val sections = ArrayList<CommonAddressSection>()

            val textEffect = context.getString(R.string.favorites_address)
            val textEffectHint = context.getString(R.string.common_address_tips)
            val textIneffect = context.getString(R.string.disable)
            val textIneffectHint = context.getString(R.string.disable_tips)

            val commonAddressesEffect = repository.queryOpenCommonAddress()
            val commonAddressesIneffect = repository.queryClosedCommonAddress()

            // The enabled header is always the first entry, even when nothing is enabled.
            var section: CommonAddressSection = CommonAddressSection(true, null, textEffect, textEffectHint, false)

            sections.add(section)

            if (commonAddressesEffect.isNullOrEmpty()) {
                // When nothing is enabled, one placeholder row follows the header; its last flag
                // is true only when the disabled list is also empty. Both lists empty gives 2
                // entries; no enabled and 2 disabled gives 5: header, placeholder, disabled header
                // and two rows.
                if (commonAddressesIneffect.isNullOrEmpty()) {
                    section = CommonAddressSection(false, null, "", "", true)
                    sections.add(section)
                } else {
                    section = CommonAddressSection(false, null, "", "", false)
                    sections.add(section)
                }
            } else {
                for (commonAddress in commonAddressesEffect) {
                    section = CommonAddressSection(false, commonAddress, "", "", false)
                    sections.add(section)
                }
            }

            // The disabled header and its rows are added only when at least one disabled address
            // exists.
            if (!commonAddressesIneffect.isNullOrEmpty()) {
                section = CommonAddressSection(true, null, textIneffect, textIneffectHint, false)
                sections.add(section)

                for (commonAddress in commonAddressesIneffect) {
                    section = CommonAddressSection(false, commonAddress, "", "", false)
                    sections.add(section)
                }
            }

            // Keeps the latest list in the field before handing it to the view.
            this@CommonAddressPresenter.sections = sections
            rootView?.showAddresses(sections)
        }
    }

    /**
     * 页面销毁时取消协程
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestory() {
        // Once cancelled, the scope starts no further coroutines, so this presenter cannot be
        // reused after destroy.
        scope.cancel()
    }
}
