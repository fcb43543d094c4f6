package app.jalnenia.worker.service;

import android.os.Handler;
import android.os.Message;

import app.worker.ServiceManager;

import kotlin.jvm.internal.Intrinsics;

public final class KeepAliveHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        Intrinsics.checkNotNullParameter(message, "msg");
        ServiceManager.Companion.startAll();
        // Reschedules itself every 30 000 ms with no end; only removeCallbacksAndMessages stops
        // the cycle.
        sendEmptyMessageDelayed(0, 30000);
    }
}
