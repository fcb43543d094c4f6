/*
 * Dialog button callback that cancels the pending SslErrorHandler, so the page with the
 * certificate error is not loaded, then dismisses the dialog.
 */
package app.jalnenia.timeline.common.delegate;

import android.webkit.SslErrorHandler;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CancelListener extends Lambda implements Function1 {
    final SslErrorHandler handler;

    public final void onCancel(MaterialDialog dialog) {
        handler.cancel();
        dialog.dismiss();
    }
    @Override
	public Object invoke(Object p) {
        onCancel((MaterialDialog) p);
        return Unit.INSTANCE;
    }

    CancelListener(SslErrorHandler it) {
        // Arity 1, because the dialog passes itself as the single argument to invoke.
        super(1);
        handler = it;
    }
}
