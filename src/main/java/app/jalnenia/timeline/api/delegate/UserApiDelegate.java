package app.jalnenia.timeline.api.delegate;

import app.jalnenia.timeline.api.result.Result;
import app.jalnenia.timeline.core.repository.source.UserApi;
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
 * Process-wide UserApi whose methods each pass their arguments unchanged to remoteApi. Each
 * returns the suspend result object as is, so suspension reaches the caller.
 */
public final class UserApiDelegate implements UserApi {
   public static final Companion Companion = new Companion(null);
   private final UserApi remoteApi;
   private final UserApi localApi;
   private static UserApiDelegate instance;
   public static final UserApiDelegate getInstance() {
      return instance;
   }
   /**
    * No locking here. Replacing the instance does not affect references callers already hold.
    */
   public static final void setInstance(UserApiDelegate delegate) {
      instance = delegate;
   }
   /**
    * Both arguments must be non-null or the constructor throws. An instance built here is not
    * stored as the shared one.
    */
   public UserApiDelegate(UserApi remoteApi, UserApi localApi) {
      super();
      Intrinsics.checkNotNullParameter(remoteApi, "remoteApi");
      Intrinsics.checkNotNullParameter(localApi, "localApi");
      this.remoteApi = remoteApi;
      this.localApi = localApi;
   }
   /**
    * account and password are handed over as plain strings; nothing here validates or keeps them.
    */
   @Override
   public Object fetchToken(String account, String password, Continuation<? super Result<Token>> $completion) {
      return this.remoteApi.fetchToken(account, password, $completion);
   }
   @Override
   public Object resetPassword(String account, String code, String password, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.resetPassword(account, code, password, $completion);
   }
   @Override
   public Object checkAccount(String account, String type, Continuation<? super Result<CheckUser>> $completion) {
      return this.remoteApi.checkAccount(account, type, $completion);
   }
   @Override
   public Object checkPhone(String phone, Continuation<? super Result<CheckUser>> $completion) {
      return this.remoteApi.checkPhone(phone, $completion);
   }
   @Override
   public Object sendSmsCode(String phone, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.sendSmsCode(phone, $completion);
   }
   @Override
   public Object bindPhone(String phone, String code, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.bindPhone(phone, code, $completion);
   }
   @Override
   public Object bindEmail(String email, String code, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.bindEmail(email, code, $completion);
   }
   @Override
   public Object logout(Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.logout($completion);
   }
   @Override
   public Object changePassword(String account, String oldPassword, String newPassword, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.changePassword(account, oldPassword, newPassword, $completion);
   }
   @Override
   public Object verifyCode(String account, String code, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.verifyCode(account, code, $completion);
   }
   @Override
   public Object loginAsGuest(Continuation<? super Result<LoginResult>> $completion) {
      return this.remoteApi.loginAsGuest($completion);
   }
   /**
    * All four arguments are Strings passed by position, so reordering these parameters would
    * silently swap values rather than fail to compile.
    */
   @Override
   public Object loginWithThirdParty(String platform, String openId, String accessToken, String nickname, Continuation<? super Result<LoginResult>> $completion) {
      return this.remoteApi.loginWithThirdParty(platform, openId, accessToken, nickname, $completion);
   }
   @Override
   public Object loginWithPhone(String phone, String code, String password, Continuation<? super Result<LoginResult>> $completion) {
      return this.remoteApi.loginWithPhone(phone, code, password, $completion);
   }
   @Override
   public Object registerWithEmail(String email, String code, String password, Continuation<? super Result<LoginResult>> $completion) {
      return this.remoteApi.registerWithEmail(email, code, password, $completion);
   }
   @Override
   public Object sendEmailCode(String email, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.sendEmailCode(email, $completion);
   }
   @Override
   public Object updateNickname(String nickname, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.updateNickname(nickname, $completion);
   }
   @Override
   public Object registerWithThirdParty(String platform, String openId, String accessToken, String nickname, Continuation<? super Result<LoginResult>> $completion) {
      return this.remoteApi.registerWithThirdParty(platform, openId, accessToken, nickname, $completion);
   }
   @Override
   public Object fetchFeedsShareUUID(String feedId, Continuation<? super Result<FeedsShareUUID>> $completion) {
      return this.remoteApi.fetchFeedsShareUUID(feedId, $completion);
   }
   @Override
   public Object checkEmail(String email, Continuation<? super Result<CheckUser>> $completion) {
      return this.remoteApi.checkEmail(email, $completion);
   }
   @Override
   public Object loginWithPassword(String account, String password, Continuation<? super Result<LoginResult>> $completion) {
      return this.remoteApi.loginWithPassword(account, password, $completion);
   }
   @Override
   public Object registerWithPhone(String phone, String code, String password, Continuation<? super Result<LoginResult>> $completion) {
      return this.remoteApi.registerWithPhone(phone, code, password, $completion);
   }
   @Override
   public Object unbindThirdParty(String platform, String openId, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.unbindThirdParty(platform, openId, $completion);
   }
   /**
    * Same positional rule: platform, openId, accessToken and nickname must stay in this order.
    */
   @Override
   public Object bindThirdParty(String platform, String openId, String accessToken, String nickname, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.bindThirdParty(platform, openId, accessToken, nickname, $completion);
   }
   @Override
   public Object fetchCloudInfo(Continuation<? super Result<CloudInfo>> $completion) {
      return this.remoteApi.fetchCloudInfo($completion);
   }
   @Override
   public Object loginWithCode(String account, String code, Continuation<? super Result<LoginResult>> $completion) {
      return this.remoteApi.loginWithCode(account, code, $completion);
   }
   /**
    * nickname, avatar and gender are all Strings, so only their order keeps them apart.
    */
   @Override
   public Object updateProfile(String nickname, String avatar, String gender, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.updateProfile(nickname, avatar, gender, $completion);
   }
   @Override
   public Object unbindAccount(String account, String code, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.unbindAccount(account, code, $completion);
   }
   @Override
   public Object deleteAccount(Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.deleteAccount($completion);
   }
   @Override
   public Object checkThirdParty(String platform, String openId, Continuation<? super Result<CheckUser>> $completion) {
      return this.remoteApi.checkThirdParty(platform, openId, $completion);
   }
   /**
    * type, name and suffix are positional Strings; swapping them here still compiles.
    */
   @Override
   public Object fetchUploadToken(String type, String name, String suffix, Continuation<? super Result<Token>> $completion) {
      return this.remoteApi.fetchUploadToken(type, name, suffix, $completion);
   }
   @Override
   public Object updateAvatar(String avatar, Continuation<? super Result<Unit>> $completion) {
      return this.remoteApi.updateAvatar(avatar, $completion);
   }
   public static final class Companion {
      private Companion() {
         super();
      }
      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
      // Creates the shared instance once, with double-checked locking.
      public final UserApiDelegate obtain(UserApi remoteApi, UserApi localApi) {
         // Both are checked before the instance test, so a null in either always throws. Once an
         // instance exists, both are otherwise ignored, even a different remoteApi.
         Intrinsics.checkNotNullParameter(remoteApi, "remoteApi");
         Intrinsics.checkNotNullParameter(localApi, "localApi");
         if (instance == null) {
            synchronized (UserApiDelegate.class) {
               // Only the first thread to pass this check under the lock builds the instance.
               if (instance == null) {
                  instance = new UserApiDelegate(remoteApi, localApi);
               }
               final Unit unit = Unit.INSTANCE;
            }
         }
         // Re-read outside the lock. checkNotNull throws if setInstance(null) cleared it in
         // between.
         final UserApiDelegate delegate = instance;
         Intrinsics.checkNotNull(delegate);
         return delegate;
      }
   }
}
