/*
 * Groups map items into clusters within the visible region and keeps one marker per cluster on an
 * AMap. The work runs on two HandlerThreads. ClusterHandler recalculates the clusters and hands a
 * copy to MarkerHandler, which adds the new markers and removes the old ones. A recalculation is
 * requested at construction and after each camera move ends, and a newer request stops an
 * unfinished one through the cancelled flag.
 */
package app.jalnenia.timeline.map.cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;

import app.jalnenia.timeline.R;

import java.util.ArrayList;
import java.util.List;

public class ClusterManager implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {
    private Context context;
    private AMap map;
    private List<ClusterItem> items;
    /**
     * Markers currently on the map; after each full recalculation its contents are replaced.
     */
    private List<Marker> markers = new ArrayList<>();
    private List<Cluster> clusters;
    private Handler markerHandler, clusterHandler;
    private HandlerThread addMarkerThread = new HandlerThread("addMarker");
    private HandlerThread calculateThread = new HandlerThread("calculateCluster");

    /**
     * Set by requestCluster and destroy to stop a running calculateClusters; calculateClusters
     * clears it when it starts.
     */
    private boolean cancelled = false;
    private int clusterRadius;
    /**
     * Cluster radius scaled to map distance, compared with calculateLineDistance in metres; for
     * example, 2.5 per pixel times a radius of 80 gives 200.
     */
    private double clusterDistance;
    private float scalePerPixel;
    private AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
    private IconProvider iconProvider;
    private ClusterListener clickListener;
    /**
     * LruCache counts entries here, so up to 80 icons are kept before the least recently used one
     * is dropped.
     */
    private LruCache<String, BitmapDescriptor> iconCache = new LruCache<String, BitmapDescriptor>(80) {
    };


    /**
     * 初始化
     */
    public ClusterManager(AMap map, List<ClusterItem> items, int clusterRadius, Context context, IconProvider iconProvider) {
        // A null list becomes an empty one; a non-null list is kept by reference, so
        // ClusterHandler's additions land in the caller's list.
        this.items = items != null ? items : new ArrayList<ClusterItem>();
        this.context = context;
        this.iconProvider = iconProvider;
        clusters = new ArrayList<>();
        this.map = map;
        this.clusterRadius = clusterRadius;
        // This distance uses the scale at construction; onCameraChangeFinish recomputes it after
        // each zoom.
        scalePerPixel = map.getScalePerPixel();
        clusterDistance = scalePerPixel * clusterRadius;
        map.setOnCameraChangeListener(this);
        map.setOnMarkerClickListener(this);
        // Handlers must exist before requestCluster posts to them. The icon provider is set above,
        // since the first pass adds markers through getIcon.
        startThreads();
        requestCluster();
    }


    /**
     * New markers are added before the snapshot of old ones is removed, so the map never goes
     * without markers between the two steps, and the new markers stay in the list.
     */
    private void addClusterMarkers(List<Cluster> addedClusters) {
        List<Marker> removedMarkers = new ArrayList<>();   // 在地图上已经存在的点标记集合
        removedMarkers.addAll(markers);

        for (Cluster cluster : addedClusters) {
            addClusterMarker(cluster);
        }
        for (Marker marker : removedMarkers) {
            marker.remove();
        }
        markers.removeAll(removedMarkers);
    }

    // 为聚合点在地图上添加点标记
    private void addClusterMarker(Cluster cluster) {

        LatLng latlng = cluster.getPosition();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(getIcon(cluster.getKey(), cluster.getFirstData())).position(latlng);
        Marker marker = map.addMarker(markerOptions);
        marker.setObject(cluster);
        cluster.setMarker(marker);
        markers.add(marker);
    }

    /**
     * Stops any running pass and drops any queued request before queueing one, so several quick
     * camera changes lead to a single fresh calculation.
     */
    private void requestCluster() {
        cancelled = true;
        clusterHandler.removeMessages(0);
        clusterHandler.sendEmptyMessage(0);
    }


    /**
     * Greedy single pass: each visible item joins the first cluster within clusterDistance, or
     * starts a new cluster at its own position. Cluster positions never move, so the result
     * depends on item order.
     */
    private void calculateClusters() {
        cancelled = false;
        clusters.clear();
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;

        for (ClusterItem clusterItem : items) {
            // Checked for each item so that a newer request ends this pass early; a cancelled pass
            // sends no markers.
            if (cancelled) {
                return;
            }

            LatLng latlng = clusterItem.getPosition();
            if (!bounds.contains(latlng)) {
                continue;
            }

            Cluster cluster = findClusterNear(latlng, clusters);
            if (cluster != null) {
                cluster.addItem(clusterItem);
                // 加入已有标记中
                continue;
            } else {
                // The key is the seed item's timelineId, which also keys the icon cache, so
                // clusters seeded by items with the same timelineId share one icon.
                cluster = new Cluster(latlng, clusterItem.getTimelineId());
                clusters.add(cluster);
                cluster.addItem(clusterItem);
                // 和下面方法一样. 新建标记
            }
        }

        // The marker thread gets a copy because the next pass clears clusters.
        List<Cluster> clonedClusters = new ArrayList<>();
        clonedClusters.addAll(clusters);
        Message message = Message.obtain();
        message.what = 0;
        message.obj = clonedClusters;
        // Checked again after the loop, so a request that arrived meanwhile still suppresses this
        // result.
        if (cancelled) {
            return;
        }
        markerHandler.sendMessage(message);
    }


    /**
     * Places one item against the existing clusters without recalculating them; an item outside
     * the visible region is ignored.
     */
    private void addSingleItem(ClusterItem item) {
        LatLngBounds bounds = this.map.getProjection().getVisibleRegion().latLngBounds;
        LatLng latlng = item.getPosition();
        if (!bounds.contains(latlng)) {
            return;
        }
        Cluster cluster = findClusterNear(latlng, clusters);
        if (cluster != null) {
            cluster.addItem(item);
            Message message = Message.obtain();
            message.what = 2;
            message.obj = cluster;
            // A pending icon update is dropped and the new one is delayed 5 ms, so in a burst of
            // items joining clusters only the latest update runs.
            markerHandler.removeMessages(2);
            markerHandler.sendMessageDelayed(message, 5);
        } else {
            cluster = new Cluster(latlng, item.getTimelineId());
            clusters.add(cluster);
            cluster.addItem(item);
            Message message = Message.obtain();
            message.what = 1;
            message.obj = cluster;
            markerHandler.sendMessage(message);
        }
    }

    /**
     * Builds an icon once per key: it inflates view_cluster, puts the provider's bitmap into
     * iv_image and converts the view. Later calls with the same key return the cached icon
     * whatever data is passed.
     */
    private BitmapDescriptor getIcon(String key, Object data) {
        BitmapDescriptor icon = iconCache.get(key);

        if (icon == null) {
            View view = View.inflate(context, R.layout.view_cluster, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
            Bitmap bitmap = iconProvider.createIcon(data);
            imageView.setImageBitmap(bitmap);
            icon = BitmapDescriptorFactory.fromView(view);
            iconCache.put(key, icon);
        }
        return icon;
    }

    /**
     * Both loopers quit here, so messages posted afterwards are not handled.
     */
    public void destroy() {
        cancelled = true;
        clusterHandler.removeCallbacksAndMessages(null);
        markerHandler.removeCallbacksAndMessages(null);
        calculateThread.quit();
        addMarkerThread.quit();
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        iconCache.evictAll();
    }

    /**
     * At zoom 19 or more no cluster is returned, so every visible item gets its own marker. Below
     * that, the first cluster closer than clusterDistance wins; for example, a point 150 away
     * joins when the distance is 200.
     */
    private Cluster findClusterNear(LatLng latlng, List<Cluster> clusters) {
        for (Cluster cluster1 : clusters) {
            if (AMapUtils.calculateLineDistance(latlng, cluster1.getPosition()) < clusterDistance) {
                if (this.map.getCameraPosition().zoom >= 19) {
                    continue;
                }
                return cluster1;
            }
        }
        return null;
    }

    /**
     * getLooper waits until each thread has prepared its looper, so both handlers can be used as
     * soon as this returns.
     */
    private void startThreads() {
        addMarkerThread.start();
        calculateThread.start();
        markerHandler = new MarkerHandler(addMarkerThread.getLooper());
        clusterHandler = new ClusterHandler(calculateThread.getLooper());
    }


    public void setClickListener(ClusterListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Looks up the icon by the cluster's key and sets it on the marker that addClusterMarker
     * attached.
     */
    private void updateClusterIcon(Cluster cluster) {
        cluster.getMarker().setIcon(getIcon(cluster.getKey(), cluster.getFirstData()));
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The scale changes with zoom, so the distance is recomputed before reclustering.
        scalePerPixel = map.getScalePerPixel();
        clusterDistance = scalePerPixel * clusterRadius;
        requestCluster();
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // With no listener, every marker click is consumed. With a listener, a marker that carries
        // no Cluster object returns false and the click is left to the map.
        if (null == clickListener)
            return true;
        Cluster cluster = (Cluster) marker.getObject();
        if (null != cluster) {
            clickListener.onClusterClick(marker, cluster.getItems());
            return true;
        }
        return false;
    }

    class ClusterHandler extends Handler {

        ClusterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    calculateClusters();
                    break;
                // what 1 carries a single ClusterItem, which is appended to items and placed with
                // addSingleItem.
                case 1:
                    ClusterItem clusterItem = (ClusterItem) message.obj;
                    items.add(clusterItem);
                    Log.i("sam.doe", "calculate single cluster");
                    addSingleItem(clusterItem);
                    break;
                default:
                    break;
            }
        }
    }

    class MarkerHandler extends Handler {

        MarkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // what 0 replaces all markers, 1 adds a marker for a new cluster, and 2 refreshes
                // the icon of an existing cluster.
                case 0:
                    List<Cluster> clusters = (List<Cluster>) message.obj;
                    addClusterMarkers(clusters);
                    break;
                case 1:
                    Cluster cluster = (Cluster) message.obj;
                    addClusterMarker(cluster);
                    break;
                case 2:
                    Cluster cluster1 = (Cluster) message.obj;
                    updateClusterIcon(cluster1);
                    break;
                default:
                    break;
            }
        }
    }
}
