/*
 * Runs a third-party payment for a view: it creates an order on the server, turns the returned
 * parameters into a pay item, and hands that item to ThirdPartyDispatcher. Control flows from pay
 * to internalPay to buildPayInfo, then into the PayCallback passed to startPay. Each callback
 * reports the outcome to the payment API for the same orderId before it notifies the view. Every
 * path that follows the showLoading call in pay ends with hideLoading. The nullable view is the
 * only state the methods share.
 */
package app.jalnenia.timeline.component.mvp.pay

import android.content.Context

import app.common.log.Logger
import app.common.mvp.PayPresenter
import app.jalnenia.thirdparty.ThirdPartyDispatcher
import app.jalnenia.thirdparty.pay.PayCallback
import app.jalnenia.thirdparty.pay.PayErrorInfo
import app.jalnenia.thirdparty.pay.PayItem
import app.jalnenia.thirdparty.pay.PayType
import app.jalnenia.thirdparty.pay.wechat.WeChatPayItem
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.data.bean.PayParams
import app.jalnenia.timeline.data.bean.Sku
import app.jalnenia.timeline.network2.ServiceLocator

import kotlinx.coroutines.launch

class ThirdPartyPayPresenter : CoroutineMvpPresenter<PayView>(), PayPresenter {

    /**
     * Only PayType.WeChat produces an item, with fields copied unchanged from
     * params.originalParams; any other type returns null, which internalPay reports as
     * PAY_MODEL_FAILURE.
     */
    private fun buildPayInfo(payType: PayType, params: PayParams): PayItem? {
        return when (payType) {
            PayType.WeChat -> {
                WeChatPayItem(payType).apply {
                    partnerId = params.originalParams.partnerId
                    prepayId = params.originalParams.prepayId
                    nonceStr = params.originalParams.nonceStr
                    timeStamp = params.originalParams.timeStamp
                    packageValue = params.originalParams.packageValue
                    sign = params.originalParams.sign
                    extData = params.originalParams.extData
                }
            }
            else -> null
        }
    }

    private fun internalPay(context: Context, payType: PayType, params: PayParams) {
        val payItem = buildPayInfo(payType, params)
        if (payItem == null) {
            view?.onPayError(payType, PAY_MODEL_FAILURE.errorCode, PAY_MODEL_FAILURE.errorDesc)
            view?.hideLoading()
        } else {
            try {
                // Each callback launches its own coroutine, so the payment API calls and the view
                // updates run in the presenter's scope.
                ThirdPartyDispatcher.INSTANCE.startPay(context, payItem, object : PayCallback {
                    override fun onCancel() {
                        // On a cancel, the order is cancelled on the server and the view gets
                        // startPay rather than an error.
                        launch {
                            ServiceLocator.paymentApi().cancelOrder(params.orderId)

                            view?.startPay(payType)
                            view?.hideLoading()
                        }
                    }

                    override fun onSuccess() {
                        launch {
                            ServiceLocator.paymentApi().payOrder(params.orderId)
                            // Reload the user after the order went through
                            val loginResult = ServiceLocator.statsApi().loginAsGuest()
                            // The !! assumes that a successful login result always carries data.
                            if (loginResult.isSuccess) {
                                UserLoader.getInstance(context).saveUser(loginResult.data!!.user)
                            } else {
                                // A failed guest login does not turn the payment into an error.
                                // The dialog is dismissed and queryPayResult is still reported
                                // below.
                                view?.dismissPayDialog()
                            }
                            view?.queryPayResult(payType)
                            view?.hideLoading()
                        }
                    }

                    override fun onError(errorCode: Int, errorDesc: String?) {
                        launch {
                            // On an error, the order is refunded before the code and description
                            // from the callback are passed to the view.
                            ServiceLocator.paymentApi().refundOrder(params.orderId)
                            view?.onPayError(payType, errorCode, errorDesc)
                            view?.hideLoading()
                        }
                    }
                })
            } catch (e: Exception) {
                view?.showError(e)
                view?.onPayError(payType, UNKNOWN_FAILURE.errorCode, Logger.formatThrowable(e))
                view?.hideLoading()
            }
        }
    }

    /**
     * Delegates to pay with the sku's id and type.
     */
    override fun payWithSku(context: Context, payType: PayType, sku: Sku) {
        pay(context, payType, sku.skuId, sku.skuType)
    }

    override fun pay(context: Context, payType: PayType, skuId: String, skuType: String) {
        launch {
            view?.showLoading()
            view?.showPayLoading()
            // On success, response.data is the PayParams whose orderId is later used for
            // cancelOrder, payOrder or refundOrder.
            val response = ServiceLocator.paymentApi().createOrder(payType.serviceName, skuId, skuType)
            if (response.isSuccess) {
                internalPay(context, payType, response.data!!)
            } else {
                view?.showError(response.throwable)
                view?.onPayError(payType, SKU_DETAIL_FAILURE.errorCode, SKU_DETAIL_FAILURE.errorDesc)
                view?.hideLoading()
            }
        }
    }

    /**
     * Each local failure has its own negative code: order creation (-10000), item conversion
     * (-11000) and exceptions from startPay (-12000), which are reported with the formatted
     * throwable as the description.
     */
    companion object {
        private val SKU_DETAIL_FAILURE = PayErrorInfo(-10000, "Fetch sku detail failure")
        private val PAY_MODEL_FAILURE = PayErrorInfo(-11000, "Convert pay model failure")
        private val UNKNOWN_FAILURE = PayErrorInfo(-12000, "")
    }
}
