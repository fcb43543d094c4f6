/*
 * Base for payment parameter items that parcels its PayType as an ordinal.
 */
package app.jalnenia.thirdparty.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付参数item的基类
 * 实现了Parcelable序列化
 */
public abstract class PayItem implements Parcelable {
    private final PayType type;

    public PayItem(PayType type) {
        this.type = type;
    }

    public PayType getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 stands for a null type; any other value indexes PayType.values() on reading, so both
        // sides need the same enum order.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    protected PayItem(Parcel in) {
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : PayType.values()[tmpType];
    }
}
