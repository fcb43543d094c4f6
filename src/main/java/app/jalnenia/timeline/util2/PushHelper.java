/*
 * Wraps the push SDK's shared PushManager: initPush starts it for the given context and logs that
 * it did, and getClientId asks it for this device's client id.
 */
package app.jalnenia.timeline.util2;

import android.content.Context;

import com.igexin.sdk.PushManager;

import app.common.log.Logger;

public final class PushHelper {
    public static final PushHelper INSTANCE = new PushHelper();
    private PushHelper(){}

    public final String getClientId(Context context) {

        String clientId;
        try {
            clientId = PushManager.getInstance().getClientid(context);
        } catch (Exception e) {
            // Any exception from the SDK call gives an empty id.
            clientId = "";
        }
        return clientId;
    }

    public final void initPush(Context context) {
        PushManager.getInstance().initialize(context);
        Logger.INSTANCE.log("getui official init");
    }
}
