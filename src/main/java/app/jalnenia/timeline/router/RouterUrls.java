package app.jalnenia.timeline.router;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's router links, jalnenia://timeline.example/<route path>?<query>: ARouter opens them by their path.
 * Links inside rich text carry their look in the query (color, bgColor, size, typeface, underline,
 * selectionColor, selectionBgColor, rounded).
 */
public final class RouterUrls {
    public static final RouterUrls INSTANCE = new RouterUrls();
    private static final String SCHEME = "jalnenia";
    private static final String HOST = "timeline.example";

    private RouterUrls() {
    }

    public final String buildUrl(String path, Map<String, String> params) {
        return appendQuery(SCHEME + "://" + HOST + path, params);
    }

    // Bit 2 of mask means params was left out: no query.
    public static String buildUrl$default(RouterUrls routerUrls, String path, Map<String, String> params, int mask, Object unused) {
        if ((mask & 2) != 0) {
            params = Collections.emptyMap();
        }
        return routerUrls.buildUrl(path, params);
    }

    public final String buildUrlWithParam(String path, String key, String value) {
        return buildUrl(path, Collections.singletonMap(key, value));
    }

    public static String appendQuery(String link, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(link).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    /** A router link of this app (scheme jalnenia). */
    public static boolean isAppUrl(String url) {
        return url != null && SCHEME.equalsIgnoreCase(Uri.parse(url).getScheme());
    }

    /** A router link or a page of the app's own site. */
    public static boolean isJalneniaUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return isAppUrl(url) || (host != null && HOST.equals(host.toLowerCase(Locale.ROOT)));
    }

    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /** The link without its query and fragment. */
    public static String normalizePath(String url) {
        return Uri.parse(url).buildUpon().clearQuery().fragment(null).build().toString();
    }

    public static boolean hasTextColor(Map<String, String> params) {
        return params.containsKey("color");
    }

    /** "#RRGGBB" / "#AARRGGBB", or the name of a colour resource. */
    public static int getTextColor(Context context, Map<String, String> params) {
        String value = params.get("color");
        if (value.startsWith("#")) {
            return Color.parseColor(value);
        }
        return ContextCompat.getColor(context, context.getResources().getIdentifier(value, "color", context.getPackageName()));
    }

    public static boolean hasTextBackgroundColor(Map<String, String> params) {
        return params.containsKey("bgColor");
    }

    public static int getTextBackgroundColor(Map<String, String> params) {
        return Color.parseColor(params.get("bgColor"));
    }

    public static boolean hasTextSize(Map<String, String> params) {
        return params.containsKey("size");
    }

    /** In sp. */
    public static float getTextSize(Map<String, String> params) {
        return Float.parseFloat(params.get("size"));
    }

    public static boolean hasTextTypeface(Map<String, String> params) {
        return params.containsKey("typeface");
    }

    /** An asset path. */
    public static String getTextTypeface(Map<String, String> params) {
        return params.get("typeface");
    }

    public static boolean hasTextUnderline(Map<String, String> params) {
        return params.containsKey("underline");
    }

    public static boolean getTextUnderline(Map<String, String> params) {
        return Boolean.parseBoolean(params.get("underline"));
    }

    public static boolean hasTextSelectionBackgroundColor(Map<String, String> params) {
        return params.containsKey("selectionBgColor");
    }

    public static int getTextSelectionBackgroundColor(Map<String, String> params) {
        return Color.parseColor(params.get("selectionBgColor"));
    }

    public static boolean hasTextSelectionForegroundColor(Map<String, String> params) {
        return params.containsKey("selectionColor");
    }

    public static int getTextSelectionForegroundColor(Map<String, String> params) {
        return Color.parseColor(params.get("selectionColor"));
    }

    public static final class RoundedFlags {
        private RoundedFlags() {
        }

        /** rounded=true: the link text is drawn on a rounded background. */
        public static boolean isRoundBackground(Map<String, String> params) {
            return Boolean.parseBoolean(params.get("rounded"));
        }
    }
}
