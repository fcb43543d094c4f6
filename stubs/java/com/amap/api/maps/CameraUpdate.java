// Stand-in for the AMap 3D map SDK's CameraUpdate (the served SDK loads a native renderer): a camera move, worked out
// against the current camera and the view size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition current, int width, int height, float minZoom, float maxZoom);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
