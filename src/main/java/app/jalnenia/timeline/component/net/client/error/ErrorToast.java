/*
 * Holds one shared ErrorAction that shows the error message as a toast through ToastUtils.
 */
package app.jalnenia.timeline.component.net.client.error;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.ui.toast.ToastUtils;

public final class ErrorToast {
    private static final ErrorAction toastAction = new ErrorAction() {
        @Override
        public Object action(Context context, String errorMessage, Continuation<? super Unit> continuation) {
            ToastUtils.showTextDefaults(context, errorMessage, false, 4, null);
            // Returns Unit straight away without suspending, so the continuation is never resumed
            // or stored.
            return Unit.INSTANCE;
        }
    };

    public static final ErrorAction getToastAction() {
        return toastAction;
    }
}
