/*
 * Payment channels, each pairing a display-name string resource with a service name; WeChat is the
 * only constant.
 */
package app.jalnenia.thirdparty.pay;

import android.content.Context;

import app.jalnenia.thirdparty.StringResources;
import kotlin.jvm.internal.Intrinsics;

public enum PayType {
    WeChat(StringResources.text_pay_wechat) {
        @Override
        public String getServiceName() {
            return "weChatPayService";
        }
    };

    private final int typeNameResId;

    PayType(int typeName) {
        this.typeNameResId = typeName;
    }

    /**
     * Looks the name up through the given Context, so the text follows its resources and locale.
     */
    public String getTypeName(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String typeName = context.getString(this.typeNameResId);
        Intrinsics.checkNotNullExpressionValue(typeName, "context.getString(typeNameStringResId)");
        return typeName;
    }

    /**
     * Each constant overrides this; WeChat returns "weChatPayService".
     */
    public abstract String getServiceName();
}
