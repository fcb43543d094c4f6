package app.jalnenia.timeline.api;

import app.jalnenia.timeline.data.bean.CheckUser;
import app.jalnenia.timeline.data.bean.CloudInfo;
import app.jalnenia.timeline.data.bean.FeedsShareUUID;
import app.jalnenia.timeline.data.bean.LoginResult;
import app.jalnenia.timeline.data.bean.Token;
import app.jalnenia.timeline.api.result.Result;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each method is the JVM form of a suspending call. The last parameter receives the result, and
 * the Object return is either that Result or the coroutine-suspended marker, so callers must not
 * cast it straight to Result.
 */
public interface TimelineApi2 {

    Object loginAsGuest(Continuation<? super Result<LoginResult>> $completion);


    Object loginByWeChat(String oauthCode, String device, String deviceName, Continuation<? super Result<LoginResult>> $completion);


    Object loginByQq(String oauthCode, String device, String deviceName, Continuation<? super Result<LoginResult>> $completion);

    Object registerByPhone(String phone, String code, String device, String deviceName, Continuation<? super Result<LoginResult>> $completion);


    Object bindPhone(String phone, String code, String password, Continuation<? super Result<Unit>> $completion);


    Object requestPasswordReset(String account, Continuation<? super Result<Unit>> $completion);


    Object checkNicknameAvailable(String nickname, String device, Continuation<? super Result<CheckUser>> $completion);


    Object checkEmailRegistered(String email, Continuation<? super Result<CheckUser>> $completion);


    Object sendVerificationCode(String phone, Continuation<? super Result<Unit>> $completion);


    Object refreshToken(String token, String device, Continuation<? super Result<Token>> $completion);


    Object refreshTokenWithSecret(String token, String refreshToken, String device, Continuation<? super Result<Token>> $completion);


    Object logout(Continuation<? super Result<Unit>> $completion);

    Object checkPhoneRegistered(String phone, String device, Continuation<? super Result<CheckUser>> $completion);

    Object loginByPassword(String passport, String password, Continuation<? super Result<LoginResult>> $completion);

    Object loginByPhoneCode(String phone, String code, String device, Continuation<? super Result<LoginResult>> $completion);


    Object loginByAccount(String account, String password, Continuation<? super Result<LoginResult>> $completion);


    Object updateAvatar(String avatar_url, String device, Continuation<? super Result<Unit>> $completion);


    Object changeEmail(String email, String code, Continuation<? super Result<Unit>> $completion);


    Object changePassword(String oldPass, String newPass, Continuation<? super Result<Unit>> $completion);


    Object saveSettings(String name, String value, Continuation<? super Result<Unit>> $completion);


    Object syncData(Continuation<? super Result<Unit>> $completion);


    Object resetPassword(String password, String email, Continuation<? super Result<Unit>> $completion);

    Object updateProfile(String signature, String gender, String device, Continuation<? super Result<Unit>> $completion);

    Object updatePreferences(String preference, String value, String keyword, String sort, Continuation<? super Result<Unit>> $completion);

    Object unbindDevice(String devId, Continuation<? super Result<Unit>> $completion);

    Object getCloudInfo(Continuation<? super Result<CloudInfo>> $completion);


    Object uploadFile(String fileName, String fileType, String device, Continuation<? super Result<Unit>> $completion);

    /**
     * Of all the methods here, only this one has a defaults helper in DefaultImpls, so any of its
     * four strings can reach an implementation as null.
     */
    Object setUserInfo(String nickname, String avatar, String deviceId, String fix, Continuation<? super Result<LoginResult>> $completion);

    Object deleteAccount(String passport, Continuation<? super Result<Unit>> $completion);


    Object createShareLink(String type, Continuation<? super Result<FeedsShareUUID>> $completion);



    /**
     * Holds the default-argument entry point for setUserInfo, because an interface method cannot
     * carry default values itself.
     */
    final class DefaultImpls {
        // Replaces every argument whose bit is set in the mask with null before calling setUserInfo
        public static Object setUserInfo$default(TimelineApi2 timelineApi2, String nickname, String avatar, String deviceId, String fix, Continuation continuation, int reationMarker, Object continuationMarker) {
            // A non-null marker means a super call with defaults, which this path never supports.
            // It throws before any argument is touched.
            if (continuationMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setUserInfo");
            }
            // Bit 1 nulls nickname, 2 avatar, 4 deviceId and 8 fix. For example, a mask of 5 nulls
            // nickname and deviceId and passes avatar and fix through unchanged.
            if ((reationMarker & 1) != 0) {
                nickname = null;
            }
            if ((reationMarker & 2) != 0) {
                avatar = null;
            }
            if ((reationMarker & 4) != 0) {
                deviceId = null;
            }
            if ((reationMarker & 8) != 0) {
                fix = null;
            }
            // The call goes through the interface, so the receiver's own setUserInfo runs with the
            // adjusted arguments.
            return timelineApi2.setUserInfo(nickname, avatar, deviceId, fix, continuation);
        }
    }

    Object checkUserExists(String passport, Continuation<? super Result<CheckUser>> $completion);
}
