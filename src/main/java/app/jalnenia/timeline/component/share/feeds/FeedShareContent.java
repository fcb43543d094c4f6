/*
 * Share provider for one feed link. The constructor appends the share id to the URL once.
 * createShareModel then fills a builder with fixed text for the chosen channel. WECHAT_SESSION and
 * WECHAT_MOMENT set title, description and URL; WEIBO sets description and URL; COPY_LINK embeds
 * the URL in its description; any other channel throws.
 */
package app.jalnenia.timeline.component.share.feeds;

import android.content.Context;
import android.net.Uri;

import app.jalnenia.thirdparty.share.ShareChannel;
import app.jalnenia.thirdparty.share.ShareContent;
import app.jalnenia.timeline.component.share.ShareProvider;

import app.common.log.Logger;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class FeedShareContent extends ShareProvider {
    private String shareUrl;

    public FeedShareContent(String url, String shareId) {
        super();
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(shareId, "shareId");
        // Appends rather than replaces. For example, "/f?a=1" with shareId "x" becomes
        // "/f?a=1&share_id=x", and a share_id already in the URL would stay beside the new one.
        this.shareUrl = Uri.parse(url)
                .buildUpon()
                .appendQueryParameter("share_id", shareId)
                .build()
                .toString();
        Logger.INSTANCE.e("Feeds share url = " + shareUrl);
    }

    /**
     * Completes without suspending and returns the filled builder directly as the result.
     */
    @Override
    public Object createShareModel(Context context, ShareChannel shareChannel,
            Continuation<? super ShareContent.ShareContentBuilder> continuation) {
        ShareContent.ShareContentBuilder builder = new ShareContent.ShareContentBuilder(shareChannel);
        switch (shareChannel) {
            case WECHAT_SESSION: {
                builder.setTitle("我有一段回忆，与你分享。")
                        .setDescription("Jalnenia - 点书")
                        .setUrl(shareUrl);
                break;
            }
            case WECHAT_MOMENT: {
                builder.setTitle("我有一段回忆，与大家分享。")
                        .setDescription("Jalnenia - 点书")
                        .setUrl(shareUrl);
                break;
            }
            case WEIBO: {
                builder.setDescription("我用#点书# 记录了一段回忆，快来看看吧。")
                        .setUrl(shareUrl);
                break;
            }
            case COPY_LINK: {
                // No URL field is set for this channel. The link sits inside the text, so whatever
                // is copied carries it.
                builder.setDescription("我用#点书# 记录了一段回忆，快来看看吧。 " + shareUrl +
                        " #Jalnenia# 点书——自动日记");
                break;
            }
            default: {
                // Any channel beyond the four cases throws, so supporting a new channel needs a
                // case here.
                throw new UnsupportedOperationException("Unknown share type, " + shareChannel.name());
            }
        }
        return builder;
    }
}
