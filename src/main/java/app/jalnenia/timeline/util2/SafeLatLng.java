/*
 * Builds a map LatLng, returning null and reporting an error event instead of letting the
 * constructor's exception escape.
 */
package app.jalnenia.timeline.util2;

import app.jalnenia.timeline.application.JalneniaApplication;
import app.jalnenia.timeline.event.EventTracker;
import app.jalnenia.timeline.analytics.AnalyticsTracker;

import com.amap.api.maps.model.LatLng;

public final class SafeLatLng {
    public static final SafeLatLng INSTANCE = new SafeLatLng();

    private SafeLatLng() {
    }


    public static LatLng createLatLng(double latitude, double longitude) {
        LatLng latLng;
        try {
            latLng = new LatLng(latitude, longitude);
        } catch (Exception e) {
            // The report text holds the coordinates, then the device info JSON and the exception
            // message on new lines, e.g. "latlon:(12.5,30.0)" followed by those.
            DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
            deviceInfo.init();
            String json = deviceInfo.getDeviceInfoJson();

            StringBuilder sb = new StringBuilder();
            sb.append("latlon:(");
            sb.append(latitude);
            sb.append(",");
            sb.append(longitude);
            sb.append(")\ndeviceInfo:");
            sb.append(json);
            sb.append("\n");
            sb.append(e.getLocalizedMessage());
            AnalyticsTracker.DefaultImpls.reportError$default(EventTracker.INSTANCE, JalneniaApplication.Companion.getInstance(), sb.toString(), null, 4, null);
            // Callers must check for null, which is the only sign of failure.
            latLng = null;
        }
        return latLng;
    }

}
