/*
 * Connects callers to ThirdPartyActivity. startPay and startShare store the caller's callback in a
 * static field and launch the activity. The on* result methods later deliver the outcome to that
 * callback, clear it, optionally show a toast and finish the given activity. Only one pay callback
 * and one share callback are held at a time, so a new start replaces any that is still pending.
 * The static *Default methods wrap those result methods, choosing toast settings from a bit mask.
 */
package app.jalnenia.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.jalnenia.thirdparty.pay.PayCallback;
import app.jalnenia.thirdparty.pay.PayItem;
import app.jalnenia.thirdparty.share.ShareCallback;
import app.jalnenia.thirdparty.share.ShareContent;

public final class ThirdPartyDispatcher {
    /**
     * Static, so the callback is kept outside any single screen and reaches whichever activity
     * reports the result; null means nothing is pending or the result was already delivered.
     */
    private static ShareCallback shareCallback;
    private static PayCallback payCallback;
    
    public static final ThirdPartyDispatcher INSTANCE =
            new ThirdPartyDispatcher();
    
    private ThirdPartyDispatcher() {
    }
    
    /**
     * Reads the callback into a local before invoking it, notifies onCancel, then nulls the field
     * so a second report for the same request reaches no one. The activity is finished in every
     * case, whether or not a callback was stored.
     */
    public final void onPayCancelled(Activity activity,
                                     boolean needToast, int toastTextRes) {
        PayCallback callback = payCallback;
        if (callback != null) {
            callback.onCancel();
        }
        
        payCallback = null;
        if (needToast) {
            Toast.makeText(activity, toastTextRes, Toast.LENGTH_SHORT).show();
        }
        
        activity.finish();
    }
    
    /**
     * Same sequence as onPayCancelled, passing errorCode and errorDesc to onError unchanged.
     */
    public final void onPayFailed(Activity activity,
                                  boolean needToast, int toastTextRes,
                                  int errorCode, String errorDesc) {
        PayCallback callback = payCallback;
        if (callback != null) {
            callback.onError(errorCode, errorDesc);
        }
        
        payCallback = null;
        if (needToast) {
            Toast.makeText(activity, toastTextRes, Toast.LENGTH_SHORT).show();
        }
        
        activity.finish();
    }
    
    /**
     * Same sequence, ending in onSuccess; toastTextRes is shown only when needToast is true.
     */
    public final void onPaySuccess(Activity activity,
                                   boolean needToast, int toastTextRes) {
        PayCallback callback = payCallback;
        if (callback != null) {
            callback.onSuccess();
        }
        
        payCallback = null;
        if (needToast) {
            Toast.makeText(activity, toastTextRes, Toast.LENGTH_SHORT).show();
        }
        
        activity.finish();
    }
    
    /**
     * Share counterpart of onPayCancelled, working on shareCallback and leaving payCallback
     * untouched.
     */
    public final void onShareCancelled(Activity activity,
                                       boolean needToast, int toastTextRes) {
        ShareCallback callback = shareCallback;
        if (callback != null) {
            callback.onCancel();
        }
        
        shareCallback = null;
        if (needToast) {
            Toast.makeText(activity, toastTextRes, Toast.LENGTH_SHORT).show();
        }
        
        activity.finish();
    }
    
    /**
     * Follows the share sequence: notify the stored callback, clear shareCallback, optionally
     * toast, then finish.
     */
    public final void onShareFailed(Activity activity,
                                    boolean needToast, int toastTextRes) {
        ShareCallback callback = shareCallback;
        if (callback != null) {
            callback.onCancel();
        }
        
        shareCallback = null;
        if (needToast) {
            Toast.makeText(activity, toastTextRes, Toast.LENGTH_SHORT).show();
        }
        
        activity.finish();
    }
    
    /**
     * Same share sequence, ending in onSuccess.
     */
    public final void onShareSuccess(Activity activity,
                                     boolean needToast, int toastTextRes) {
        ShareCallback callback = shareCallback;
        if (callback != null) {
            callback.onSuccess();
        }
        
        shareCallback = null;
        if (needToast) {
            Toast.makeText(activity, toastTextRes, Toast.LENGTH_SHORT).show();
        }
        
        activity.finish();
    }
    
    // The *Default variants fill in defaults for the arguments whose bit is set in defaultMask.
    public static void onPayCancelledDefault(ThirdPartyDispatcher receiver,
                                             Activity activity,
                                             boolean needToast, int toastTextRes,
                                             int defaultMask, Object marker) {
        // Bit 2 forces the toast on, and bit 4 picks the default pay-cancel text; other bits leave
        // the arguments as given. Example: mask 6 shows text_pay_cancel, mask 2 shows the caller's
        // toastTextRes, and mask 0 passes both arguments through.
        if ((defaultMask & 2) != 0) {
            needToast = true;
        }
        
        if ((defaultMask & 4) != 0) {
            toastTextRes = StringResources.text_pay_cancel;
        }
        
        receiver.onPayCancelled(activity, needToast, toastTextRes);
    }
    
    public static void onPayFailedDefault(ThirdPartyDispatcher receiver,
                                          Activity activity,
                                          boolean needToast, int toastTextRes,
                                          int errorCode, String errorDesc, int defaultMask,
                                          Object marker) {
        // The mask touches only the toast arguments; errorCode and errorDesc reach onPayFailed as
        // given.
        if ((defaultMask & 2) != 0) {
            needToast = true;
        }
        
        if ((defaultMask & 4) != 0) {
            toastTextRes = StringResources.text_pay_failure;
        }
        
        receiver.onPayFailed(activity, needToast, toastTextRes, errorCode, errorDesc);
    }
    
    public static void onPaySuccessDefault(ThirdPartyDispatcher receiver,
                                           Activity activity,
                                           boolean needToast, int toastTextRes,
                                           int defaultMask, Object marker) {
        // Bit 4 selects text_pay_success; with bit 2 set and bit 4 clear, the toast uses whatever
        // resource id the caller passed.
        if ((defaultMask & 2) != 0) {
            needToast = true;
        }
        
        if ((defaultMask & 4) != 0) {
            toastTextRes = StringResources.text_pay_success;
        }
        
        receiver.onPaySuccess(activity, needToast, toastTextRes);
    }
    
    public static void onShareCancelledDefault(ThirdPartyDispatcher receiver,
                                               Activity activity,
                                               boolean needToast, int toastTextRes,
                                               int defaultMask, Object marker) {
        // Same mask rules, with text_share_cancel as the default text.
        if ((defaultMask & 2) != 0) {
            needToast = true;
        }
        
        if ((defaultMask & 4) != 0) {
            toastTextRes = StringResources.text_share_cancel;
        }
        
        receiver.onShareCancelled(activity, needToast, toastTextRes);
    }
    
    public static void onShareFailedDefault(ThirdPartyDispatcher receiver,
                                            Activity activity,
                                            boolean needToast, int toastTextRes,
                                            int defaultMask, Object marker) {
        // Same mask rules, with text_share_failure as the default text.
        if ((defaultMask & 2) != 0) {
            needToast = true;
        }
        
        if ((defaultMask & 4) != 0) {
            toastTextRes = StringResources.text_share_failure;
        }
        
        receiver.onShareFailed(activity, needToast, toastTextRes);
    }
    
    public static void onShareSuccessDefault(ThirdPartyDispatcher receiver,
                                             Activity activity,
                                             boolean needToast, int toastTextRes,
                                             int defaultMask, Object marker) {
        // Same mask rules, with text_share_success as the default text.
        if ((defaultMask & 2) != 0) {
            needToast = true;
        }
        
        if ((defaultMask & 4) != 0) {
            toastTextRes = StringResources.text_share_success;
        }
        
        receiver.onShareSuccess(activity, needToast, toastTextRes);
    }
    
    public final void startPay(Context context,
                               PayItem basePayModel,
                               PayCallback payCallback) {
        // The callback is stored before the activity is launched, so it is in place before any
        // result can be reported. this.payCallback resolves to the static field, replacing any
        // earlier callback still waiting.
        this.payCallback = payCallback;
        ThirdPartyActivity.launcher.startPay(context, basePayModel);
    }
    
    public final void startShare(Context context,
                                 ShareContent shareModel,
                                 ShareCallback shareCallback) {
        // Same order for sharing; pay and share callbacks are kept apart, so one of each can be
        // pending at once.
        this.shareCallback = shareCallback;
        ThirdPartyActivity.launcher.startShare(context, shareModel);
    }
}
