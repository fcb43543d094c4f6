package app.jalnenia.timeline.map.cluster;

import android.graphics.Bitmap;

public interface IconProvider {
    /**
     * Called on the marker thread only when the cluster key has no cached icon yet.
     */
    Bitmap createIcon(Object image);
}
