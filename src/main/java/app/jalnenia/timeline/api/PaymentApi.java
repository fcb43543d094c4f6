package app.jalnenia.timeline.api;

import app.jalnenia.timeline.api.result.Result;
import app.jalnenia.timeline.data.bean.PayParams;
import app.jalnenia.timeline.data.bean.Product;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface PaymentApi {

    Object deleteOrder(String orderId, Continuation<? super Result<Unit>> $completion);

    /**
     * Resolves to a single Product, not a list.
     */
    Object fetchProducts(Continuation<? super Result<Product>> $completion);

    Object cancelOrder(String orderId, Continuation<? super Result<Unit>> $completion);

    Object payOrder(String orderId, Continuation<? super Result<Unit>> $completion);

    Object refundOrder(String orderId, Continuation<? super Result<Unit>> $completion);

    /**
     * Only createOrder returns data, the PayParams; the other order calls resolve to Unit.
     */
    Object createOrder(String productId, String text, String timelineId, Continuation<? super Result<PayParams>> $completion);
}
