/*
 * Holds one clusterable point: a position, an image object, a poiId and a timelineId, all required
 * to be non-null at construction. Equality and hashing cover all four fields, so two items with
 * the same values behave as one key in hash-based collections.
 */
package app.jalnenia.timeline.map.cluster;

import com.amap.api.maps.model.LatLng;

import kotlin.jvm.internal.Intrinsics;

public final class RegionItem implements ClusterItem {

    private final LatLng position;
    private final Object image;
    private final String poiId;
    private final String timelineId;

    public RegionItem(LatLng latLng, Object image, String poiId, String timelineId) {
        Intrinsics.checkNotNullParameter(latLng, "latLng");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(poiId, "poiId");
        Intrinsics.checkNotNullParameter(timelineId, "timelineId");
        this.position = latLng;
        this.image = image;
        this.poiId = poiId;
        this.timelineId = timelineId;
    }

    @Override
    public String getId() {
        return poiId;
    }

    @Override
    public String getTimelineId() {
        return timelineId;
    }

    @Override
    public Object getImage() {
        return image;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof RegionItem) {
                RegionItem clusterItem = (RegionItem) object;
                // Two distinct instances are equal only when position, image, poiId and timelineId
                // all match by equals.
                if (Intrinsics.areEqual(position, clusterItem.position) && Intrinsics.areEqual(image, clusterItem.image) && Intrinsics.areEqual(poiId, clusterItem.poiId) && Intrinsics.areEqual(timelineId, clusterItem.timelineId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        LatLng latLng = position;
        int i = 0;
        // Folds the four field hashes in order with multiplier 31; field hashes 1, 2, 3 and 4 give
        // ((1*31+2)*31+3)*31+4 = 31810. A null field would count as 0, though the constructor
        // rejects nulls.
        int hashCode = ((latLng != null ? latLng.hashCode() : 0) * 31) + (image != null ? image.hashCode() : 0);
        int hashCode2 = hashCode * 31;
        if (poiId != null) {
            i = poiId.hashCode();
        }
        return ((hashCode2 + i) * 31) + (timelineId != null ? timelineId.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Prints the position under the label latLng, the name of the constructor parameter.
        return "RegionItem(latLng=" + this.position + ", image=" + this.image + ", poiId=" + this.poiId + ", timelineId=" + this.timelineId + ")";
    }
}
