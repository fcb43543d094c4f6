package app.jalnenia.timeline.data.remote

import app.jalnenia.timeline.data.bean.CheckUser
import app.jalnenia.timeline.data.bean.CloudInfo
import app.jalnenia.timeline.data.bean.FeedsShareUUID
import app.jalnenia.timeline.data.bean.LoginResult
import app.jalnenia.timeline.data.bean.Token
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.source.contract.UserDataSource
import app.jalnenia.timeline.network.api.UserApi
import app.jalnenia.timeline.network.client.AuthenticatedApiClient

/**
 * Each method wraps a single UserService call in getResult and returns its Result without further
 * processing.
 */
class UserRemoteDataSource: BaseRemoteDataSource(), UserDataSource {
    override suspend fun sendVerifyEmailBind(email: String): Result<Unit> {
        // The integer is the purpose code sent with the request. This class pairs 1 with register,
        // 2 with password reset and 7 with email binding. The email and mobile variants must stay
        // in step.
        return getResult { userService.sendEmailVerify(email,7) }
    }

    override suspend fun checkUserBindByMobile(
        mobile: String,
        areaCode: String
    ): Result<CheckUser> {
        return getResult { userService.checkUserBind(mobile = mobile, areaCode = areaCode) }
    }

    override suspend fun fetchUserInfo(): Result<LoginResult> {
        return getResult { userService.getUserInfo() }
    }

    override suspend fun setMobilePassword(
        mobile: String,
        areaCode: String,
        verifyCode: String,
        password: String
    ): Result<LoginResult> {
        return getResult { userService.mobileSetPassword(mobile,areaCode,password,verifyCode) }
    }

    override suspend fun setEmailPassword(
        email: String,
        verifyCode: String,
        password: String
    ): Result<LoginResult> {
        return getResult { userService.emailSetPassword(email,password,verifyCode) }
    }

    override suspend fun mobileLogin(
        mobile: String,
        areaCode: String,
        verifyCode: String
    ): Result<LoginResult> {
        return getResult { userService.mobileLogin(mobile,verifyCode,areaCode) }
    }

    override suspend fun sendVerifyMobileRegister(
        mobile: String,
        areaCode: String
    ): Result<Unit> {
        // Mobile codes in this class: 1 register, 2 password reset, 3 bind. Reusing a number sends
        // a code for the other purpose.
        return getResult { userService.sendMobileVerify(mobile,areaCode,1) }
    }

    override suspend fun uploadFeedsShareJson(json: String): Result<FeedsShareUUID> {
        return getResult { userService.shareMediaData(json) }
    }

    override suspend fun uploadUserConfig(config: String): Result<Unit> {
        return getResult { userService.switchConfig(config) }
    }

    override suspend fun deleteUserByEmail(
        email: String,
        verifyCode: String
    ): Result<Token> {
        return getResult { userService.deleteUser(email,verifyCode) }
    }

    override suspend fun deleteUserByMobile(
        mobile: String,
        areaCode: String,
        verifyCode: String
    ): Result<Token> {
        // Named arguments are needed because the email variant fills the first positional
        // parameter. A positional mobile here would be sent as the email.
        return getResult { userService.deleteUser(password = verifyCode, mobile = mobile, areaCode = areaCode) }
    }

    override suspend fun sendVerifyEmailRegister(email: String): Result<Unit> {
        return getResult { userService.sendEmailVerify(email,1) }
    }

    override suspend fun modifyPasswordByMobile(
        mobile: String,
        areaCode: String,
        verifyCode: String,
        password: String
    ): Result<Unit> {
        return getResult { userService.modifyPassword(mobile = mobile, areaCode = areaCode, oldPassword = verifyCode, newPassword = password) }
    }

    override suspend fun mobilePasswordLogin(
        mobile: String,
        areaCode: String,
        password: String
    ): Result<LoginResult> {
        return getResult { userService.mobilePasswordLogin(mobile,password,areaCode) }
    }

    override suspend fun sendVerifyMobileResetPassword(mobile: String, areaCode: String): Result<Unit> {
        // Same code 2 as the email reset request.
        return getResult { userService.sendMobileVerify(mobile,areaCode,2) }
    }

    override suspend fun deleteUserDataByEmail(email: String, verifyCode: String): Result<Unit> {
        return getResult { userService.deleteUserData(email,verifyCode) }
    }

    override suspend fun modifyPasswordByEmail(email: String, verifyCode: String, password: String): Result<Unit> {
        return getResult { userService.modifyPassword(email, oldPassword = verifyCode, newPassword = password) }
    }

    override suspend fun sendVerifyMobileBind(mobile: String, areaCode: String): Result<Unit> {
        // Mobile binding uses 3, while email binding uses 7.
        return getResult { userService.sendMobileVerify(mobile,areaCode,3) }
    }

    override suspend fun checkUserByEmail(email: String): Result<CheckUser> {
        return getResult { userService.checkUser(email) }
    }

    override suspend fun checkUserBindByEmail(email: String): Result<CheckUser> {
        return getResult { userService.checkUserBind(email) }
    }

    override suspend fun emailPasswordLogin(email: String, password: String): Result<LoginResult> {
        return getResult { userService.emailPasswordLogin(email,password) }
    }

    override suspend fun emailLogin(email: String, verifyCode: String): Result<LoginResult> {
        return getResult { userService.emailLogin(email,verifyCode) }
    }

    override suspend fun setUserInfo(
        nickname: String,
        avatar: String,
        password: String,
        bucket: String
    ): Result<LoginResult> {
        return getResult { userService.updateUserInfo(avatar,nickname,password,bucket) }
    }

    override suspend fun userBindEmail(email: String, verifyCode: String): Result<Unit> {
        return getResult { userService.userBindField(email, verify = verifyCode) }
    }

    override suspend fun getCloudInfo(): Result<CloudInfo> {
        return getResult { userService.getCloudInfo() }
    }

    override suspend fun closeSyncUserData(): Result<Unit> {
        // 0 turns user data sync off; openSyncUserData sends 1 to turn it back on.
        return getResult { userService.setUserUpStatus(0) }
    }

    override suspend fun openSyncUserData(): Result<Unit> {
        return getResult { userService.setUserUpStatus(1) }
    }

    override suspend fun checkUserByMobile(
        mobile: String,
        areaCode: String
    ): Result<CheckUser> {
        // Named for the same reason as the mobile delete and bind calls, since checkUser(email)
        // takes the first positional slot.
        return getResult { userService.checkUser(mobile = mobile, areaCode = areaCode) }
    }

    override suspend fun sendVerifyEmailResetPassword(email: String): Result<Unit> {
        return getResult { userService.sendEmailVerify(email,2) }
    }

    override suspend fun deleteUserDataByMobile(
        mobile: String,
        areaCode: String,
        verifyCode: String
    ): Result<Unit> {
        return getResult { userService.deleteUserData(password = verifyCode, mobile = mobile, areaCode = areaCode) }
    }

    override suspend fun userBindMobile(
        mobile: String,
        areaCode: String,
        verifyCode: String
    ): Result<Unit> {
        return getResult { userService.userBindField(mobile = mobile, areaCode = areaCode, verify = verifyCode) }
    }

    /**
     * Built once per instance when the object is constructed, so every call below goes through
     * this same Retrofit-created service.
     */
    private val userService: UserApi =
        AuthenticatedApiClient.Companion.getInstance().createRetrofit().create(UserApi::class.java)

    companion object {

        private var instance: UserRemoteDataSource? = null
        // Lazily creates the single shared instance. The outer check skips the lock once it
        // exists; the inner check stops a second thread that waited on the lock from building
        // another one.
        fun getInstance(): UserRemoteDataSource {
            if (instance == null) {
                synchronized(UserRemoteDataSource::class.java) {
                    if (instance == null) {
                        instance = UserRemoteDataSource()
                    }
                }
            }
            // Cannot be null here, since both branches above leave the instance assigned.
            return instance!!
        }
    }
}
