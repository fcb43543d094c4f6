/*
 * Builds link share content for web pages. The constructor takes a map from channel code to
 * ShareData2. createShareModel picks the entry for the requested channel and puts its title,
 * summary and web URL into a builder. It returns without suspending, so the continuation is not
 * used.
 */
package app.jalnenia.timeline.component.share.web;

import android.content.Context;

import app.jalnenia.thirdparty.share.ShareChannel;
import app.jalnenia.thirdparty.share.ShareContent;
import app.jalnenia.timeline.component.share.ShareProvider;
import app.jalnenia.timeline.ui.module.webview.ShareData2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class WebShareProvider extends ShareProvider {
    private final Map<Integer, ShareData2> shareDataMap;

    public WebShareProvider(Map<Integer, ShareData2> totalShareData) {
        super();
        Intrinsics.checkNotNullParameter(totalShareData, "totalShareData");
        this.shareDataMap = totalShareData;
    }

    @Override
    public Object createShareModel(Context context, ShareChannel shareType,
                                   /*suspend*/ Continuation<? super ShareContent.ShareContentBuilder> continuation) {
        // The channel code is boxed to match the map's Integer keys. A channel with no entry, for
        // example COPY_LINK when the map holds only a WEIBO entry, falls back to ShareData2's
        // default data rather than failing.
        Integer tag = Boxing.boxInt(shareType.getCode());
        ShareData2 shareData = shareDataMap.get(tag);
        if (shareData == null) {
            shareData = ShareData2.Companion.getDefault();
        }
        ShareContent.ShareContentBuilder setUrl = new ShareContent.ShareContentBuilder(shareType).setTitle(shareData.getTitle()).setDescription(shareData.getSummary())
                .setUrl(shareData.getWebUrl());
        Intrinsics.checkNotNullExpressionValue(setUrl, "ShareModel.Builder(share\u2026.webUrl(shareData.webUrl)");
        return setUrl;
    }
}
