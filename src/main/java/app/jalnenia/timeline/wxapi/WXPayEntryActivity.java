package app.jalnenia.timeline.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.jalnenia.thirdparty.SdkFactory;
import app.jalnenia.thirdparty.ThirdPartyDispatcher;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付回调 Activity
 *
 */
public final class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before handleIntent; onNewIntent also relies on this field.
        wxApi = SdkFactory.INSTANCE.createWxApi(this);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets later callbacks here instead of through onCreate.
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The cast is guarded by the command type, so responses of any other type are ignored.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            handlePayResponse((PayResp) baseResp);
        }
    }

    private void handlePayResponse(PayResp payResp) {
        // Mask 6 leaves the flag and the int argument at their default values
        if (payResp.errCode == BaseResp.ErrCode.ERR_OK) {
            ThirdPartyDispatcher.onPaySuccessDefault(ThirdPartyDispatcher.INSTANCE, this, false, 0, 6, null);
        } else if (payResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ThirdPartyDispatcher.onPayCancelledDefault(ThirdPartyDispatcher.INSTANCE, this, false, 0, 6, null);
        } else {
            // Any code other than ERR_OK or ERR_USER_CANCEL is a failure; the SDK code and message
            // are passed on.
            ThirdPartyDispatcher.onPayFailedDefault(ThirdPartyDispatcher.INSTANCE, this, false, 0, payResp.errCode, payResp.errStr, 6, null);
        }
    }
}
