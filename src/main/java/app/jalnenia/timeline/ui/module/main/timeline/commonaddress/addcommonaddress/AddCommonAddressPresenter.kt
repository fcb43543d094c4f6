/*
 * Backs the add-common-address screen with a presenter that looks up points of interest near a map
 * point or by keyword, and saves, enables, disables or deletes a CommonAddress. Each operation
 * launches a coroutine in one MainScope and reports back through rootView, which may be null. The
 * scope is cancelled on ON_DESTROY only if this presenter is added as a lifecycle observer.
 * searchLocations and getLocations share searchJob, so a newer lookup cancels the older one.
 * saveWithDuplicateCheck asks the server for nearby addresses first and asks the user to confirm
 * before enabling when any come back.
 */
package app.jalnenia.timeline.ui.module.main.timeline.commonaddress.addcommonaddress

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.common.AppConfig
import app.jalnenia.timeline.util.isCollectionNotEmpty
import app.jalnenia.timeline.data.bean.CommonAddress
import app.jalnenia.timeline.data.bean.Poi
import app.jalnenia.timeline.data.bean.PoiGeoAct
import app.jalnenia.timeline.data.db.CommonAddressDeleter
import app.jalnenia.timeline.data.db.CommonAddressModel
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.mvp.BasePresenter
import com.amap.api.maps.model.LatLng
import app.common.log.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class AddCommonAddressPresenter(
) : BasePresenter<AddCommonAddressView>(), LifecycleObserver {

    private val repository by lazy { CommonAddressModel() }
    /**
     * Set true after keyword results are shown and false after the nearby list is shown, so it
     * tells which list is on screen.
     */
    var searching = false
    private val scope by lazy { MainScope() }
    /**
     * Holds the last keyword whose results were shown, whether that search succeeded or failed.
     */
    var keywords = ""

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestory() {
        // After this, calls on scope start no work, so no view callback can arrive after destroy.
        scope.cancel()
    }

    /**
     * Shared by searchLocations and getLocations, so starting either cancels whichever lookup is
     * still pending.
     */
    private var searchJob: Job? = null
    fun getRegeoLocation(latLng: LatLng?) {
        latLng ?: return
        scope.launch {
            val result = ServiceLocator.poiApi()
                .fetchNearbyPois(latLng.latitude, latLng.longitude, PoiGeoAct.CUS)
            if (result.isSuccess) {
                // Only the first point of interest is passed on; a failed call or an empty list
                // gives the view no callback.
                if (result.data!!.list.size > 0) {
                    rootView?.onPoiSelected(result.data!!.list.first())
                }
            }
        }
    }

    fun saveWithDuplicateCheck(
        commonAddress: CommonAddress,
        context: Context,
        isUpload: Boolean
    ) {
        // haveSame receives a numbered list of the matching names, which the view shows before the
        // user confirms enabling.
        judgeHaveSameCommonAddress(commonAddress, haveSame = { names ->
            rootView?.showEnableConfirm(commonAddress, names, isUpload)
        }, noSame = {
            openCommonAddress(commonAddress, context, isUpload)
        })
    }

    fun judgeHaveSameCommonAddress(commonAddress: CommonAddress, haveSame: (String)->Unit, noSame: ()-> Unit) {
        scope.launch {
            val result = ServiceLocator.addressApi().queryNearbyAddresses(commonAddress)
            if (result.isSuccess) {

                val addresses = result.data
                if (addresses.isNullOrEmpty()) {
                    noSame()
                } else {
                    val stringBuilder = StringBuilder()
                    // For addresses named A and B this builds "1.A\n2.B\n".
                    addresses.forEachIndexed { index, it ->
                        stringBuilder.append((index + 1).toString() + "." + it.name).append("\n")
                    }
                    haveSame(stringBuilder.toString())
                }
            } else {
                // A failed query counts as no duplicate, so the address is enabled without asking.
                noSame()
            }
        }
    }

    fun openCommonAddress(commonAddress: CommonAddress, context: Context, isUpload: Boolean) {
        scope.launch {
            // The address is marked open and saved locally before the optional upload, and the
            // view is told only after both finish.
            commonAddress.open()
            repository.saveCommonAddress(commonAddress)
            if (isUpload) {
                CommonAddressDeleter.upload(commonAddress)
            }
            rootView?.onFavoriteUsing()
        }
    }

    fun save(commonAddress: CommonAddress, isUpload: Boolean, success: () -> Unit) {
        scope.launch {
            saveCommonAddress(commonAddress, isUpload)
            // Runs after the save completes; it is skipped if the scope is cancelled first.
            success()
        }
    }

    private suspend fun saveCommonAddress(commonAddress: CommonAddress, isUpload: Boolean) {
        repository.saveCommonAddress(commonAddress)
        if (isUpload) {
            CommonAddressDeleter.upload(commonAddress)
        }
    }


    fun searchLocations(context: Context, keywords: String, latLng: LatLng?) {
        // An empty keyword returns before the cancel, so an earlier search keeps running.
        if (TextUtils.isEmpty(keywords)) {
            return
        }
        searchJob?.cancel()

        searchJob = scope.launch {

            val result = ServiceLocator.poiApi().fetchPois(
                latLng?.latitude,
                latLng?.longitude,
                PoiGeoAct.CUS_SEARCH,
                keywords,
                AppConfig.pageSize
            )
            // Throws if a newer search cancelled this one while the fetch was pending, so stale
            // results never reach the view.
            ensureActive()
            if (result.isSuccess) {

                val poiList = result.data!!.list.toMutableList()
                if (poiList.size > 1) {
                    // Blank distances sort as 0.0 and come first; distances "", "120" and "35" end
                    // up in the order "", "35", "120".
                    poiList.sortBy { if (it.distance.isEmpty()) 0.0 else it.distance.toDouble() }
                }

                // LoadResult.Empty is passed even when the list has items.
                rootView?.showSearchResults(poiList, LoadResult.Empty)
            } else {

                rootView?.showSearchResults(arrayListOf(), LoadResult.Failed)
            }
            this@AddCommonAddressPresenter.keywords = keywords
            searching = true
            EventTracker.trackEvent(
                context,
                "poiSearchResultShow", EventParams()
                    .put("scene", "更改常用地址搜索")
                    .put("searchLocation", "${latLng?.longitude},${latLng?.latitude}" )
                    .put("searchQuery", keywords)
                    .put("hasResult", isCollectionNotEmpty(result.data?.list))
            )

        }

    }

    fun closeCommonAddress(commonAddress: CommonAddress, context: Context) {
        scope.launch {
            // Unlike openCommonAddress, closing only saves locally and uploads nothing.
            commonAddress.close()
            repository.saveCommonAddress(commonAddress)
            rootView?.onFavoriteDisabled()
        }
    }


    fun deleteCommonAddress(commonAddress: CommonAddress, context: Context) {
        scope.launch {
            // The address is marked deleted and saved locally before the remote delete is called.
            commonAddress.delete()
            repository.saveCommonAddress(commonAddress)
            CommonAddressDeleter.deleteRemote(commonAddress)
            rootView?.onFavoriteDeleted()
        }
    }

    fun getLocations(context: Context, latLng: LatLng?) {


        latLng ?: return

        searchJob?.cancel()
        searchJob = scope.launch {

            var result: MutableList<Poi>? = ServiceLocator.poiApi()
                .fetchNearbyPois(latLng.latitude, latLng.longitude, PoiGeoAct.CUS_SELECT)
                .data?.list?.toMutableList()
            //没有结果时最多再重试两次
            var tryTimes = 0
            // Retries only when data or its list is null, not when the list is empty, so there are
            // at most three fetches.
            while (result == null && tryTimes < 2) {
                ++tryTimes
                Logger.log("正在重试")
                result = ServiceLocator.poiApi()
                    .fetchNearbyPois(latLng.latitude, latLng.longitude, PoiGeoAct.CUS_SELECT)
                    .data?.list?.toMutableList()
            }
            // This event is sent before ensureActive, so it is tracked even for a request that a
            // newer one has replaced.
            EventTracker.trackEvent(
                context,
                "poiRecResultShow",
                EventParams()
                    .put("scene", "添加常用地址下拉推荐")
                    .put("centerLocation", "${latLng.longitude},${latLng.latitude}")
                    .put("hasResult", isCollectionNotEmpty(result))
                    .put("customPoiShow", false)
            )
            if (result != null && result.size > 1) {
                result.sortBy { if (it.distance.isEmpty()) 0.0 else it.distance.toDouble() }
            }
            ensureActive()
            if (result == null) {
                // result is null on this path, so the view gets null with Failed.
                rootView?.showSearchResults(result, LoadResult.Failed)
            } else {
                //将搜索结果通知
                rootView?.showSearchResults(result, LoadResult.Empty)
            }
            searching = false
        }
    }
}
