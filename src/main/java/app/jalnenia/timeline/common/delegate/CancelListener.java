package app.jalnenia.timeline.common.delegate;

import android.webkit.SslErrorHandler;

import e.a.a.c_2;
import h.c0.d.l_2;
import h.v;

final class CancelListener extends l_2 implements h.c0.c.l_2 {
    final SslErrorHandler handler;

    public final void onCancel(c_2 dialog) {
        handler.cancel();
        dialog.dismiss();
    }
    @Override
	public Object g(Object p) {
        onCancel((c_2) p);
        return v.a;
    }

    CancelListener(SslErrorHandler it) {
        super(1);
        handler = it;
    }
}
