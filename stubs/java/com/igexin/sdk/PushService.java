// Stand-in for the Getui push SDK's PushService (the SDK is not served): the SDK's background service; with no push
// server to hold a connection to, it binds nothing and stops when asked.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
