package app.jalnenia.timeline.user;

import android.content.Context;
import android.content.Intent;

import app.watchdog.WatchDogStarter;

import java.util.Objects;

public final class NotificationHelper {

   public static final NotificationHelper instance = new NotificationHelper();

   private NotificationHelper() {
   }

   /**
    * Uses the launch intent for this app's own package. requireNonNull throws if the package
    * manager returns none. setPackage(null) then clears the package on that intent.
    */
   private final Intent buildLaunchIntent(Context context) {
      Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("app.jalnenia.timeline");
      Objects.requireNonNull(launchIntent);
      launchIntent.setPackage(null);
      return launchIntent;
   }

   /**
    * Title and content come from fixed string resources. Both methods pass the same icon resource
    * and launch intent to the watchdog service.
    */
   public final void showDefaultNotification(Context context) {
      WatchDogStarter starter = WatchDogStarter.INSTANCE;
      String title = context.getResources().getString(2131755359);
      String content = context.getString(2131755355);
      Intent launchIntent = this.buildLaunchIntent(context);
      starter.startWatchDogService(context, title, content, 2131230939, 0, launchIntent);
   }

   public final void showNotification(Context context, String title, String content) {
      Intent launchIntent = this.buildLaunchIntent(context);
      WatchDogStarter.INSTANCE.startWatchDogService(context, title, content, 2131230939, 0, launchIntent);
   }
}
