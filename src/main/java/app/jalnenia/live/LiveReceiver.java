/*
 * Broadcast receiver that logs the action of any intent it gets and then asks LiveKeeper to
 * refresh.
 */
package app.jalnenia.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LiveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null){
            Log.d("---> LiveReceiver", "onReceive() action: "+ intent.getAction());
        }
        // Runs for every broadcast, even when the intent is null.
        LiveKeeper.refresh();
    }
}
