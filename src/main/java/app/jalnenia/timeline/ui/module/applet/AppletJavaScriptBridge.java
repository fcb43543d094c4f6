package app.jalnenia.timeline.ui.module.applet;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.jalnenia.timeline.core.util.ClearDataNavigator;
import app.jalnenia.timeline.core.web.BaseJavaScriptBridge;

import m.c0.d.k_2;

public final class AppletJavaScriptBridge extends BaseJavaScriptBridge {

    private final Context context;

    @JavascriptInterface
    public final void share(String str) {
        k_2.c(str, "text");
        ClearDataNavigator.INSTANCE.shareText(this.context, str);
    }

    public AppletJavaScriptBridge(Context context2) {
        k_2.c(context2, "context");
        this.context = context2;
    }
}
