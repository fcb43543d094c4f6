/*
 * Gson-filled share request holding a share type and a map from integer keys to ShareData2
 * payloads. equals, hashCode and toString compare values over both fields.
 */
package app.jalnenia.timeline.ui.module.webview;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ShareParams {
    @SerializedName("share_type")
    private int shareType;
    /**
     * Stays null when the JSON has no share_data; equals and hashCode accept that.
     */
    @SerializedName("share_data")
    private Map<Integer, ShareData2> shareData;

    public final Map<Integer, ShareData2> getShareData() {
        return this.shareData;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ShareParams) {
                ShareParams shareParams = (ShareParams) obj;
                if (this.shareType == shareParams.shareType && Intrinsics.areEqual(this.shareData, shareParams.shareData)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is shareType*31 plus the map's hash. For example, type 2 with a null map gives
        // 62.
        int i = this.shareType * 31;
        Map map = this.shareData;
        return i + (map != null ? map.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ShareParams(shareType=" + this.shareType + ", shareData=" + this.shareData + ")";
    }
}
