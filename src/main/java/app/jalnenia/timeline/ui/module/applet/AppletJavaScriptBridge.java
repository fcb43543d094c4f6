/*
 * JavaScript-facing object whose share method lets page script send text through
 * ThirdPartyDispatcher as a SYSTEM_TEXT share, using the context given at construction.
 */
package app.jalnenia.timeline.ui.module.applet;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.jalnenia.thirdparty.ThirdPartyDispatcher;
import app.jalnenia.thirdparty.share.ShareChannel;
import app.jalnenia.thirdparty.share.ShareContent;
import app.jalnenia.timeline.common.delegate.JsBridge;

import kotlin.jvm.internal.Intrinsics;

public final class AppletJavaScriptBridge extends JsBridge {

    private final Context context;

    @JavascriptInterface
    public final void share(String str) {
        // A null argument from script fails this check and throws before any share starts.
        Intrinsics.checkNotNullParameter(str, "text");
        ThirdPartyDispatcher.INSTANCE.startShare(this.context, new ShareContent.ShareContentBuilder(ShareChannel.SYSTEM_TEXT).setDescription(str).build(this.context), null);
    }

    public AppletJavaScriptBridge(Context context2) {
        Intrinsics.checkNotNullParameter(context2, "context");
        this.context = context2;
    }
}
