package app.jalnenia.timeline.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.jalnenia.thirdparty.SdkFactory;
import app.jalnenia.thirdparty.ThirdPartyDispatcher;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信分享回调 Activity
 *
 */
public final class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The API object must exist before any intent is handled, since onNewIntent uses this field.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = SdkFactory.INSTANCE.createWxApi(this);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets later callbacks here instead of through onCreate.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only share responses are reported, but every response type still closes the activity.
        if (baseResp instanceof SendMessageToWX.Resp) {
            handleSendResponse((SendMessageToWX.Resp) baseResp);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    private void handleSendResponse(SendMessageToWX.Resp resp) {
        // Mask 6 leaves the flag and the int argument at their default values
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ThirdPartyDispatcher.onShareSuccessDefault(ThirdPartyDispatcher.INSTANCE, this, false, 0, 6, null);
                break;
            // Every code other than ERR_OK, user cancel included, is reported as a failed share.
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            default:
                ThirdPartyDispatcher.onShareFailedDefault(ThirdPartyDispatcher.INSTANCE, this, false, 0, 6, null);
                break;
        }
    }
}
