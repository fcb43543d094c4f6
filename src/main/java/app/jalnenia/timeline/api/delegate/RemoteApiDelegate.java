/*
 * Forwards each payment call, from order creation through refund and deletion, unchanged to a
 * wrapped PaymentApi and returns its suspend result as is. The one delegate is shared through a
 * volatile static field that Companion.obtain fills once under the class lock, while getInstance
 * and setInstance read and write that field directly.
 */
package app.jalnenia.timeline.api.delegate;

import app.jalnenia.timeline.api.result.Result;
import app.jalnenia.timeline.api.PaymentApi;
import app.jalnenia.timeline.data.bean.PayParams;
import app.jalnenia.timeline.data.bean.Product;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RemoteApiDelegate implements PaymentApi {
   public static final Companion Companion = new Companion(null);
   /**
    * Set at construction and never changed; every order call goes to it with the caller's
    * Continuation.
    */
   private final PaymentApi remoteApi;
   private static volatile RemoteApiDelegate instance;
   public static final RemoteApiDelegate getInstance() {
      return RemoteApiDelegate.instance;
   }
   public static final void setInstance(RemoteApiDelegate delegate) {
      RemoteApiDelegate.instance = delegate;
   }
   public RemoteApiDelegate(PaymentApi remoteApi) {
      super();
      Intrinsics.checkNotNullParameter(remoteApi, "remoteApi");
      this.remoteApi = remoteApi;
   }
   /**
    * productId, payType and giftId reach remoteApi in the order received, with no value checks in
    * this class.
    */
   @Override
   public Object createOrder(String productId, String payType, String giftId, Continuation<? super Result<PayParams>> $completion) {
      return this.remoteApi.createOrder(productId, payType, giftId, $completion);
   }
   @Override
   public Object payOrder(String orderId, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.payOrder(orderId, $completion);
   }
   @Override
   public Object cancelOrder(String orderId, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.cancelOrder(orderId, $completion);
   }
   @Override
   public Object fetchProducts(Continuation<? super Result<Product>> $completion) {
      return this.remoteApi.fetchProducts($completion);
   }
   @Override
   public Object refundOrder(String payResult, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.refundOrder(payResult, $completion);
   }
   @Override
   public Object deleteOrder(String receipt, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.deleteOrder(receipt, $completion);
   }
   public static final class Companion {
      private Companion() {
         super();
      }
      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
      // Creates the shared instance once, with double-checked locking.
      public final RemoteApiDelegate obtain(PaymentApi remoteApi) {
         Intrinsics.checkNotNullParameter(remoteApi, "remoteApi");
         // After the first delegate exists, a call with a different PaymentApi gets that same
         // delegate back and its argument is dropped, until setInstance replaces or clears the
         // field.
         if (RemoteApiDelegate.instance == null) {
            synchronized (RemoteApiDelegate.class) {
               if (RemoteApiDelegate.instance == null) {
                  RemoteApiDelegate.instance = new RemoteApiDelegate(remoteApi);
               }
            }
         }
         // Re-reads the volatile field; checkNotNull throws if setInstance(null) cleared it after
         // the checks above.
         final RemoteApiDelegate delegate = RemoteApiDelegate.instance;
         Intrinsics.checkNotNull(delegate);
         return delegate;
      }
   }
}
