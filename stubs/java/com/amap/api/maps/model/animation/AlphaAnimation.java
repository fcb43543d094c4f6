// Stand-in for the AMap 3D map SDK's marker AlphaAnimation (the served SDK loads a native renderer): a fade from one
// alpha to another.
package com.amap.api.maps.model.animation;

public class AlphaAnimation {
    public final float fromAlpha, toAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }
}
