package app.jalnenia.timeline.common.delegate;

import android.webkit.JavascriptInterface;

public class JsBridge {
    /**
     * The @JavascriptInterface annotation is used to allow JavaScript in a WebView to access specific public Java
     * methods on a target object, so don't remove the following code.
     * <p>
     * This method will not be used actually.
     * It is just set as a placeholder to implement the usage of @JavascriptInterface.
     *
     * @return Exception
     */
    @JavascriptInterface
    public final UnsupportedOperationException placeHolderMethod() {
        return new UnsupportedOperationException();
    }
}
