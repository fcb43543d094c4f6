/*
 * Formats width, height, quality and output format into one image-processing path string.
 */
package app.jalnenia.timeline.image;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;
import java.util.Locale;

public final class ImageUrlBuilder {
    public static final ImageUrlBuilder INSTANCE = new ImageUrlBuilder();

    private ImageUrlBuilder() {
    }

    public final String buildResizeUrl(int width, int height, int quality, String format) {
        Intrinsics.checkNotNullParameter(format, "format");
        StringCompanionObject companion = StringCompanionObject.INSTANCE;
        String pattern = "image/resize,m_lfit,h_%d,w_%d,limit_1/quality,Q_%d/format,%s";
        // The pattern takes height before width and args follows that order, so
        // buildResizeUrl(200, 100, 90, "webp") yields
        // image/resize,m_lfit,h_100,w_200,limit_1/quality,Q_90/format,webp.
        Object[] args = new Object[]{height, width, quality, format};
        // Locale.ROOT keeps the digits ASCII whatever the device locale is.
        Locale locale = Locale.ROOT;
        String format2 = String.format(locale, pattern,
                Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(format2, "java.lang.String.format(locale, format, *args)");
        return format2;
    }
}
