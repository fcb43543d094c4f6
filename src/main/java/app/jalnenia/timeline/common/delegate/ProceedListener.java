/*
 * Dialog button callback that tells the pending SslErrorHandler to proceed, so loading continues
 * despite the certificate error, then dismisses the dialog.
 */
package app.jalnenia.timeline.common.delegate;

import android.webkit.SslErrorHandler;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ProceedListener extends Lambda implements Function1 {
    final SslErrorHandler handler;

    public final void onProceed(MaterialDialog dialog) {
        handler.proceed();
        dialog.dismiss();
    }
    @Override
	public Object invoke(Object p) {
        onProceed((MaterialDialog) p);
        return Unit.INSTANCE;
    }

    ProceedListener(SslErrorHandler it) {
        // Arity 1, because the dialog passes itself as the single argument to invoke.
        super(1);
        handler = it;
    }
}
