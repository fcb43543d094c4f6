package app.jalnenia.thirdparty.pay.wechat;

import android.os.Parcel;
import android.os.Parcelable;

import app.jalnenia.thirdparty.pay.PayItem;
import app.jalnenia.thirdparty.pay.PayType;

/**
 * The server's WeChat pay parameters, handed to WeChatPayHandler as a PayReq.
 */
public final class WeChatPayItem extends PayItem {
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packageValue;
    private String sign;
    private String extData;

    public static final Parcelable.Creator<WeChatPayItem> CREATOR = new Parcelable.Creator<WeChatPayItem>() {
        @Override
        public WeChatPayItem createFromParcel(Parcel source) {
            return new WeChatPayItem(source);
        }

        @Override
        public WeChatPayItem[] newArray(int size) {
            return new WeChatPayItem[size];
        }
    };

    public WeChatPayItem(PayType type) {
        super(type);
    }

    private WeChatPayItem(Parcel in) {
        super(in);
        partnerId = in.readString();
        prepayId = in.readString();
        nonceStr = in.readString();
        timeStamp = in.readString();
        packageValue = in.readString();
        sign = in.readString();
        extData = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(partnerId);
        dest.writeString(prepayId);
        dest.writeString(nonceStr);
        dest.writeString(timeStamp);
        dest.writeString(packageValue);
        dest.writeString(sign);
        dest.writeString(extData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPartnerId() { return partnerId; }

    public void setPartnerId(String partnerId) { this.partnerId = partnerId; }

    public String getPrepayId() { return prepayId; }

    public void setPrepayId(String prepayId) { this.prepayId = prepayId; }

    public String getNonceStr() { return nonceStr; }

    public void setNonceStr(String nonceStr) { this.nonceStr = nonceStr; }

    public String getTimeStamp() { return timeStamp; }

    public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }

    public String getPackageValue() { return packageValue; }

    public void setPackageValue(String packageValue) { this.packageValue = packageValue; }

    public String getSign() { return sign; }

    public void setSign(String sign) { this.sign = sign; }

    public String getExtData() { return extData; }

    public void setExtData(String extData) { this.extData = extData; }
}
