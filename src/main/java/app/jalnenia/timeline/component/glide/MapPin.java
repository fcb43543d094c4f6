/*
 * Holds one map marker's coordinates and two display flags, and identifies it by a string key made
 * from both coordinates passed through roundTo6Decimals and joined with a comma. Equality and
 * hashing use that key alone, so pins with the same key count as duplicates whatever their flags.
 * The key is built on first request and reused afterwards.
 */
package app.jalnenia.timeline.component.glide;

import app.jalnenia.timeline.util.CommonUtilsKt;

import java.util.Objects;

/**
 * 描述: 地图标记点
 */
public final class MapPin {

    private final double latitude;

    private final double longitude;

    private final boolean visible;

    private boolean isTodayFirst;

    /**
     * Stays empty until getKey first runs. Since the coordinates are final, the stored key never
     * needs rebuilding.
     */
    private String cachedKey;

    public MapPin(double latitude, double longitude, boolean visible, boolean isTodayFirst) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
        this.visible = visible;
        this.isTodayFirst = isTodayFirst;
        this.cachedKey = "";
    }

    public final String getKey() {
        if (cachedKey.length() == 0) {
            cachedKey = CommonUtilsKt.roundTo6Decimals(latitude) + "," + CommonUtilsKt.roundTo6Decimals(longitude);
        }
        return cachedKey;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final boolean isTodayFirst() {
        return isTodayFirst;
    }

    /**
     * This is the only mutable field, and it is outside the key. Changing it leaves the hashCode
     * of a pin already in a hash set unchanged.
     */
    public final void setTodayFirst(boolean todayFirst) {
        isTodayFirst = todayFirst;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MapPin)) {
            return false;
        }
        // Compares derived keys, not raw doubles, so visible and isTodayFirst play no part in
        // equality.
        return Objects.equals(getKey(), ((MapPin) obj).getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append("MapPin(lat=");
        sb.append(latitude);
        sb.append(", lon=");
        sb.append(longitude);
        sb.append(", visible=");
        sb.append(visible);
        sb.append(", isTodayFirst=");
        sb.append(isTodayFirst);
        sb.append(')');
        return sb.toString();
    }
}
