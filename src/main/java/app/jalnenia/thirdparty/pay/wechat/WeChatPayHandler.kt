package app.jalnenia.thirdparty.pay.wechat

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import app.jalnenia.thirdparty.ActivityHandler
import app.jalnenia.thirdparty.AppConfig
import app.jalnenia.thirdparty.SdkFactory
import app.jalnenia.thirdparty.StringResources
import app.jalnenia.thirdparty.ThirdPartyDispatcher
import app.jalnenia.thirdparty.pay.PayErrorInfo
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * 微信支付 Handler 。需要传入 [WeChatPayItem] 参数。
 */
class WeChatPayHandler(private val activity: Activity) : ActivityHandler {

  companion object {
    private val notInstalledError: PayErrorInfo =
      PayErrorInfo(-13000, "WeChat is not install")
  }

  private var wxApi: IWXAPI = SdkFactory.INSTANCE.createWxApi(activity)

  override fun setModel(model: Parcelable?) {
    if (!wxApi.isWXAppInstalled) {
      ThirdPartyDispatcher.INSTANCE.onPayFailed(
        activity, true, StringResources.text_pay_failure,
        notInstalledError.errorCode,
        notInstalledError.errorDesc
      )
      return
    }
    // The cast throws if the model is null or not a WeChatPayItem. The install check above runs
    // first, so a missing app is always reported as a pay failure.
    val payModel = model as WeChatPayItem
    val req = PayReq()
    // The app id comes from AppConfig, not from the model. Every other field is copied unchanged
    // from the server-supplied model.
    req.appId = AppConfig.wechatAppId
    req.partnerId = payModel.partnerId
    req.prepayId = payModel.prepayId
    req.nonceStr = payModel.nonceStr
    req.timeStamp = payModel.timeStamp
    req.packageValue = payModel.packageValue
    req.sign = payModel.sign
    req.extData = payModel.extData

    wxApi.sendReq(req)
    // The activity finishes right after sending. handleResult is empty, so no result is read back
    // here.
    activity.finish()
  }

  override fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
  }
}
