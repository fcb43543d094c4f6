/*
 * Provides one process-wide local data source for the account and user API. Companion.obtain()
 * creates the single TimelineApiImpl lazily with double-checked locking on the class object.
 * Login, registration, verification, token, profile, settings, cloud and sharing operations are
 * all present, and every one throws UnsupportedOperationException immediately, whatever its
 * arguments. A caller that expects failures to arrive as a Result has to catch the exception
 * itself.
 */
package app.jalnenia.timeline.data.source.local;

import app.jalnenia.timeline.data.bean.CheckUser;
import app.jalnenia.timeline.data.bean.CloudInfo;
import app.jalnenia.timeline.data.bean.FeedsShareUUID;
import app.jalnenia.timeline.data.bean.LoginResult;
import app.jalnenia.timeline.data.bean.Token;
import app.jalnenia.timeline.api.result.Result;
import app.jalnenia.timeline.api.TimelineApi2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TimelineApiImpl extends BaseLocalDataSource implements TimelineApi2 {
    /**
     * Volatile so that the read outside the lock in obtain() cannot see a partly constructed
     * object.
     */
    private static volatile TimelineApiImpl instance;
    /**
     * Created when the class is initialised; it is the shared entry point to obtain().
     */
    public static final Companion Companion = new Companion(null);

    public static final TimelineApiImpl getInstance() {
        return instance;
    }

    /**
     * Public and unsynchronised, so it can replace or clear the instance at any time without going
     * through obtain().
     */
    public static final void setInstance(TimelineApiImpl timelineApiImpl) {
        instance = timelineApiImpl;
    }

    public static final class Companion {
        private Companion() {
        }

        public final TimelineApiImpl obtain() {
            // Once the instance exists, this fast path returns without locking.
            if (TimelineApiImpl.getInstance() == null) {
                synchronized (TimelineApiImpl.class) {
                    // Repeating the test under the lock keeps a second thread that waited at
                    // synchronized from building another instance.
                    if (TimelineApiImpl.getInstance() == null) {
                        TimelineApiImpl.setInstance(new TimelineApiImpl());
                    }
                }
            }
            TimelineApiImpl instance = TimelineApiImpl.getInstance();
            // If the field was set to null after the lock was released, this call throws instead
            // of handing null to the caller.
            Intrinsics.checkNotNull(instance);
            return instance;
        }

        /**
         * Accepts a marker argument that is never read and only delegates to the private
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public Object loginAsGuest(Continuation<? super Result<LoginResult>> continuation) {
        // Guest login throws like every other operation here; no LoginResult is ever produced, so
        // the continuation is never resumed with a value.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object loginByWeChat(String oauthCode, String device, String deviceName, Continuation<? super Result<LoginResult>> continuation) {
        // The OAuth code, device and device name arguments are never read, so null or empty values
        // change nothing.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object loginByQq(String oauthCode, String device, String deviceName, Continuation<? super Result<LoginResult>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object registerByPhone(String phone, String code, String device, String deviceName, Continuation<? super Result<LoginResult>> continuation) {
        // Phone registration throws before the verification code is looked at, so nothing is
        // checked or stored.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object bindPhone(String phone, String code, String password, Continuation<? super Result<Unit>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object requestPasswordReset(String account, Continuation<? super Result<Unit>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object checkNicknameAvailable(String nickname, String device, Continuation<? super Result<CheckUser>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object checkEmailRegistered(String email, Continuation<? super Result<CheckUser>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object sendVerificationCode(String phone, Continuation<? super Result<Unit>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object refreshToken(String token, String device, Continuation<? super Result<Token>> continuation) {
        // Token refresh throws at once, so a caller that keeps retrying on failure gets the same
        // exception every time.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object refreshTokenWithSecret(String token, String refreshToken, String device, Continuation<? super Result<Token>> continuation) {
        // Also throws without reading either token, exactly like the single-token variant above.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object logout(Continuation<? super Result<Unit>> continuation) {
        // Logout throws as well, so any local session clean-up a caller runs after a successful
        // logout never happens through this class.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object checkPhoneRegistered(String phone, String device, Continuation<? super Result<CheckUser>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object loginByPassword(String passport, String password, Continuation<? super Result<LoginResult>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object loginByPhoneCode(String phone, String code, String device, Continuation<? super Result<LoginResult>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object loginByAccount(String account, String password, Continuation<? super Result<LoginResult>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object updateAvatar(String avatar_url, String device, Continuation<? super Result<Unit>> continuation) {
        // All profile and account updates from here down throw the same way, and the Unit result
        // is never produced.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object changeEmail(String email, String code, Continuation<? super Result<Unit>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object changePassword(String oldPass, String newPass, Continuation<? super Result<Unit>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object saveSettings(String name, String value, Continuation<? super Result<Unit>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object syncData(Continuation<? super Result<Unit>> continuation) {
        // Synchronisation throws too, so a caller running it in the background must handle the
        // exception itself.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object resetPassword(String password, String email, Continuation<? super Result<Unit>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object updateProfile(String signature, String gender, String device, Continuation<? super Result<Unit>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object updatePreferences(String preference, String value, String keyword, String sort, Continuation<? super Result<Unit>> continuation) {
        // All four preference arguments are ignored; the method throws before any of them is read.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object unbindDevice(String devId, Continuation<? super Result<Unit>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getCloudInfo(Continuation<? super Result<CloudInfo>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object uploadFile(String fileName, String fileType, String device, Continuation<? super Result<Unit>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object setUserInfo(String nickname, String avatar, String deviceId, String fix, Continuation<? super Result<LoginResult>> continuation) {
        // Throws instead of returning the LoginResult its signature declares.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object deleteAccount(String passport, Continuation<? super Result<Unit>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object createShareLink(String type, Continuation<? super Result<FeedsShareUUID>> continuation) {
        // No share UUID is produced; the call fails immediately whatever the type argument holds.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object checkUserExists(String passport, Continuation<? super Result<CheckUser>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object sendPhoneVerificationCode(String mobile, String areaCode, Continuation<? super Result<Unit>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object deleteCloudData(String email, String password, Continuation<? super Result<Unit>> continuation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object updateUserFlags(String config, Continuation<? super Result<Unit>> continuation) {
        // The last flag update follows the same pattern: the config string is ignored and the
        // method throws.
        throw new UnsupportedOperationException();
    }
}
