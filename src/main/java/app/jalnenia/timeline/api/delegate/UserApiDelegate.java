/*
 * Gives the app one account-side TimelineApi2 for guest, password, phone-code and account login,
 * registration, tokens, profile and settings changes, cloud data, share links and account
 * deletion. The constructor takes both a remote and a local TimelineApi2 and rejects null for
 * either. Companion.obtain builds the shared instance once under the class lock from the first
 * pair it is given. getInstance and setInstance read and write the same volatile field directly,
 * so code can swap or clear the shared delegate outside obtain.
 */
package app.jalnenia.timeline.api.delegate;

import app.jalnenia.timeline.api.result.Result;
import app.jalnenia.timeline.api.TimelineApi2;
import app.jalnenia.timeline.data.bean.CheckUser;
import app.jalnenia.timeline.data.bean.CloudInfo;
import app.jalnenia.timeline.data.bean.FeedsShareUUID;
import app.jalnenia.timeline.data.bean.LoginResult;
import app.jalnenia.timeline.data.bean.Token;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Process-wide TimelineApi2 whose methods each pass their arguments unchanged to remoteApi. Each
 * returns the suspend result object as is, so suspension reaches the caller.
 */
public final class UserApiDelegate implements TimelineApi2 {
   public static final Companion Companion = new Companion(null);
   /**
    * Receives every call in this class; each method hands it the caller's arguments in the same
    * order.
    */
   private final TimelineApi2 remoteApi;
   /**
    * Required to be non-null at construction and kept for the delegate's lifetime.
    */
   private final TimelineApi2 localApi;
   /**
    * Volatile, so a delegate published in obtain is seen with both fields set by threads that skip
    * the lock.
    */
   private static volatile UserApiDelegate instance;
   /**
    * Returns null until obtain or setInstance has stored a delegate.
    */
   public static final UserApiDelegate getInstance() {
      return instance;
   }
   /**
    * Bypasses the lock in obtain; storing null makes the next obtain build a new delegate from its
    * arguments.
    */
   public static final void setInstance(UserApiDelegate delegate) {
      instance = delegate;
   }
   public UserApiDelegate(TimelineApi2 remoteApi, TimelineApi2 localApi) {
      super();
      Intrinsics.checkNotNullParameter(remoteApi, "remoteApi");
      Intrinsics.checkNotNullParameter(localApi, "localApi");
      this.remoteApi = remoteApi;
      this.localApi = localApi;
   }
   @Override
   public Object loginAsGuest(Continuation<? super Result<LoginResult>> $completion) {
      return this.remoteApi.loginAsGuest($completion);
   }
   /**
    * All three strings go to remoteApi in the order received, so arguments swapped at a call site
    * are not caught by the types.
    */
   @Override
   public Object loginByWeChat(String email, String password, String code, Continuation<? super Result<LoginResult>> $completion) {
      return this.remoteApi.loginByWeChat(email, password, code, $completion);
   }
   @Override
   public Object loginByQq(String mobile, String code, String areaCode, Continuation<? super Result<LoginResult>> $completion) {
      return this.remoteApi.loginByQq(mobile, code, areaCode, $completion);
   }
   /**
    * Four plain strings are passed positionally; mobile, areaCode, password and code must be given
    * in exactly this order.
    */
   @Override
   public Object registerByPhone(String mobile, String areaCode, String password, String code, Continuation<? super Result<LoginResult>> $completion) {
      return this.remoteApi.registerByPhone(mobile, areaCode, password, code, $completion);
   }
   @Override
   public Object bindPhone(String email, String oldPassword, String newPassword, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.bindPhone(email, oldPassword, newPassword, $completion);
   }
   @Override
   public Object requestPasswordReset(String email, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.requestPasswordReset(email, $completion);
   }
   @Override
   public Object checkNicknameAvailable(String mobile, String areaCode, Continuation<? super Result<CheckUser>> $completion) {
      return this.remoteApi.checkNicknameAvailable(mobile, areaCode, $completion);
   }
   @Override
   public Object checkEmailRegistered(String email, Continuation<? super Result<CheckUser>> $completion) {
      return this.remoteApi.checkEmailRegistered(email, $completion);
   }
   @Override
   public Object sendVerificationCode(String email, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.sendVerificationCode(email, $completion);
   }
   /**
    * The Token result comes back untouched; nothing in this class keeps or caches it.
    */
   @Override
   public Object refreshToken(String email, String password, Continuation<? super Result<Token>> $completion) {
      return this.remoteApi.refreshToken(email, password, $completion);
   }
   @Override
   public Object refreshTokenWithSecret(String mobile, String areaCode, String password, Continuation<? super Result<Token>> $completion) {
      return this.remoteApi.refreshTokenWithSecret(mobile, areaCode, password, $completion);
   }
   @Override
   public Object logout(Continuation<? super Result<Unit>> $completion) {
      // No local state is cleared here; the call only goes to remoteApi.
      return this.remoteApi.logout($completion);
   }
   @Override
   public Object checkPhoneRegistered(String mobile, String areaCode, Continuation<? super Result<CheckUser>> $completion) {
      return this.remoteApi.checkPhoneRegistered(mobile, areaCode, $completion);
   }
   @Override
   public Object loginByPassword(String email, String password, Continuation<? super Result<LoginResult>> $completion) {
      return this.remoteApi.loginByPassword(email, password, $completion);
   }
   @Override
   public Object loginByPhoneCode(String mobile, String password, String areaCode, Continuation<? super Result<LoginResult>> $completion) {
      return this.remoteApi.loginByPhoneCode(mobile, password, areaCode, $completion);
   }
   @Override
   public Object loginByAccount(String email, String code, Continuation<? super Result<LoginResult>> $completion) {
      return this.remoteApi.loginByAccount(email, code, $completion);
   }
   @Override
   public Object updateAvatar(String mobile, String areaCode, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.updateAvatar(mobile, areaCode, $completion);
   }
   @Override
   public Object changeEmail(String mobile, String areaCode, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.changeEmail(mobile, areaCode, $completion);
   }
   @Override
   public Object changePassword(String oldPass, String newPass, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.changePassword(oldPass, newPass, $completion);
   }
   @Override
   public Object saveSettings(String email, String code, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.saveSettings(email, code, $completion);
   }
   @Override
   public Object syncData(Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.syncData($completion);
   }
   @Override
   public Object resetPassword(String password, String email, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.resetPassword(password, email, $completion);
   }
   @Override
   public Object updateProfile(String mobile, String areaCode, String code, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.updateProfile(mobile, areaCode, code, $completion);
   }
   /**
    * Four strings are forwarded positionally, so the old and new password must not be swapped by
    * the caller.
    */
   @Override
   public Object updatePreferences(String mobile, String areaCode, String oldPassword, String newPassword, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.updatePreferences(mobile, areaCode, oldPassword, newPassword, $completion);
   }
   @Override
   public Object unbindDevice(String email, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.unbindDevice(email, $completion);
   }
   @Override
   public Object getCloudInfo(Continuation<? super Result<CloudInfo>> $completion) {
      return this.remoteApi.getCloudInfo($completion);
   }
   @Override
   public Object uploadFile(String mobile, String areaCode, String password, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.uploadFile(mobile, areaCode, password, $completion);
   }
   /**
    * Unlike the other profile updates, this returns a LoginResult rather than Unit, passed back as
    * received.
    */
   @Override
   public Object setUserInfo(String nickname, String headerUrl, String password, String headerId, Continuation<? super Result<LoginResult>> $completion) {
      return this.remoteApi.setUserInfo(nickname, headerUrl, password, headerId, $completion);
   }
   /**
    * The single string goes straight to remoteApi, with no confirmation step or local cleanup in
    * this class.
    */
   @Override
   public Object deleteAccount(String passport, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.deleteAccount(passport, $completion);
   }
   @Override
   public Object createShareLink(String path, Continuation<? super Result<FeedsShareUUID>> $completion) {
      return this.remoteApi.createShareLink(path, $completion);
   }
   @Override
   public Object checkUserExists(String email, Continuation<? super Result<CheckUser>> $completion) {
      return this.remoteApi.checkUserExists(email, $completion);
   }
   @Override
   public Object sendPhoneVerificationCode(String mobile, String areaCode, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.sendPhoneVerificationCode(mobile, areaCode, $completion);
   }
   /**
    * As with deleteAccount, nothing here removes local data; only the remote call is made.
    */
   @Override
   public Object deleteCloudData(String email, String password, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.deleteCloudData(email, password, $completion);
   }
   @Override
   public Object updateUserFlags(String config, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.updateUserFlags(config, $completion);
   }
   public static final class Companion {
      private Companion() {
         super();
      }
      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
      // Creates the shared instance once, with double-checked locking.
      public final UserApiDelegate obtain(TimelineApi2 remoteApi, TimelineApi2 localApi) {
         // Both arguments are checked before the fast path, so a null localApi fails even when a
         // delegate already exists and the arguments would be ignored.
         Intrinsics.checkNotNullParameter(remoteApi, "remoteApi");
         Intrinsics.checkNotNullParameter(localApi, "localApi");
         // Once the field is set, later calls return the existing delegate and drop both
         // arguments. For example, obtain(r1, l1) followed by obtain(r2, l2) returns the delegate
         // over r1 and l1 both times.
         if (instance == null) {
            synchronized (UserApiDelegate.class) {
               // Second check under the lock keeps two threads that both saw null from each
               // building a delegate; the thread that locks second reuses the first one's
               // instance.
               if (instance == null) {
                  instance = new UserApiDelegate(remoteApi, localApi);
               }
            }
         }
         // The field is re-read, so a delegate stored by setInstance is returned as well; if
         // setInstance(null) ran after the checks, checkNotNull throws.
         final UserApiDelegate delegate = instance;
         Intrinsics.checkNotNull(delegate);
         return delegate;
      }
   }
}
