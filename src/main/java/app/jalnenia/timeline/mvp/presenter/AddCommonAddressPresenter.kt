/*
 * Presenter that looks up points of interest through EditModel, either near a position or by
 * keyword, and passes them to the attached view sorted by distance; it also writes status changes
 * of a CommonAddress through CommonAddressModel and TimelineRepository. Every operation runs as a
 * coroutine in one shared MainScope, so results reach rootView on the main thread. When rootView
 * is null, the results are dropped. The scope is cancelled on the ON_DESTROY lifecycle event,
 * which only fires once the presenter has been added as an observer of a lifecycle.
 */
package app.jalnenia.timeline.mvp.presenter

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.jalnenia.timeline.base.BasePresenter
import app.jalnenia.timeline.bean.CommonAddress
import app.jalnenia.timeline.bean.Poi

import com.mapbox.mapboxsdk.geometry.LatLng

import core.app.common.config.SearchSettings
import core.app.common.data.TimelineRepository
import core.app.common.mvp.model.CommonAddressModel
import core.app.common.mvp.model.EditModel
import core.app.common.mvp.view.AddCommonAddressView
import core.app.common.mvp.view.LoadStatus
import core.app.common.util.AppLogger

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class AddCommonAddressPresenter : BasePresenter<AddCommonAddressView>(), LifecycleObserver {

    private val editModel by lazy { EditModel() }

    private val commonAddressModel by lazy { CommonAddressModel() }

    /**
     * The scope is created on first use and shared by every coroutine below, so cancelling it
     * stops all of them together.
     */
    private val mainScope by lazy { MainScope() }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestory() {
        // Cancelling stops pending lookups and saves so they cannot reach rootView after
        // destruction; coroutines launched on this scope afterwards are cancelled at once.
        mainScope.cancel()
    }

    fun getLocations(latLng: LatLng?, isPullFresh: Boolean) {
        // With a null latLng nothing is launched and the view gets no callback at all.
        if (latLng != null) {
            mainScope.launch {
                var locations: MutableList<Poi>?
                locations = editModel.searchPois(latLng.latitude, latLng.longitude, true)
                // Retry the lookup up to two more times when it fails
                var reConnectCount = 0
                // There are at most three calls in total: for example, null, null and then a list
                // means that list is sorted and shown, while three nulls lead to the Failed
                // branch.
                while (locations == null && reConnectCount < 2) {
                    reConnectCount++
                    AppLogger.log(logTag, "正在重试")
                    locations = editModel.searchPois(latLng.latitude, latLng.longitude, true)
                }
                if (locations != null) {
                    if (!locations.isEmpty()) {
                        // Only lists with two or more entries are sorted; sortWith is stable, so
                        // entries with equal distance keep their relative order.
                        if (locations.size > 1) {
                            locations.sortWith(LocationDistanceComparator())
                        }
                    }
                }
                // An empty but non-null list still takes the normal branch with the default
                // status, so only a failed lookup is reported as Failed.
                if (locations == null) {
                    rootView?.showLocations(locations, LoadStatus.Failed, isPullFresh)
                } else {
                    rootView?.showLocations(locations, isPullFresh = isPullFresh)
                }
            }
        }
    }

    fun searchLocations(keywords: String, latLng: LatLng?) {
        if (!TextUtils.isEmpty(keywords)) {
            mainScope.launch {
                // latLng is dereferenced with !!, so callers must pass a position whenever
                // keywords is non-empty; empty keywords launch nothing, and unlike getLocations
                // there is no retry.
                var locations: MutableList<Poi>? = editModel.searchPois(keywords, latLng!!.latitude, latLng.longitude,SearchSettings.searchRadius(), false)
                if (locations == null) {
                    rootView?.showLocations(locations, LoadStatus.Failed, false)
                } else {
                    if (locations.size > 1) {
                        locations.sortWith(SearchDistanceComparator())
                    }
                    rootView?.showLocations(locations, isPullFresh = false)
                }
            }
        }
    }

    fun openCommonAddress(commonAddress: CommonAddress, context: Context) {
        mainScope.launch {
            // Opening, closing and deleting differ only in the status code written before the
            // update; the same object is changed, so the caller's instance carries the new status
            // too.
            commonAddress.status = 0
            commonAddressModel.updateCommonAddress(commonAddress)
        }
    }

    fun closeCommonAddress(commonAddress: CommonAddress, context: Context) {
        mainScope.launch {
            commonAddress.status = 1
            commonAddressModel.updateCommonAddress(commonAddress)
        }
    }

    fun deleteCommonAddress(commonAddress: CommonAddress, context: Context) {
        mainScope.launch {
            commonAddress.status = 2
            commonAddressModel.updateCommonAddress(commonAddress)
            // This call runs only after updateCommonAddress has finished, because both run in
            // sequence within one coroutine.
            TimelineRepository.removeCommonAddress(commonAddress)
        }
    }

    fun save(commonAddress: CommonAddress, isReq: Boolean) {
        mainScope.launch {
            commonAddressModel.updateCommonAddress(commonAddress)
            // isReq decides whether the address is also saved to TimelineRepository after the
            // model update.
            if (isReq) {
                TimelineRepository.saveCommonAddress(commonAddress)
            }
        }
    }

    class LocationDistanceComparator : Comparator<Poi> {
        override fun compare(o1: Poi, o2: Poi): Int {
            val distance1 = if (o1.distance.isEmpty()) 0.0 else o1.distance.toDouble()
            val distance2 = if (o2.distance.isEmpty()) 0.0 else o2.distance.toDouble()
            return distance1.compareTo(distance2)
        }
    }

    /**
     * Applies the same ordering rule as LocationDistanceComparator and is used for keyword search
     * results.
     */
    class SearchDistanceComparator : Comparator<Poi> {
        override fun compare(point1: Poi, point2: Poi): Int {
            val distance1 = if (point1.distance.isEmpty()) 0.0 else point1.distance.toDouble()
            val distance2 = if (point2.distance.isEmpty()) 0.0 else point2.distance.toDouble()
            return distance1.compareTo(distance2)
        }
    }

}
