package app.jalnenia.timeline.common.delegate;

import android.webkit.SslErrorHandler;

import e.a.a.c_2;
import h.c0.d.l_2;
import h.v;

final class ProceedListener extends l_2 implements h.c0.c.l_2 {
    final SslErrorHandler handler;

    public final void onProceed(c_2 dialog) {
        handler.proceed();
        dialog.dismiss();
    }
    @Override
	public Object g(Object p) {
        onProceed((c_2) p);
        return v.a;
    }

    ProceedListener(SslErrorHandler it) {
        super(1);
        handler = it;
    }
}
