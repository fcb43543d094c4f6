package app.jalnenia.timeline.network.api;

import app.jalnenia.timeline.api.result.ApiResponse;
import app.jalnenia.timeline.data.bean.CheckUser;
import app.jalnenia.timeline.data.bean.CloudInfo;
import app.jalnenia.timeline.data.bean.FeedsShareUUID;
import app.jalnenia.timeline.data.bean.LoginResult;
import app.jalnenia.timeline.data.bean.Token;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * 用户相关接口
 *
 */
public interface UserApi {

    /**
     * 获取用户信息
     */
    @GET("User/user_info")
    Object getUserInfo(Continuation<? super ApiResponse<LoginResult>> continuation);

    /**
     * 获取邮箱验证码
     */
    @FormUrlEncoded
    @POST("User/send_email_verify")
    Object sendEmailVerify(@Field("email") String email, @Field("type") int type, Continuation<? super ApiResponse<Unit>> continuation);

    /**
     * 获取手机验证码
     */
    @FormUrlEncoded
    @POST("User/send_mobile_verify")
    Object sendMobileVerify(@Field("mobile") String mobile, @Field("area_code") String areaCode, @Field("type") int type, Continuation<? super ApiResponse<Unit>> continuation);

    /**
     * 邮箱密码登录
     */
    @FormUrlEncoded
    @POST("User/email_password_login")
    Object emailPasswordLogin(@Field("email") String email, @Field("password") String password, Continuation<? super ApiResponse<LoginResult>> continuation);

    /**
     * 手机密码登录
     */
    @FormUrlEncoded
    @POST("User/mobile_password_login")
    Object mobilePasswordLogin(@Field("mobile") String mobile, @Field("password") String password, @Field("area_code") String areaNumber, Continuation<? super ApiResponse<LoginResult>> continuation);

    /**
     * 邮箱验证码登录
     */
    @FormUrlEncoded
    @POST("User/email_login")
    Object emailLogin(@Field("email") String email, @Field("verify") String verify, Continuation<? super ApiResponse<LoginResult>> continuation);

    /**
     * 验证用户是否已注册
     */
    @FormUrlEncoded
    @POST("User/check_user")
    Object checkUser(@Field("email") String email, @Field("mobile") String mobile, @Field("area_code") String areaCode, Continuation<? super ApiResponse<CheckUser>> continuation);

    /**
     * 手机验证码登录
     */
    @FormUrlEncoded
    @POST("User/mobile_login")
    Object mobileLogin(@Field("mobile") String mobile, @Field("verify") String verify, @Field("area_code") String areaCode, Continuation<? super ApiResponse<LoginResult>> continuation);

    /**
     * 设置手机号密码
     */
    @FormUrlEncoded
    @POST("User/mobile_set_password")
    Object mobileSetPassword(@Field("mobile") String mobile, @Field("area_code") String areaCode, @Field("password") String password, @Field("verify") String verify, Continuation<? super ApiResponse<LoginResult>> continuation);

    /**
     * 验证邮箱或手机号是否已经绑定
     */
    @FormUrlEncoded
    @POST("User/user_check_bind")
    Object checkUserBind(@Field("email") String email, @Field("mobile") String mobile, @Field("area_code") String areaCode, Continuation<? super ApiResponse<CheckUser>> continuation);

    /**
     * 邮箱设置密码
     */
    @FormUrlEncoded
    @POST("User/email_set_password")
    Object emailSetPassword(@Field("email") String email, @Field("password") String password, @Field("verify") String verify, Continuation<? super ApiResponse<LoginResult>> continuation);

    /**
     * 注销用户
     */
    @FormUrlEncoded
    @PUT("User/user_info")
    Object deleteUser(@Field("email") String email, @Field("password") String password, @Field("mobile") String mobile, @Field("area_code") String areaCode, Continuation<? super ApiResponse<Token>> continuation);

    /**
     * 清除用户数据
     */
    @FormUrlEncoded
    @PUT("User/clear_user_data")
    Object deleteUserData(@Field("email") String email, @Field("password") String password, @Field("mobile") String mobile, @Field("area_code") String areaCode, Continuation<? super ApiResponse<Unit>> continuation);

    /**
     * 绑定手机号，邮箱
     */
    @FormUrlEncoded
    @POST("User/user_bind_field")
    Object userBindField(@Field("email") String email, @Field("mobile") String mobile, @Field("area_code") String areaCode, @Field("verify") String verify, Continuation<? super ApiResponse<Unit>> continuation);

    /**
     * 修改用户信息
     */
    @FormUrlEncoded
    @POST("User/user_info")
    Object updateUserInfo(@Field("avatar") String avatar, @Field("nickname") String nickname, @Field("password") String password, @Field("bucket") String bucket, Continuation<? super ApiResponse<LoginResult>> continuation);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("User/user_change_password")
    Object modifyPassword(@Field("email") String email, @Field("mobile") String mobile, @Field("area_code") String areaCode, @Field("old_password") String oldPassword, @Field("new_password") String newPassword, Continuation<? super ApiResponse<Unit>> continuation);

    /**
     * 设置用户状态(up_status)
     */
    @FormUrlEncoded
    @POST("User/set_user_up_status")
    Object setUserUpStatus(@Field("up_status") int upStatus, Continuation<? super ApiResponse<Unit>> continuation);

    /**
     * 分享媒体数据
     */
    @FormUrlEncoded
    @PUT("media/app_share_data")
    Object shareMediaData(@Field("path") String path, Continuation<? super ApiResponse<FeedsShareUUID>> continuation);

    /**
     * 获取云端信息
     */
    @GET("User/user_pre_sync_upload")
    Object getCloudInfo(Continuation<? super ApiResponse<CloudInfo>> continuation);

    /**
     * 上报开关配置
     */
    @FormUrlEncoded
    @PUT("Clientswitchconfig/switchConfig")
    Object switchConfig(@Field("config") String data, Continuation<? super ApiResponse<Unit>> continuation);

    /**
     * 默认参数调用，mask 中标记的参数以空字符串代替
     */
    final class DefaultImpls {
        /**
         * Each mask bit stands for one argument in declaration order: 1 is email, 2 is mobile and
         * 4 is areaCode. A set bit sends an empty string, whatever value was passed, even null.
         * For example, mask 6 calls checkUser(email, "", "", continuation).
         */
        public static Object checkUser$default(UserApi userApi, String email, String mobile, String areaCode, Continuation continuation, int mask, Object handler) {
            // Any non-null handler is rejected before the interface method runs, so no request is
            // built in that case.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkUser");
            }
            // Unset bits pass the caller's value through unchanged, null included. The
            // continuation is never masked, and bits above 4 are ignored.
            return userApi.checkUser((mask & 1) != 0 ? "" : email, (mask & 2) != 0 ? "" : mobile, (mask & 4) != 0 ? "" : areaCode, continuation);
        }

        /**
         * Uses the same bit layout as checkUser$default: 1 is email, 2 is mobile and 4 is
         * areaCode. For example, mask 1 sends email as "" and keeps mobile and areaCode.
         */
        public static Object checkUserBind$default(UserApi userApi, String email, String mobile, String areaCode, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkUserBind");
            }
            return userApi.checkUserBind((mask & 1) != 0 ? "" : email, (mask & 2) != 0 ? "" : mobile, (mask & 4) != 0 ? "" : areaCode, continuation);
        }

        /**
         * Four bits in declaration order: 1 is email, 2 is password, 4 is mobile and 8 is
         * areaCode. For example, mask 5 blanks email and mobile and keeps password and areaCode.
         */
        public static Object deleteUser$default(UserApi userApi, String email, String password, String mobile, String areaCode, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteUser");
            }
            return userApi.deleteUser((mask & 1) != 0 ? "" : email, (mask & 2) != 0 ? "" : password, (mask & 4) != 0 ? "" : mobile, (mask & 8) != 0 ? "" : areaCode, continuation);
        }

        /**
         * Uses the same mapping as deleteUser$default, because both methods take the same four
         * fields in the same order. Changing the parameter order of either method changes which
         * bit blanks which field.
         */
        public static Object deleteUserData$default(UserApi userApi, String email, String password, String mobile, String areaCode, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteUserData");
            }
            return userApi.deleteUserData((mask & 1) != 0 ? "" : email, (mask & 2) != 0 ? "" : password, (mask & 4) != 0 ? "" : mobile, (mask & 8) != 0 ? "" : areaCode, continuation);
        }

        /**
         * Five bits: 1 is email, 2 is mobile, 4 is areaCode, 8 is oldPassword and 0x10 is
         * newPassword. For example, mask 0x1F sends all five fields as empty strings, and mask 3
         * blanks only email and mobile.
         */
        public static Object modifyPassword$default(UserApi userApi, String email, String mobile, String areaCode, String oldPassword, String newPassword, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: modifyPassword");
            }
            return userApi.modifyPassword((mask & 1) != 0 ? "" : email, (mask & 2) != 0 ? "" : mobile, (mask & 4) != 0 ? "" : areaCode, (mask & 8) != 0 ? "" : oldPassword, (mask & 0x10) != 0 ? "" : newPassword, continuation);
        }

        /**
         * Bit 8 is verify, after 1 for email, 2 for mobile and 4 for areaCode. For example, mask 2
         * sends mobile as "" and keeps the other three fields.
         */
        public static Object userBindField$default(UserApi userApi, String email, String mobile, String areaCode, String verify, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userBindField");
            }
            return userApi.userBindField((mask & 1) != 0 ? "" : email, (mask & 2) != 0 ? "" : mobile, (mask & 4) != 0 ? "" : areaCode, (mask & 8) != 0 ? "" : verify, continuation);
        }
    }
}
