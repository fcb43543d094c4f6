/*
 * Base for objects that supply share content: a subclass builds a ShareContent.ShareContentBuilder
 * for a chosen ShareChannel in createShareModel, and may override the three hooks that run around
 * a share.
 */
package app.jalnenia.timeline.component.share;

import android.content.Context;

import app.jalnenia.thirdparty.share.ShareChannel;
import app.jalnenia.thirdparty.share.ShareContent;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * createShareModel is a Kotlin suspend function seen from Java: the Continuation is the extra last
 * parameter, and the result is either the builder or the coroutine suspension marker.
 */
public abstract class ShareProvider implements Serializable
{
    /**
     * 创建分享的Model
     *
     * @param context     Context
     * @param shareType   分享渠道
     * @param continuation Continuation
     */
    public abstract Object createShareModel(Context context, ShareChannel shareType,
                                            /*suspend*/ Continuation<? super ShareContent
            .ShareContentBuilder> continuation);

    /**
     * 分享开始
     *
     * @param context   Context
     * @param shareType ShareChannel
     */
    public void onShareStart(Context context, ShareChannel shareType)
    {
        // The default hooks only reject null arguments and do nothing else; subclasses override
        // the ones they need.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(shareType, "shareType");
    }

    /**
     * 分享成功
     */
    public void onShareSuccess(Context context, ShareChannel shareType)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(shareType, "shareType");
    }

    /**
     * 分享失败
     */
    public void onShareFailed(Context context, ShareChannel shareType)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(shareType, "shareType");
    }
}
