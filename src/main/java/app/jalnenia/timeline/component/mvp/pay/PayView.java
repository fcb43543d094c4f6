/*
 * View contract for a payment flow keyed by PayType: start, progress, error code and message,
 * result query and dialog dismissal.
 */
package app.jalnenia.timeline.component.mvp.pay;

import app.jalnenia.thirdparty.pay.PayType;

import app.mvp.view.LoadingErrorView;

public interface PayView extends LoadingErrorView {
    void dismissPayDialog();

    void onPayError(PayType payType, int errorCode, String msg);

    void queryPayResult(PayType payType);

    void showPayLoading();

    void startPay(PayType payType);
}
