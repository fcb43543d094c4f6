// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk; the SDK is not served, and its push server can't be
// had): initialize() gives this install a client id (kept in shared preferences) and hands it to the app's
// GTIntentService, i.e. each service of this package that handles ACTION_MESSAGE. Tags are kept locally.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.UUID;

public class PushManager {
    public static final String ACTION_MESSAGE = "com.igexin.sdk.action.service.message";
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        String clientId = getClientid(context);
        Intent query = new Intent(ACTION_MESSAGE).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(query, 0)) {
            context.startService(new Intent(query).setClassName(context, info.serviceInfo.name)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    public String getClientid(Context context) {
        SharedPreferences prefs = prefs(context);
        String clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
        return clientId;
    }

    public String getVersion(Context context) {
        return "3.0.0-standin";
    }

    /** Keeps the tag names; returns 0, the SDK's "accepted". */
    public int setTag(Context context, Tag[] tags, String sn) {
        StringBuilder names = new StringBuilder();
        for (Tag tag : tags) names.append(names.length() == 0 ? "" : ",").append(tag.getName());
        prefs(context).edit().putString("tags", names.toString()).apply();
        return 0;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
    }
}
