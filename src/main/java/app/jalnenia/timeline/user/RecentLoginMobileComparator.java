/*
 * Comparator that UserSession uses to sort users who have a mobile number by descending login
 * time.
 */
package app.jalnenia.timeline.user;

import app.jalnenia.timeline.data.bean.User;

import java.util.Comparator;

// Orders users by login time, most recent first.
final class RecentLoginMobileComparator<T> implements Comparator<User> {

   public static final RecentLoginMobileComparator instance = new RecentLoginMobileComparator();


   @Override
   public final int compare(User first, User second) {
      long secondLoginTime = second.getLoginTime();
      long firstLoginTime = first.getLoginTime();
      byte result;
      // Compares directly instead of subtracting, so large times cannot overflow. For example,
      // first 300 and second 500 gives 1, which puts second ahead.
      if(secondLoginTime < firstLoginTime) {
         result = -1;
      } else if(secondLoginTime == firstLoginTime) {
         result = 0;
      } else {
         result = 1;
      }

      return result;
   }
}
