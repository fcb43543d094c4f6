/*
 * Immutable share payload of title, summary and web URL, filled from JSON by Gson through the
 * serialized names. equals, hashCode and toString compare values over all three fields, and each
 * field may be null. One shared empty instance is exposed both statically and through
 * Companion.getDefault.
 */
package app.jalnenia.timeline.ui.module.webview;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShareData2 {
    public static final Companion Companion = new Companion(null);
    /**
     * Shared default with an empty title and summary and a fixed web URL; every caller gets the
     * same object.
     */
    private static final ShareData2 EMPTY = new ShareData2("", "", "https://site.example/");
    @SerializedName("title")
    private final String title;
    @SerializedName("summary")
    private final String summary;
    /**
     * Only this field's JSON key differs from its field name.
     */
    @SerializedName("web_url")
    private final String webUrl;

    public ShareData2(String title, String summary, String webUrl) {
        this.title = title;
        this.summary = summary;
        this.webUrl = webUrl;
    }

    public static final ShareData2 getEmpty() {
        return EMPTY;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getWebUrl() {
        return this.webUrl;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ShareData2) {
                ShareData2 shareData2 = (ShareData2) obj;
                // Intrinsics.areEqual treats two nulls as equal, so two instances with all-null
                // fields match.
                if (Intrinsics.areEqual(this.title, shareData2.title) && Intrinsics.areEqual(this.summary, shareData2.summary) && Intrinsics.areEqual(this.webUrl, shareData2.webUrl)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.title;
        int i = 0;
        // The hash is ((h(title)*31)+h(summary))*31+h(webUrl), with null counting as 0. For
        // example, all-null fields give 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.summary;
        hashCode = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        str2 = this.webUrl;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "ShareData(title=" + this.title + ", summary=" + this.summary + ", webUrl=" + this.webUrl + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the same EMPTY instance as getEmpty.
         */
        public final ShareData2 getDefault() {
            return ShareData2.getEmpty();
        }

        /**
         * Used only to build the Companion singleton; the marker argument is ignored.
         */
        public  Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
