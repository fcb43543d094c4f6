/*
 * Passes analytics calls to the Umeng SDK. init configures UMConfigure with the channel that
 * ChannelHelper reports for the context and turns on automatic page collection. logEvent,
 * profileSignOff and reportError then hand their data to MobclickAgent, while preInit and flush do
 * nothing.
 */
package app.jalnenia.timeline.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.jalnenia.timeline.event.EventParams;
import app.jalnenia.timeline.user.ChannelHelper;

import java.util.Objects;

public final class UmengAnalyticsTracker implements AnalyticsTracker {
    @Override
    public void preInit(Context context) {
    }

    @Override
    public void init(Context context) {
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", ChannelHelper.instance.getChannel(context), 1, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);
    }

    @Override
    public void logEvent(Context context, String eventId, EventParams parameter) {
        // With no parameters the plain onEvent call is used; otherwise the values from EventParams
        // are sent as event attributes through onEventObject.
        if (parameter == null) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            MobclickAgent.onEventObject(context, eventId, parameter.getValues());
        }

    }

    @Override
    public void profileSignOff(Context context) {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void flush() {
    }

    @Override
    public void reportError(Context context, String string, Throwable exception) {
        // A message wins over a throwable: when both are given only the string is reported. When
        // both are null, requireNonNull throws a NullPointerException carrying the message.
        if (string != null) {
            MobclickAgent.reportError(context, string);
        } else {
            Objects.requireNonNull(exception, "Must have message or throwable object");
            MobclickAgent.reportError(context, exception);
        }
    }


}
