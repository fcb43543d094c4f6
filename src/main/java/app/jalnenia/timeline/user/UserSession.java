/*
 * Keeps each logged-in user as a JSON record in a key-value store, keyed by user id, with the set
 * of known ids under "login_user_id_set". saveUser and removeUser keep each record and the id set
 * in step, and the list getters rebuild User objects from that set. The switch-config methods work
 * on the "Jalnenia" record and fall back to DEFAULT_USER. Reward sku fields and a POI limit sit in
 * the same store, and one instance is made lazily through the Companion.
 */
package app.jalnenia.timeline.user;

import android.content.Context;

import app.jalnenia.timeline.util.CommonUtilsKt;
import app.jalnenia.timeline.util2.JsonUtils;
import app.jalnenia.timeline.prefs.KeyValueStore;
import app.jalnenia.timeline.prefs.SharedPreferencesStore;
import app.jalnenia.timeline.data.bean.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class UserSession {

   public static final Companion holder = new Companion();
   /**
    * Holds the shared instance; volatile makes a write done under the Companion's lock visible to
    * readers outside it.
    */
   private static volatile UserSession instance;
   private final Context appContext;
   private final KeyValueStore cache;

   public UserSession(Context context) {
      this.appContext = context;
      this.cache = SharedPreferencesStore.Companion.getUserStore(context);
   }

   /**
    * Returns null until getInstance(context) or setInstance has run.
    */
   public static final UserSession getInstance() {
      return instance;
   }

   public static UserSession getInstance(Context context) {
      return holder.getInstance(context);
   }

   public static final void setInstance(UserSession session) {
      instance = session;
   }

   // Default-argument bridge: each set bit in mask replaces the matching argument with its default.
   public static void updateUser$default(UserSession session, String userId, String email, String mobile, String areaCode, long loginTime, int mask, Object marker) {
      // Bit 1 (userId) is never tested, so userId always passes through, and marker is ignored.
      // For example, mask 6 nulls email and mobile, and updateUser then leaves both unchanged.
      if ((mask & 2) != 0) {
         email = null;
      }

      if ((mask & 4) != 0) {
         mobile = null;
      }

      if ((mask & 8) != 0) {
         areaCode = null;
      }

      if ((mask & 16) != 0) {
         loginTime = 0L;
      }

      session.updateUser(userId, email, mobile, areaCode, loginTime);
   }

   /**
    * The record is deleted first; the id set is rewritten only when it held the id, using a new
    * set from SetsKt.minus.
    */
   public final void removeUser(String userId) {
      this.cache.removeKey(userId);
      Set<String> userIds = this.getLoginUserIds();
      if(userIds.contains(userId)) {
         userIds = SetsKt.minus(userIds, userId);
         this.saveLoginUserIds(userIds);
      }

   }

   /**
    * The "Jalnenia" record is read here. A missing record or JSON that fails to parse falls back
    * to DEFAULT_USER.
    */
   public final int getImportHistoryPhotoStatus() {
      String json = this.getUserJson("Jalnenia");
      User user;
      if(CommonUtilsKt.isNotEmpty(json)) {
         user = JsonUtils.INSTANCE.fromJson(json, User.class);
         if(user == null) {
            user = User.Companion.getDEFAULT_USER();
         }
      } else {
         user = User.Companion.getDEFAULT_USER();
      }
      return user.getSwitchConfig().getImportHistoryPhotoStatus();
   }

   /**
    * Uses the same parse-or-DEFAULT_USER fallback as getImportHistoryPhotoStatus but reads the
    * unlock analysis status instead.
    */
   public final int getUnlockAnalysisStatus() {
      String json = this.getUserJson("Jalnenia");
      User user;
      if(CommonUtilsKt.isNotEmpty(json)) {
         user = JsonUtils.INSTANCE.fromJson(json, User.class);
         if(user == null) {
            user = User.Companion.getDEFAULT_USER();
         }
      } else {
         user = User.Companion.getDEFAULT_USER();
      }
      return user.getSwitchConfig().getUnlockAnalysisStatus();
   }

   /**
    * Keeps the users from getAllUsers that have a non-empty email, sorted with the most recent
    * login first; an empty input returns an empty list without sorting.
    */
   public final List<User> getUsersWithEmail() {
      ArrayList<User> users = new ArrayList<>();
      List<User> allUsers = this.getAllUsers();
      if(!allUsers.isEmpty()) {
         for (User user : allUsers) {
            if(CommonUtilsKt.isNotEmpty(user.getEmail())) {
               users.add(user);
            }
         }

         CollectionsKt.sortWith(users, RecentLoginEmailComparator.instance);
      }

      return users;
   }

   /**
    * Walks the stored id set and parses each record. An id whose record is empty or fails to parse
    * is skipped but stays in the set, and the result follows the set's iteration order.
    */
   public final List<User> getAllUsers() {
      ArrayList<User> users = new ArrayList<>();
      Set<String> userIds = this.getLoginUserIds();
      if(!userIds.isEmpty()) {
         Iterator<String> iterator = userIds.iterator();

         while(iterator.hasNext()) {
            String json = this.getUserJson(iterator.next());
            if(json.length() > 0) {
               User user = JsonUtils.INSTANCE.fromJson(json, User.class);
               if(user != null) {
                  users.add(user);
               }
            }
         }
      }

      return users;
   }

   public final Set<String> getLoginUserIds() {
      return this.cache.getStringSet("login_user_id_set");
   }

   public final List<User> getUsersWithMobile() {
      ArrayList<User> users = new ArrayList<>();
      List<User> allUsers = this.getAllUsers();
      if(!allUsers.isEmpty()) {
         for (User user : allUsers) {
            if(CommonUtilsKt.isNotEmpty(user.getMobile())) {
               users.add(user);
            }
         }

         CollectionsKt.sortWith(users, RecentLoginMobileComparator.instance);
      }

      return users;
   }

   /**
    * 10 is passed as the default for a missing key.
    */
   public final int getMultiPoiLimit() {
      return this.cache.getInt("muti_poi_limit", 10);
   }

   public final String getRewardCoffeeSkuId() {
      return this.cache.getString("reward_coffee_sku_id");
   }

   public final String getRewardCoffeeSkuName() {
      return this.cache.getString("reward_coffee_sku_name");
   }

   public final String getRewardCoffeeSkuType() {
      return this.cache.getString("reward_coffee_sku_type");
   }

   public final String getRewardCoffeeSkuUnitPrice() {
      return this.cache.getString("reward_coffee_sku_unit_price");
   }

   /**
    * User records share the store with the fixed keys and are stored directly under the user id.
    */
   public final String getUserJson(String userId) {
      return this.cache.getString(userId);
   }

   /**
    * Loads the "Jalnenia" record with the same fallback and marks the import in its switch config.
    * It then saves the record through saveUser under the user's own id, which also adds that id to
    * the login set.
    */
   public final void markHistoryPhotoImported() {
      String json = this.getUserJson("Jalnenia");
      User user;
      if(CommonUtilsKt.isNotEmpty(json)) {
         user = JsonUtils.INSTANCE.fromJson(json, User.class);
         if(user == null) {
            user = User.Companion.getDEFAULT_USER();
         }
      } else {
         user = User.Companion.getDEFAULT_USER();
      }
      user.getSwitchConfig().importedHistoryPhoto();
      this.saveUser(user.getUserId(), JsonUtils.INSTANCE.toJson(user));
   }

   /**
    * Each of the four fields is written with its own putString, under the key its matching getter
    * reads.
    */
   public final void saveRewardCoffeeSku(String skuId, String skuType, String skuName, String unitPrice) {
      this.cache.putString("reward_coffee_sku_id", skuId);
      this.cache.putString("reward_coffee_sku_type", skuType);
      this.cache.putString("reward_coffee_sku_name", skuName);
      this.cache.putString("reward_coffee_sku_unit_price", unitPrice);
   }

   public final void saveLoginUserIds(Set<String> userIdSet) {
      this.cache.putStringSet("login_user_id_set", userIdSet);
   }

   /**
    * Writes the record, then adds the id through a new set from SetsKt.plus; an id already present
    * leaves the set untouched.
    */
   public final void saveUser(String userId, String json) {
      this.cache.putString(userId, json);
      Set<String> userIds = this.getLoginUserIds();
      if(!userIds.contains(userId)) {
         userIds = SetsKt.plus(userIds, userId);
         this.saveLoginUserIds(userIds);
      }

   }

   /**
    * Only an existing, parseable record is changed; null strings and a loginTime of 0 keep the
    * stored values. For example, updateUser(id, null, "555", null, 0) changes only the mobile and
    * saves through saveUser.
    */
   public final void updateUser(String userId, String email, String mobile, String areaCode, long loginTime) {
      String json = this.getUserJson(userId);
      if(CommonUtilsKt.isNotEmpty(json)) {
         User user = JsonUtils.INSTANCE.fromJson(json, User.class);
         if(email != null && user != null) {
            user.setEmail(email);
         }

         if(mobile != null && user != null) {
            user.setMobile(mobile);
         }

         if(areaCode != null && user != null) {
            user.setAreaCode(areaCode);
         }

         if(loginTime != 0L && user != null) {
            user.setLoginTime(loginTime);
         }

         if(user != null) {
            this.saveUser(userId, JsonUtils.INSTANCE.toJson(user));
         }
      }

   }

   public static final class Companion {

      private Companion() {
      }

      /**
       * Double-checked creation under the class lock, built from the application context so no
       * activity is retained.
       */
      public final UserSession getInstance(Context context) {
         if(UserSession.getInstance() == null) {
            synchronized(UserSession.class) {
               if(UserSession.getInstance() == null) {
                  Context applicationContext = context.getApplicationContext();
                  UserSession.setInstance(new UserSession(applicationContext));
               }
            }
         }

         UserSession session = UserSession.getInstance();
         Objects.requireNonNull(session);
         return session;
      }
   }
}
