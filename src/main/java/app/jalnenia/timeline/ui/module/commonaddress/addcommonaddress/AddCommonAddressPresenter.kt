/*
 * Backs the add/edit screen for a common address, running every operation in a main-thread
 * coroutine scope that is cancelled when the observed lifecycle reaches ON_DESTROY. Close, delete
 * and open each change the CommonAddress, persist it through the data source, then notify the
 * attached view. Nearby and keyword lookups fetch POIs from the location API, sort them by
 * distance and pass them to the view with a list status. Opening first asks the query service for
 * duplicate addresses and either shows them as a numbered list or goes straight on to open.
 */
package app.jalnenia.timeline.ui.module.commonaddress.addcommonaddress

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.jalnenia.timeline.a.a.d.Preferences
import app.jalnenia.timeline.a.e.LogUtils
import app.jalnenia.timeline.c.a.CommonAddressDataSource
import app.jalnenia.timeline.c.a.LocationRepository
import app.jalnenia.timeline.c.a.TimelineRepository2
import app.jalnenia.timeline.c.d.a.RepositoryProvider
import app.jalnenia.timeline.d.BasePresenter
import app.jalnenia.timeline.data.bean.CommonAddress
import app.jalnenia.timeline.data.bean.Poi
import app.jalnenia.timeline.ui.module.timeline.edit.ListStatus

import com.mapbox.mapboxsdk.geometry.LatLng

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class AddCommonAddressPresenter : BasePresenter<AddCommonAddressView>(), LifecycleObserver {

    /**
     * Created lazily on first use and shared by every update below.
     */
    private val repository by lazy {
        CommonAddressDataSource()
    }
    private val locationRepository by lazy {
        LocationRepository()
    }

    /**
     * MainScope runs launched coroutines on the main dispatcher with a SupervisorJob, so the view
     * can be called right after suspending work and one failing launch does not cancel the others.
     */
    private val scope by lazy {
        MainScope()
    }

    /**
     * Runs only if this presenter is added as an observer of a lifecycle; cancelling stops pending
     * launches so none of them reaches the view after destroy.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestory() {
        scope.cancel()
    }

    fun closeCommonAddress(commonAddress: CommonAddress, context: Context) {
        scope.launch {
            commonAddress.close()
            repository.update(commonAddress)
            view?.onClosed()
        }
    }

    /**
     * The deleted state is persisted before the timelines tied to this address are cleared, and
     * the view hears of it last.
     */
    fun deleteCommonAddress(commonAddress: CommonAddress, context: Context) {
        scope.launch {
            commonAddress.delete()
            repository.update(commonAddress)
            TimelineRepository2.clearTimelinesOf(commonAddress)
            view?.onDeleted()
        }
    }

    /**
     * A null position returns at once without launching anything or calling the view.
     */
    fun getLocations(latLng: LatLng?, isNearby: Boolean) {
        val location = latLng ?: return

        scope.launch {
            // The first call plus up to two retries makes at most three calls; a null data or list
            // counts as a miss, but an empty list does not trigger a retry.
            var pois = RepositoryProvider.locationApi().fetchNearbyPois(location.c(), location.d()).data?.list
            // Retry up to two more times while no list came back
            if (pois == null) {
                var i = 0
                while (i < 2 && pois == null) {
                    LogUtils.d(tag, "正在重试")
                    pois = RepositoryProvider.locationApi().fetchNearbyPois(location.c(), location.d()).data?.list
                    i++
                }
            }

            // Entries with an empty distance sort as 0.0 and come first, so distances "120", "",
            // "45" end up as "", "45", "120".
            if (!pois.isNullOrEmpty() && pois.size > 1) {
                pois.sortBy { poi -> if (poi.distance.isEmpty()) 0.0 else poi.distance.toDouble() }
            }
            // Only a list still null after all attempts is reported as Failed; an empty list is
            // shown with the view's default status.
            if (pois == null) {
                view?.showList(pois, ListStatus.Failed, isNearby)
            } else {
                view?.showList(pois, isNearby = isNearby)
            }
        }
    }

    fun checkAndOpenCommonAddress(commonAddress: CommonAddress, context: Context, shouldSave: Boolean) {
        judgeHaveSameCommonAddress(commonAddress, {
            view?.showSameAddresses(commonAddress, it, shouldSave)
        }, {
            openCommonAddress(commonAddress, context, shouldSave)
        })
    }

    /**
     * A failed query is handled the same as finding no duplicates, so the caller goes on to open.
     */
    fun judgeHaveSameCommonAddress(commonAddress: CommonAddress,
                                   haveSame: (String) -> Unit,
                                   noSame: () -> Unit) {
        scope.launch {
            val result = RepositoryProvider.commonAddressQueryService().findSameAddresses(commonAddress)
            if (result.isSuccess) {
                val addresses = result.data
                if (addresses.isNullOrEmpty()) {
                    noSame.invoke()
                } else {
                    // One line per match, numbered from 1, for example "1.Home\n2.Office\n".
                    val builder = StringBuilder()
                    for ((index, address) in addresses.withIndex()) {
                        builder.append("${(index + 1)}.${address.name}").append("\n")
                    }
                    haveSame.invoke(builder.toString())
                }
            } else {
                noSame.invoke()
            }
        }
    }

    fun openCommonAddress(commonAddress: CommonAddress, context: Context, shouldSave: Boolean) {
        scope.launch {
            commonAddress.open()
            repository.update(commonAddress)
            if (shouldSave) {
                // Passes false, so this extra save never refreshes timelines.
                saveCommonAddress(commonAddress, false)
            }
            view?.onOpened()
        }
    }

    fun save(commonAddress: CommonAddress, refreshTimelines: Boolean, success: (() -> Unit)) {
        scope.launch {
            saveCommonAddress(commonAddress, refreshTimelines)
            success()
        }
    }

    /**
     * Must be called from a coroutine; the update finishes before any timeline refresh starts.
     */
    suspend fun saveCommonAddress(commonAddress: CommonAddress, refreshTimelines: Boolean) {
        repository.update(commonAddress)
        if (refreshTimelines) {
            TimelineRepository2.refreshTimelines(commonAddress)
        }
    }

    fun searchLocations(keywords: String, latLng: LatLng?) {
        if (TextUtils.isEmpty(keywords)) {
            return
        }

        scope.launch {
            val api = RepositoryProvider.locationApi()
            // A null position searches around 0.0, 0.0 instead of returning early.
            val result = api.searchPois(latLng?.c() ?: 0.0, latLng?.d() ?: 0.0,
                    keywords, Preferences.getSearchRadius())

            if (result.isSuccess) {
                val pageList = result.data!!
                val pois = pageList.list
                if (pois.size > 1) {
                    pois.sortBy { poi -> if (poi.distance.isEmpty()) 0.0 else poi.distance.toDouble() }
                }
                view?.showList(pois, isNearby = false)
            } else {
                // A failure shows an empty list marked Failed, which replaces whatever list was
                // shown before.
                view?.showList(ArrayList<Poi>(), ListStatus.Failed, false)
            }
        }
    }
}
