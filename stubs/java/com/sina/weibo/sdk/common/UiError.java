// Stand-in for the Weibo SDK's UiError (the served SDK loads native code and lacks shareMessage(msg, boolean)).
package com.sina.weibo.sdk.common;

public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
