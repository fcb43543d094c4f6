// Stand-in for the Weibo SDK's WBAPIFactory (the served SDK loads native code and lacks shareMessage(msg, boolean)):
// shares by handing the message's text, link and image to the installed Weibo app (com.sina.weibo) for a result,
// which doResultIntent reads back (_weibo_resp_errcode: 0 done, 1 cancelled, else failed).
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public final class WBAPIFactory {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final int REQUEST_CODE_SHARE = 10001;

    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Activity activity) {
        return new IWBAPI() {
            private AuthInfo authInfo;
            private boolean log;

            @Override public void registerApp(Context context, AuthInfo info) { authInfo = info; }

            @Override public void setLoggerEnable(boolean enable) { log = enable; }

            @Override public boolean isWBAppInstalled() {
                try {
                    activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
                StringBuilder text = new StringBuilder(message.textObject == null ? "" : message.textObject.text);
                if (message.mediaObject != null) text.append(' ').append(message.mediaObject.actionUrl);
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, text.toString().trim())
                        .putExtra("_weibo_appKey", authInfo == null ? null : authInfo.getAppKey());
                if (message.mediaObject != null) intent.putExtra(Intent.EXTRA_SUBJECT, message.mediaObject.title);
                if (message.imageObject != null) intent.putExtra("_weibo_image_data", message.imageObject.imageData);
                if (log) Log.d("WBAPI", "share " + intent);
                activity.startActivityForResult(intent, REQUEST_CODE_SHARE);
            }

            @Override public void doResultIntent(Intent data, WbShareCallback callback) {
                int code = data.getIntExtra("_weibo_resp_errcode", -1);
                if (code == 0) callback.onComplete();
                else if (code == 1) callback.onCancel();
                else callback.onError(new UiError(code, data.getStringExtra("_weibo_resp_errstr")));
            }
        };
    }
}
