// Stand-in for the AMap 3D map SDK's CustomMapStyleOptions (the served SDK loads a native renderer): style files kept
// as given; this stand-in draws no tiles to style.
package com.amap.api.maps.model;

public class CustomMapStyleOptions {
    private boolean enable;
    private byte[] styleData, styleExtraData;

    public boolean isEnable() { return enable; }
    public CustomMapStyleOptions setEnable(boolean enable) { this.enable = enable; return this; }
    public byte[] getStyleData() { return styleData; }
    public CustomMapStyleOptions setStyleData(byte[] styleData) { this.styleData = styleData; return this; }
    public byte[] getStyleExtraData() { return styleExtraData; }
    public CustomMapStyleOptions setStyleExtraData(byte[] styleExtraData) { this.styleExtraData = styleExtraData; return this; }
}
