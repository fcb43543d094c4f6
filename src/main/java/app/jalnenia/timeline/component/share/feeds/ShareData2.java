/*
 * Immutable value holding an avatar, a nickname and a timeline list, with Gson names on each field
 * and value-based equals, hashCode and toString.
 */
package app.jalnenia.timeline.component.share.feeds;

import app.jalnenia.timeline.data.bean.Timeline;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ShareData2 {
    @com.google.gson.annotations.SerializedName("avatar")
    private final String avatar;

    @com.google.gson.annotations.SerializedName("nickname")
    private final String nickname;

    /**
     * The JSON key is the singular "timeline", while the field name is plural.
     */
    @com.google.gson.annotations.SerializedName("timeline")
    private final List<Timeline> timelines;

    public ShareData2(String avatar, String nickname, List<? extends Timeline> timelines) {
        Intrinsics.checkNotNullParameter(avatar, "avatar");
        Intrinsics.checkNotNullParameter(nickname, "nickname");
        Intrinsics.checkNotNullParameter(timelines, "timelines");
        this.avatar = avatar;
        this.nickname = nickname;
        // The list reference is stored as given, not copied, so later changes made by the caller
        // show through.
        this.timelines = (List<Timeline>) timelines;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ShareData2) {
                ShareData2 shareData2 = (ShareData2) obj;
                // Equal only when all three fields are equal; lists compare element by element in
                // order.
                if (Intrinsics.areEqual(this.avatar, shareData2.avatar) && Intrinsics.areEqual(this.nickname, shareData2.nickname) && Intrinsics.areEqual(this.timelines, shareData2.timelines))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str1 = this.avatar;
        int i2 = 0;
        // Combines the field hashes as (avatar*31 + nickname)*31 + list. For example, hashes 1, 2
        // and 3 give (1*31+2)*31+3 = 1026.
        int i = ((str1 != null) ? str1.hashCode() : 0) * 31;
        String str2 = this.nickname;
        i = (i + ((str2 != null) ? str2.hashCode() : 0)) * 31;
        List<Timeline> list = this.timelines;
        if (list != null)
            i2 = list.hashCode();
        return i + i2;
    }

    @Override
    public String toString() {
        // The label reads ShareData, not the class name ShareData2.
        return "ShareData(avatar=" + this.avatar + ", nickname=" + this.nickname + ", timelines=" + this.timelines + ")";
    }
}
