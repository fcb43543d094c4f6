package app.jalnenia.thirdparty.pay;

/**
 * 支付的结果回调
 */
public interface PayCallback {

    /**
     * 支付成功callback
     */
    void onSuccess();

    /**
     * 支付失败callback
     * @param errorCode 错误码
     * @param errorMessage 错误message
     */
    void onError(int errorCode, String errorMessage);

    /**
     * 取消支付callback
     */
    void onCancel();

}
