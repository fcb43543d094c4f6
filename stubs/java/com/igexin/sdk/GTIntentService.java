// Stand-in for the Getui push SDK's GTIntentService (the SDK is not served): the app's receiver of push events.
// PushManager.initialize() starts it with the client id; it reports the process id and the client id.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {
    static final String EXTRA_CLIENT_ID = "clientid";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_CLIENT_ID) == null) return;
        onReceiveServicePid(this, Process.myPid());
        onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
    }

    public abstract void onReceiveServicePid(Context context, int pid);
    public abstract void onReceiveClientId(Context context, String clientid);
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);
    public abstract void onReceiveOnlineState(Context context, boolean online);
    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);
    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
