/*
 * Reads the app's distribution channel once through the Walle channel reader and caches it in a
 * static field, falling back to "release". isGooglePlay compares the cached value against
 * "GooglePlay".
 */
package app.jalnenia.timeline.user;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

public final class ChannelHelper {

   public static final ChannelHelper instance = new ChannelHelper();
   private static final Object lock = new Object();
   private static String channel = "";

   private ChannelHelper() {
   }

   /**
    * An empty cache counts as unread, so the check is repeated inside the lock to keep concurrent
    * first callers from reading twice.
    */
   public final String getChannel(Context context) {
      if(TextUtils.isEmpty(channel)) {
         synchronized(lock) {
            if(TextUtils.isEmpty(channel)) {
               String readChannel = WalleChannelReader.getChannel(context, "release");
               String value = readChannel;
               if(readChannel == null) {
                  value = "release";
               }

               channel = value;
            }
         }
      }

      return channel;
   }

   public final boolean isGooglePlay(Context context) {
      return "GooglePlay".equals(this.getChannel(context));
   }
}
