// Stand-in for the Weibo SDK's WbShareCallback (the served SDK loads native code and lacks shareMessage(msg, boolean)).
package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

public interface WbShareCallback {
    void onComplete();
    void onError(UiError error);
    void onCancel();
}
