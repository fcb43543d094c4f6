// Stand-in for the AMap 3D map SDK's UiSettings (the served SDK loads a native renderer): control and gesture
// switches; the stand-in MapView honours the scroll (drag) gesture switch.
package com.amap.api.maps;

public final class UiSettings {
    private boolean zoomControls = true, myLocationButton, compass, indoorSwitch = true, scaleControls;
    private boolean scrollGestures = true, zoomGestures = true, rotateGestures = true, tiltGestures = true, scaleByMapCenter;
    private int logoBottomMargin;

    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public boolean isCompassEnabled() { return compass; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public boolean isIndoorSwitchEnabled() { return indoorSwitch; }
    public void setIndoorSwitchEnabled(boolean enabled) { indoorSwitch = enabled; }
    public boolean isScaleControlsEnabled() { return scaleControls; }
    public void setScaleControlsEnabled(boolean enabled) { scaleControls = enabled; }
    public boolean isScrollGesturesEnabled() { return scrollGestures; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public boolean isRotateGesturesEnabled() { return rotateGestures; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public boolean isTiltGesturesEnabled() { return tiltGestures; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGestures = enabled; }
    public boolean isGestureScaleByMapCenter() { return scaleByMapCenter; }
    public void setGestureScaleByMapCenter(boolean byCenter) { scaleByMapCenter = byCenter; }
    public void setLogoBottomMargin(int margin) { logoBottomMargin = margin; }

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGestures = zoomGestures = rotateGestures = tiltGestures = enabled;
    }
}
