/*
 * Groups clustered items around a fixed position. The position and key come from the item that
 * started the cluster, later items are appended, and the map marker drawn for the group is
 * attached after creation.
 */
package app.jalnenia.timeline.map.cluster;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class Cluster {
    private List<ClusterItem> items;
    private LatLng position;
    private String key;
    private Marker marker;

    Cluster(LatLng latLng, String key) {
        this.key = key;
        position = latLng;
        items = new ArrayList<>();
    }

    void addItem(ClusterItem item) {
        items.add(item);
    }

    LatLng getPosition() {
        return position;
    }

    /**
     * Returns the first item's image, which ClusterManager uses to build the cluster icon; on an
     * empty cluster this throws IndexOutOfBoundsException.
     */
    Object getFirstData() {
        ClusterItem regionItem = items.get(0);
        return regionItem.getImage();
    }

    List<ClusterItem> getItems() {
        return items;
    }

    String getKey() {
        return key;
    }

    Marker getMarker() {
        return marker;
    }

    void setMarker(Marker marker) {
        this.marker = marker;
    }
}
