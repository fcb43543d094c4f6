/*
 * Maps the two integers carried in ThirdPartyActivity's extras to a handler. The request-type
 * ordinal picks SHARE or Pay, and that constant's createHandler turns the platform ordinal back
 * into a ShareChannel or PayType. It then builds the matching ActivityHandler, or returns null
 * when it has none for that value.
 */
package app.jalnenia.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.jalnenia.thirdparty.pay.PayType;
import app.jalnenia.thirdparty.pay.wechat.WeChatPayHandler;
import app.jalnenia.thirdparty.share.ShareChannel;
import app.jalnenia.thirdparty.share.handlers.CopyLinkHandler;
import app.jalnenia.thirdparty.share.handlers.ImageShareHandler;
import app.jalnenia.thirdparty.share.handlers.SaveImageHandler;
import app.jalnenia.thirdparty.share.handlers.TextShareHandler;
import app.jalnenia.thirdparty.share.handlers.WeChatShareHandler;
import app.jalnenia.thirdparty.share.handlers.WeiboShareHandler;

public enum RequestType {
    SHARE {
        @Override
        public ActivityHandler createHandler(int platformType,
                                             Activity activity,
                                             Bundle savedInstanceState,
                                             Intent intent) {
            // platformType must be a ShareChannel ordinal; values() indexing throws
            // ArrayIndexOutOfBoundsException for anything outside 0 to length-1. The four WeChat
            // channels map to one handler class, as do both Weibo channels. Any channel not listed
            // reaches default and gets null, which makes ThirdPartyActivity finish at once.
            switch (ShareChannel.values()[platformType]) {
                case SAVE_PICTURE:
                    return new SaveImageHandler(activity);
                case COPY_LINK:
                    return new CopyLinkHandler(activity);
                case SYSTEM_IMAGE:
                    return new ImageShareHandler(activity);
                case SYSTEM_TEXT:
                    return new TextShareHandler(activity);
                case WECHAT_SESSION:
                case WECHAT_SESSION_IMAGE:
                case WECHAT_MOMENT:
                case WECHAT_MOMENT_IMAGE:
                    return new WeChatShareHandler(activity);
                case WEIBO:
                case WEIBO_IMAGE:
                    return new WeiboShareHandler(activity);
                default:
                    return null;
            }
        }
    },
    Pay {
        @Override
        public ActivityHandler createHandler(int platformType,
                                             Activity activity,
                                             Bundle savedInstanceState,
                                             Intent intent) {
            // Only WeChat pay has a handler, and any other PayType yields null; an out-of-range
            // ordinal throws just as in SHARE.
            switch (PayType.values()[platformType]) {
                case WeChat:
                    return new WeChatPayHandler(activity);
                default:
                    return null;
            }
        }
    };
    
    /**
     * Besides the platform ordinal, each implementation receives the activity, its
     * savedInstanceState and the launching intent, and may return null.
     */
    public abstract ActivityHandler createHandler(int platformType,
                                                  Activity activity,
                                                  Bundle savedInstanceState,
                                                  Intent intent);
}
