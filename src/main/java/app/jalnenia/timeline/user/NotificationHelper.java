/*
 * Starts the watchdog service with a notification whose tap opens the app's launch activity. The
 * default variant takes its title and text from string resources; the other takes them from the
 * caller.
 */
package app.jalnenia.timeline.user;

import app.jalnenia.timeline.R;
import android.content.Context;
import android.content.Intent;

import app.watchdog.WatchDogStarter;

import java.util.Objects;

public final class NotificationHelper {

   public static final NotificationHelper instance = new NotificationHelper();

   private NotificationHelper() {
   }

   /**
    * Looks up the launch intent of the app's own package; requireNonNull throws if there is none,
    * and the package restriction is then cleared from the intent.
    */
   private final Intent buildLaunchIntent(Context context) {
      Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("app.jalnenia.timeline");
      Objects.requireNonNull(launchIntent);
      launchIntent.setPackage(null);
      return launchIntent;
   }

   public final void showDefaultNotification(Context context) {
      WatchDogStarter starter = WatchDogStarter.INSTANCE;
      String title = context.getResources().getString(R.string.watchdog_notification_title);
      String content = context.getString(R.string.watchdog_notification_content);
      Intent launchIntent = this.buildLaunchIntent(context);
      // Both variants pass the same notification icon, 0 and the launch intent, and differ only in
      // their text.
      starter.startWatchDogService(context, title, content, R.drawable.ic_logo_notification, 0, launchIntent);
   }

   public final void showNotification(Context context, String title, String content) {
      Intent launchIntent = this.buildLaunchIntent(context);
      WatchDogStarter.INSTANCE.startWatchDogService(context, title, content, R.drawable.ic_logo_notification, 0, launchIntent);
   }
}
