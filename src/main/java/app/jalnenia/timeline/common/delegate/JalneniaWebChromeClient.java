/*
 * Forwards loading progress and page titles to optional listeners, and answers geolocation prompts
 * by origin. Either listener may be null; each callback checks before use. Location is granted and
 * remembered only when the origin's lowercased host is "timeline.example"; any other origin is
 * denied without being remembered.
 */
package app.jalnenia.timeline.common.delegate;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Locale;

public final class JalneniaWebChromeClient extends WebChromeClient {

    private final ProgressListener onProcessChangeListener;
    private final TitleListener onReceivedTitleListener;

    public JalneniaWebChromeClient() {
        this(null, null, 3, null);
    }

    public JalneniaWebChromeClient(ProgressListener onProcessChangeListener, TitleListener onReceivedTitleListener,
                                   int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Mask bit 1 replaces the progress listener with null and bit 2 replaces the title
        // listener. The no-argument constructor passes 3, so both end up null.
        this((mask & 1) != 0 ? null : onProcessChangeListener, (mask & 2) != 0 ? null : onReceivedTitleListener);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ProgressListener onProcessChange = this.onProcessChangeListener;
        if (onProcessChange != null) {
            onProcessChange.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        TitleListener titleListener = this.onReceivedTitleListener;
        if (titleListener != null) {
            titleListener.onTitleReceived(title);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (callback != null) {
            if (isAppOrigin(origin)) {
                // The third argument retains the decision, so later requests from that origin are
                // not prompted again.
                callback.invoke(origin, true, true);
            } else {
                callback.invoke(origin, false, false);
            }
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    private static boolean isAppOrigin(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return false;
        }
        String host = Uri.parse(origin).getHost();
        return host != null && "timeline.example".equals(host.toLowerCase(Locale.ROOT));
    }

    public JalneniaWebChromeClient(ProgressListener onProcessChangeListener, TitleListener onReceivedTitleListener) {
        super();
        this.onProcessChangeListener = onProcessChangeListener;
        this.onReceivedTitleListener = onReceivedTitleListener;
    }
}
