/*
 * Formats router links as HTML anchors. buildLink wraps the text in an a tag whose href is the
 * router placeholder link with the params added by RouterUrls.appendQuery. buildLink$default is
 * the entry point for callers that leave params out. INSTANCE is the only instance because the
 * constructor is private.
 */
package app.jalnenia.timeline.router;

import app.jalnenia.timeline.common.RouterLinks;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;
import java.util.Map;

public final class LinkFormatter {
    public static final LinkFormatter INSTANCE = new LinkFormatter();

    private LinkFormatter() {
    }

    /**
     * Bit 2 of mask means params was left out, and an empty map is used in its place.
     */
    public static /* synthetic */ String buildLink$default(LinkFormatter linkFormatter, String str, Map map, int mask,
                                                           Object obj)
    {
        if ((mask & 2) != 0)
        {
            map = MapsKt.emptyMap();
        }
        return linkFormatter.buildLink(str, map);
    }

    public final String buildLink(String content, Map<String, String> params)
    {
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(params, "params");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // Example: content Open with params {id=7} gives <a href='L'>Open</a>, where L is the
        // placeholder link with id=7 added to its query; the href sits in single quotes.
        String format = String.format("<a href='%s'>%s</a>", Arrays.copyOf(new Object[]{RouterUrls.appendQuery(RouterLinks.INSTANCE
                .getPlaceholderLink(), params), content}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        return format;
    }
}
