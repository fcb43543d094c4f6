package app.jalnenia.thirdparty.pay;

import android.content.Context;

import app.jalnenia.thirdparty.StringResources;
import h.c0.d.k_2;

/**
 * PayItem parcels these constants by ordinal, so new constants go at the end. Every constant must
 * override getServiceName.
 */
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

    public String getTypeName(Context context) {
        k_2.f(context, "context");
        String typeName = context.getString(this.typeNameResId);
        k_2.e(typeName, "context.getString(typeNameStringResId)");
        return typeName;
    }

    public abstract String getServiceName();
}
