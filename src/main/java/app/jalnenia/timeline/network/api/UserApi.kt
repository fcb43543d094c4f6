package app.jalnenia.timeline.network.api

import app.jalnenia.timeline.api.result.ApiResponse
import app.jalnenia.timeline.data.bean.CheckUser
import app.jalnenia.timeline.data.bean.CloudInfo
import app.jalnenia.timeline.data.bean.FeedsShareUUID
import app.jalnenia.timeline.data.bean.LoginResult
import app.jalnenia.timeline.data.bean.Token
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * 用户相关接口
 * 默认参数调用时，未给出的参数以空字符串发送
 */
interface UserApi {

    /**
     * 获取用户信息
     */
    @GET("User/user_info")
    suspend fun getUserInfo(): ApiResponse<LoginResult>

    /**
     * 获取邮箱验证码
     */
    @FormUrlEncoded
    @POST("User/send_email_verify")
    suspend fun sendEmailVerify(@Field("email") email: String, @Field("type") type: Int): ApiResponse<Unit>

    /**
     * 获取手机验证码
     */
    @FormUrlEncoded
    @POST("User/send_mobile_verify")
    suspend fun sendMobileVerify(@Field("mobile") mobile: String, @Field("area_code") areaCode: String, @Field("type") type: Int): ApiResponse<Unit>

    /**
     * 邮箱密码登录
     */
    @FormUrlEncoded
    @POST("User/email_password_login")
    suspend fun emailPasswordLogin(@Field("email") email: String, @Field("password") password: String): ApiResponse<LoginResult>

    /**
     * 手机密码登录
     */
    @FormUrlEncoded
    @POST("User/mobile_password_login")
    suspend fun mobilePasswordLogin(@Field("mobile") mobile: String, @Field("password") password: String, @Field("area_code") areaNumber: String): ApiResponse<LoginResult>

    /**
     * 邮箱验证码登录
     */
    @FormUrlEncoded
    @POST("User/email_login")
    suspend fun emailLogin(@Field("email") email: String, @Field("verify") verify: String): ApiResponse<LoginResult>

    /**
     * 验证用户是否已注册
     */
    @FormUrlEncoded
    @POST("User/check_user")
    suspend fun checkUser(@Field("email") email: String = "", @Field("mobile") mobile: String = "", @Field("area_code") areaCode: String = ""): ApiResponse<CheckUser>

    /**
     * 手机验证码登录
     */
    @FormUrlEncoded
    @POST("User/mobile_login")
    suspend fun mobileLogin(@Field("mobile") mobile: String, @Field("verify") verify: String, @Field("area_code") areaCode: String): ApiResponse<LoginResult>

    /**
     * 设置手机号密码
     */
    @FormUrlEncoded
    @POST("User/mobile_set_password")
    suspend fun mobileSetPassword(@Field("mobile") mobile: String, @Field("area_code") areaCode: String, @Field("password") password: String, @Field("verify") verify: String): ApiResponse<LoginResult>

    /**
     * 验证邮箱或手机号是否已经绑定
     */
    @FormUrlEncoded
    @POST("User/user_check_bind")
    suspend fun checkUserBind(@Field("email") email: String = "", @Field("mobile") mobile: String = "", @Field("area_code") areaCode: String = ""): ApiResponse<CheckUser>

    /**
     * 邮箱设置密码
     */
    @FormUrlEncoded
    @POST("User/email_set_password")
    suspend fun emailSetPassword(@Field("email") email: String, @Field("password") password: String, @Field("verify") verify: String): ApiResponse<LoginResult>

    /**
     * 注销用户
     */
    @FormUrlEncoded
    @PUT("User/user_info")
    suspend fun deleteUser(@Field("email") email: String = "", @Field("password") password: String = "", @Field("mobile") mobile: String = "", @Field("area_code") areaCode: String = ""): ApiResponse<Token>

    /**
     * 清除用户数据
     */
    @FormUrlEncoded
    @PUT("User/clear_user_data")
    suspend fun deleteUserData(@Field("email") email: String = "", @Field("password") password: String = "", @Field("mobile") mobile: String = "", @Field("area_code") areaCode: String = ""): ApiResponse<Unit>

    /**
     * 绑定手机号，邮箱
     */
    @FormUrlEncoded
    @POST("User/user_bind_field")
    suspend fun userBindField(@Field("email") email: String = "", @Field("mobile") mobile: String = "", @Field("area_code") areaCode: String = "", @Field("verify") verify: String = ""): ApiResponse<Unit>

    /**
     * 修改用户信息
     */
    @FormUrlEncoded
    @POST("User/user_info")
    suspend fun updateUserInfo(@Field("avatar") avatar: String?, @Field("nickname") nickname: String?, @Field("password") password: String?, @Field("bucket") bucket: String?): ApiResponse<LoginResult>

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("User/user_change_password")
    suspend fun modifyPassword(@Field("email") email: String = "", @Field("mobile") mobile: String = "", @Field("area_code") areaCode: String = "", @Field("old_password") oldPassword: String = "", @Field("new_password") newPassword: String = ""): ApiResponse<Unit>

    /**
     * 设置用户状态(up_status)
     */
    @FormUrlEncoded
    @POST("User/set_user_up_status")
    suspend fun setUserUpStatus(@Field("up_status") upStatus: Int): ApiResponse<Unit>

    /**
     * 分享媒体数据
     */
    @FormUrlEncoded
    @PUT("media/app_share_data")
    suspend fun shareMediaData(@Field("path") path: String): ApiResponse<FeedsShareUUID>

    /**
     * 获取云端信息
     */
    @GET("User/user_pre_sync_upload")
    suspend fun getCloudInfo(): ApiResponse<CloudInfo>

    /**
     * 上报开关配置
     */
    @FormUrlEncoded
    @PUT("Clientswitchconfig/switchConfig")
    suspend fun switchConfig(@Field("config") data: String): ApiResponse<Unit>
}
