// Stand-in for the Weibo SDK's IWBAPI (the served SDK loads native code and lacks shareMessage(msg, boolean)).
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;

public interface IWBAPI {
    void registerApp(Context context, AuthInfo authInfo);
    void setLoggerEnable(boolean enable);
    boolean isWBAppInstalled();
    void shareMessage(WeiboMultiMessage message, boolean clientOnly);
    void doResultIntent(Intent data, WbShareCallback callback);
}
