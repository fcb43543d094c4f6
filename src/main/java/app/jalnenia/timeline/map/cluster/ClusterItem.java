/*
 * Describes one point that can be clustered: its id, timeline id, image and map position.
 */
package app.jalnenia.timeline.map.cluster;

import com.amap.api.maps.model.LatLng;

public interface ClusterItem {
    String getId();

    String getTimelineId();

    Object getImage();

    LatLng getPosition();
}
