/*
 * Draws a queued set of map points on a map with gestures disabled and captures each framed view
 * as a PNG stream for a per-request callback. Requests enter loadMap through enqueue. A main-scope
 * coroutine then repeatedly takes the first key, places markers, fits the camera to bounds and,
 * once the camera animation finishes, asks for a screenshot. onMapScreenShot hands the bytes to
 * listener and dequeues mapImageInfo, so those two fields link the async result back to the
 * request last rendered. When registered as a lifecycle observer, host events drive the map view's
 * own create, pause, resume and destroy; pausing halts the polling loop.
 */
package app.jalnenia.timeline.ui.module.main.feeds.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jalnenia.timeline.R
import app.jalnenia.timeline.component.glide.MapImageCacheKey
import app.jalnenia.timeline.component.amap.AMapWrap
import app.jalnenia.timeline.util.dpToPx
import app.jalnenia.timeline.util2.SafeLatLng
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import app.common.log.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * 用于显示标记点并截图的地图视图
 */
class MapShotView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : TextureMapView(context, attrs, defStyle), LifecycleObserver, AMap.OnMapScreenShotListener {

    // 图标
    private val markerIcon = BitmapDescriptorFactory.fromBitmap(
        BitmapFactory.decodeResource(
            resources, R.drawable.icon_gps_point
        )
    )

    /**
     * Replaced on every render so points from an earlier request never widen the next camera fit.
     */
    private var boundsBuilder: LatLngBounds.Builder = LatLngBounds.Builder()

    // 标记点
    private val markers = ArrayList<MarkerOptions>()

    /**
     * Main dispatcher keeps map calls on the UI thread; cancelling it on destroy also ends any
     * pending checkLoad loop.
     */
    private val scope = MainScope()

    // 回调
    private var listener: ShotCallback? = null

    // 正在处理的图片信息
    private var mapImageInfo: MapImageCacheKey? = null

    /**
     * Enqueueing an existing key replaces its callback rather than adding a second entry; HashMap
     * order means the first key taken need not be the oldest request.
     */
    private val loadMap = HashMap<MapImageCacheKey, ShotCallback>()

    // 是否已恢复（生命周期相关）
    private var resumed = true

    // 截图回调接口
    interface ShotCallback {
        fun onSuccess(inputStream: InputStream)
        fun onFailure()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onMapCreate() {
        this.onCreate(null)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onMapDestroy() {
        this.onDestroy()
        scope.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onMapPause() {
        this.onPause()
        resumed = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onMapResume() {
        this.onResume()
        resumed = true
        // Relaunches the loop for requests left pending when the pause flag stopped it.
        if (loadMap.isNotEmpty()) {
            startLoad()
        }
        AMapWrap.applyNightMapType(context, map)
    }

    private fun startLoad() {
        scope.launch {
            checkLoad()
        }
    }

    /**
     * Only drops the key so it is not rendered again; a screenshot already requested still reaches
     * the current listener.
     */
    fun cancelShot(mapImageInfo: MapImageCacheKey) {
        Logger.log("==========cancel shot")
        loadMap.remove(mapImageInfo)
    }

    /**
     * A request leaves the queue only on screenshot or cancel, so if capture takes longer than the
     * 200 ms delay the same key is rendered again.
     */
    private suspend fun checkLoad() {
        Logger.log("==========start load2  ${loadMap.size}")
        if (loadMap.isEmpty()) {
            return
        }
        val key = loadMap.keys.firstOrNull()
        Logger.log("==========start load3")
        if (key != null) renderMarkers(key, loadMap[key]!!)
        delay(200)
        if (resumed) {
            checkLoad()
        }
    }

    override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
        Logger.log("==========success shot $status")
        bitmap?.apply {
            val baos = ByteArrayOutputStream()
            // Compression is lossless PNG, so the quality value has no effect on the output.
            compress(Bitmap.CompressFormat.PNG, 70, baos)
            listener?.onSuccess(ByteArrayInputStream(baos.toByteArray()))
        } ?: run {
            listener?.onFailure()
        }
        // A null bitmap still dequeues the request after onFailure.
        mapImageInfo?.apply {
            loadMap.remove(this)
        }
    }

    /**
     * Only the status overload is used.
     */
    override fun onMapScreenShot(bitmap: Bitmap?) {}

    fun configureMap() {
        val amap = map
        AMapWrap.configureMap(context, amap)
        amap.uiSettings.setAllGesturesEnabled(false)
        // Caps how far the bounds fit can zoom in, as with one point or tightly clustered points.
        amap.maxZoomLevel = 16.0f
    }

    private suspend fun renderMarkers(info: MapImageCacheKey, callback: ShotCallback) {
        // Set before drawing so onMapScreenShot and onCancel can tell which request is current.
        mapImageInfo = info
        listener = callback
        map.clear()
        markers.clear()
        boundsBuilder = LatLngBounds.Builder()
        var includeFirstTime = false
        info.mapPinList.forEach { point ->
            if (point.latitude == 0.0 || point.longitude == 0.0) return@forEach
            val latt = SafeLatLng.createLatLng(point.latitude, point.longitude)
            latt?.apply {
                val converted = AMapWrap.convertFromGps(context, this)
                // Bounds take every point up to the first isTodayFirst point, plus each later
                // isTodayFirst point; for A, B, C(first), D, E(first) the bounds cover A, B, C and
                // E, but not D. Markers depend only on isVisible.
                if (point.isTodayFirst) {
                    includeFirstTime = true
                    boundsBuilder.include(converted)
                }

                // 出现 isTodayFirst 的点之前，所有点都计入边界
                if (!includeFirstTime) {
                    boundsBuilder.include(converted)
                }

                // 是否需要显示图标
                if (point.isVisible) {
                    val markerOptions = MarkerOptions()
                        .position(converted)
                        .icon(markerIcon)
                        .infoWindowEnable(false)
                        .draggable(false)
                        .setFlat(false)
                    markers.add(markerOptions)
                }
            }
        }
        val addLocationList = markers
        map.addMarkers(addLocationList, false)
        // The screenshot is requested only from this animation's onFinish, after the camera has
        // settled on the bounds with 20 dp padding.
        map.moveCamera(
            CameraUpdateFactory.newLatLngBounds(
                boundsBuilder.build(), 20.dpToPx()
            )
        )
        map.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                boundsBuilder.build(), 20.dpToPx()
            ), 50, object : AMap.CancelableCallback {
                override fun onCancel() {
                    // A re-render of the same request keeps it queued. Any other interrupted
                    // animation fails the pending request and drops it from the queue.
                    if (mapImageInfo == info) return
                    if (loadMap.containsKey(info)) callback.onFailure()
                    cancelShot(info)
                }

                override fun onFinish() {
                    Logger.log("==========move camera finish")
                    map.getMapScreenShot(this@MapShotView)
                }
            })
        Logger.log("==========move camera")
    }

    fun enqueue(mapImageInfo: MapImageCacheKey, mapShotListener: ShotCallback) {
        Logger.log("==========add mapImageInfo")
        // The loop starts only on the empty-to-nonempty transition; otherwise the running loop
        // picks up the new entry.
        val start = loadMap.isEmpty()
        loadMap[mapImageInfo] = mapShotListener
        if (start) {
            startLoad()
        }
    }
}
