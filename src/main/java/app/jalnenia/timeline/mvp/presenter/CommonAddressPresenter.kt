/*
 * Builds the sectioned list of favourite and disabled addresses for a view, and rebuilds it after
 * each status change. Every public method launches a coroutine on a lazily created main scope. The
 * enable, disable and delete calls set a status code on the given address, save it through the
 * model, then call getCommonAddress. That call clears the shared sections list, reads both address
 * lists from the model and pushes the result to rootView. The scope is cancelled on ON_DESTROY,
 * which only fires once the presenter is added as an observer of a lifecycle.
 */
package app.jalnenia.timeline.mvp.presenter

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.BasePresenter
import app.jalnenia.timeline.bean.CommonAddress
import app.jalnenia.timeline.bean.CommonAddressSection
import app.jalnenia.timeline.data.TimelineRepository
import app.jalnenia.timeline.mvp.contract.CommonAddressView
import app.jalnenia.timeline.mvp.model.CommonAddressModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class CommonAddressPresenter : BasePresenter<CommonAddressView>(), LifecycleObserver {

    private val commonAddressModel: CommonAddressModel by lazy { CommonAddressModel() }
    private val mainScope: CoroutineScope by lazy { MainScope() }

    /**
     * Reused by every rebuild, so the view receives the same list instance each time it is
     * refilled.
     */
    private var sections = ArrayList<CommonAddressSection>()


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestory() {
        // After cancel, coroutines launched on this scope are cancelled at once, so later calls do
        // nothing.
        mainScope.cancel()
    }


    //启用常用地址
    fun openCommonAddress(commonAddress: CommonAddress, context: Context) {
        mainScope.launch {
            // Status 0 is the value written when enabling; the list is then rebuilt from the
            // model.
            commonAddress.status = 0
            commonAddressModel.updateCommonAddress(commonAddress)
            getCommonAddress(context)
        }
    }

    //获取常用地址
    fun getCommonAddress(context: Context) {
        mainScope.launch {
            // Cleared first so a rebuild does not append onto the previous rows.
            sections.clear()
            val favoritesAddress = context.getString(
                R.string.favorites_address
            )
            val favoritesTips = context.getString(
                R.string.common_address_tips
            )
            val disableAddress = context.getString(
                R.string.disable
            )
            val disableTips = context.getString(
                R.string.disable_tips
            )
            val commonAddress = commonAddressModel.getCommonAddresses()
            val disableCommonAddress = commonAddressModel.getDisabledCommonAddresses()
            // The favourites header is always the first row; header rows pass true and carry the
            // title and tips strings.
            sections.add(
                CommonAddressSection(
                    true,
                    null,
                    favoritesAddress,
                    favoritesTips,
                    false
                )
            )
            //常用地址
            if (commonAddress.isNullOrEmpty()) {
                // With no favourites, one placeholder row with no address is added, and its last
                // flag is true only if disabled addresses exist. For example, 0 favourites and 2
                // disabled gives header, placeholder (flag true), disabled header and 2 rows, 5
                // entries in all.
                if (disableCommonAddress.isNullOrEmpty()) {
                    sections.add(
                        CommonAddressSection(
                            false,
                            null,
                            "",
                            "",
                            false
                        )
                    )
                } else {
                    sections.add(
                        CommonAddressSection(
                            false,
                            null,
                            "",
                            "",
                            true
                        )
                    )
                }
            } else {
                for (item: CommonAddress in commonAddress) {
                    sections.add(
                        CommonAddressSection(
                            false,
                            item,
                            "",
                            "",
                            false
                        )
                    )
                }
            }
            //禁用地址
            if (!disableCommonAddress.isNullOrEmpty()) {
                // The disabled header is added only when at least one disabled address exists.
                sections.add(
                    CommonAddressSection(
                        true,
                        null,
                        disableAddress,
                        disableTips,
                        false
                    )
                )
                for (item: CommonAddress in disableCommonAddress) {
                    sections.add(
                        CommonAddressSection(
                            false,
                            item,
                            "",
                            "",
                            false
                        )
                    )
                }
            }
            // If no view is attached, the built list is not shown.
            rootView?.showCommonAddressSections(sections)

        }
    }

    //删除常用地址
    fun deleteCommonAddress(commonAddress: CommonAddress, context: Context) {
        mainScope.launch {
            // Status 2 is saved through the model before the repository delete runs.
            commonAddress.status = 2
            commonAddressModel.updateCommonAddress(commonAddress)
            TimelineRepository.deleteCommonAddress(commonAddress)
            getCommonAddress(context)
        }
    }

    //禁用常用地址
    fun closeCommonAddress(commonAddress: CommonAddress, context: Context) {
        mainScope.launch {
            // Status 1 is the value written when disabling, followed by a full rebuild.
            commonAddress.status = 1
            commonAddressModel.updateCommonAddress(commonAddress)
            getCommonAddress(context)
        }
    }

}
