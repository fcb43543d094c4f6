/*
 * Builds SDK entry points for WeChat and Weibo, registering each with the app's credentials before
 * returning it. Each call creates and registers a fresh instance; nothing is cached here.
 */
package app.jalnenia.thirdparty;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class SdkFactory {
    public static final SdkFactory INSTANCE = new SdkFactory();
    
    private SdkFactory() {
    }
    
    public final IWXAPI createWxApi(Context context) {
        // Only the application context is handed to the SDK, never the caller's Activity, and the
        // same app id is then registered on the new instance.
        IWXAPI api = WXAPIFactory.createWXAPI(
            context.getApplicationContext(),
            AppConfig.INSTANCE.getWechatAppId());
        
        api.registerApp(AppConfig.INSTANCE.getWechatAppId());
        
        return api;
    }
    
    public final IWBAPI createWeiboApi(Activity activity) {
        IWBAPI iwbapi = WBAPIFactory.createWBAPI(activity);
        // Registration pairs the app key with the OAuth redirect URL and the comma-separated
        // permission scope list used for Weibo authorization.
        iwbapi.registerApp(activity, new AuthInfo(
            activity,
            /*开发者中心申请的 APP_KEY */
            "YOUR_WEIBO_APP_KEY",
            /* 回调页 */
            "https://api.weibo.com/oauth2/default.html",
            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write," +
                "statuses_to_me_read,follow_app_official_microblog," + "invitation_write"));
        // SDK logging is switched off on every instance this method returns.
        iwbapi.setLoggerEnable(false);
        
        return iwbapi;
    }
}
