/*
 * Immutable search hit for a place: id, name and address strings, which must be non-null, plus a
 * type code and an icon value. POI_TYPE_COMMON, POI_TYPE_CUSTOM and POI_TYPE_TIMELINE name the
 * type codes 10, 11 and 12. The constructor still accepts any int for poiType.
 */
package app.jalnenia.timeline.data.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchPoiResult {
    /**
     * The single shared Companion is built through its marker constructor, which just calls the
     * private no-argument one; it has no other members.
     */
    public static final Companion Companion = new Companion(null);

    public static final int POI_TYPE_COMMON = 10;
    public static final int POI_TYPE_CUSTOM = 11;

    private final int poiType;
    private final int poiIcon;

    public static final int POI_TYPE_TIMELINE = 12;

    private final String poiAddress;

    private final String poiId;
    private final String poiName;

    /**
     * poiType and poiIcon are stored as given, without being checked against the constants.
     */
    public SearchPoiResult(String poiId, String poiName, String poiAddress, int poiType, int poiIcon) {
        Intrinsics.checkParameterIsNotNull(poiId, "poiId");
        Intrinsics.checkParameterIsNotNull(poiName, "poiName");
        Intrinsics.checkParameterIsNotNull(poiAddress, "poiAddress");
        this.poiId = poiId;
        this.poiName = poiName;
        this.poiAddress = poiAddress;
        this.poiType = poiType;
        this.poiIcon = poiIcon;
    }

    public final String getPoiAddress() {
        return this.poiAddress;
    }

    public final int getPoiIcon() {
        return this.poiIcon;
    }

    public final String getPoiId() {
        return this.poiId;
    }

    public final String getPoiName() {
        return this.poiName;
    }

    public final int getPoiType() {
        return this.poiType;
    }

    @Override
    public String toString() {
        // Only the name is printed, so hits with the same name but different ids print the same
        // text.
        return "SearchPoiResult(poiName='" + this.poiName + "')";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
