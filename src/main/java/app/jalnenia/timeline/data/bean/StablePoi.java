/*
 * Holds a place as an icon int, a stableTime value, a poiId and a name. poiId and name start as
 * empty strings, and getName(Context) replaces an empty name with a localized placeholder.
 */
package app.jalnenia.timeline.data.bean;

import app.jalnenia.timeline.R;
import android.content.Context;

import java.io.Serializable;

public final class StablePoi implements Serializable {

    private int icon;

    private long stableTime;

    private String poiId = "";

    private String name = "";

    public final int getIcon() {
        return this.icon;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * An empty name falls back to the address_unknow string resource, while any non-empty name,
     * even one of blanks, is returned as it is. A new instance has name "" and so shows the
     * fallback until setName is called.
     */
    public final String getName(Context context) {
        String currentName = this.name;
        String displayName;
        if (currentName.length() == 0) {
            // R.string.others
            displayName = context.getString(R.string.address_unknow);
        } else {
            displayName = this.name;
        }

        return displayName;
    }

    public final String getPoiId() {
        return this.poiId;
    }

    public final long getStableTime() {
        return this.stableTime;
    }

    public final void setIcon(int icon) {
        this.icon = icon;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public final void setStableTime(long stableTime) {
        this.stableTime = stableTime;
    }
}
