/*
 * Receives a tapped cluster marker together with the items grouped under it.
 */
package app.jalnenia.timeline.map.cluster;

import com.amap.api.maps.model.Marker;

import java.util.List;

public interface ClusterListener {
    void onClusterClick(Marker marker, List<ClusterItem> clusterItemList);
}
