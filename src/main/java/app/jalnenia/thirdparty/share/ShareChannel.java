/*
 * Share targets, each with a label string resource and an int code. ShareContent parcels these by
 * ordinal, so reordering the constants changes how parceled values are read back.
 */
package app.jalnenia.thirdparty.share;

import android.content.Context;

import app.jalnenia.thirdparty.StringResources;
import kotlin.jvm.internal.Intrinsics;

public enum ShareChannel {
    PREVIEW(StringResources.text_preview),
    SAVE_PICTURE(StringResources.text_save_picture),
    COPY_LINK(StringResources.text_copy_link) {
        @Override
        public int getCode() {
            return 3;
        }
    },
    SYSTEM_IMAGE(StringResources.text_system_image),
    SYSTEM_TEXT(StringResources.text_system_text),
    WECHAT_SESSION(StringResources.text_wechat_session) {
        @Override
        public int getCode() {
            return 0;
        }
    },
    WECHAT_SESSION_IMAGE(StringResources.text_wechat_session_image),
    WECHAT_MOMENT(StringResources.text_wechat_moment) {
        @Override
        public int getCode() {
            return 1;
        }
    },
    WECHAT_MOMENT_IMAGE(StringResources.text_wechat_moment_image),
    WEIBO(StringResources.text_weibo) {
        @Override
        public int getCode() {
            return 2;
        }
    },
    WEIBO_IMAGE(StringResources.text_weibo_image);

    private final int labelResId;

    ShareChannel(int label) {
        this.labelResId = label;
    }

    /**
     * Default -1, kept by PREVIEW, SAVE_PICTURE, the two SYSTEM channels and every *_IMAGE
     * channel; only WECHAT_SESSION (0), WECHAT_MOMENT (1), WEIBO (2) and COPY_LINK (3) override
     * it.
     */
    public int getCode() {
        return -1;
    }

    /**
     * Resolves the label text through the given Context.
     */
    public String getLabel(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String label = context.getString(this.labelResId);
        Intrinsics.checkNotNullExpressionValue(label, "context.getString(typeNameStringResId)");
        return label;
    }

}
