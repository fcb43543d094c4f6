/*
 * Adapts the TimelineApi2 account operations onto the UserApi Retrofit service by mapping each
 * interface method onto one service call and its arguments. A caller gets the shared object from
 * getInstance. Each call runs inside the getResult block inherited from BaseRemoteDataSource and
 * reaches userService, which is built once when the instance is constructed. Several interface
 * methods reuse one endpoint and differ only in named arguments or in a fixed integer they pass.
 */
package app.jalnenia.timeline.data.remote

import app.jalnenia.timeline.data.bean.CheckUser
import app.jalnenia.timeline.data.bean.CloudInfo
import app.jalnenia.timeline.data.bean.FeedsShareUUID
import app.jalnenia.timeline.data.bean.LoginResult
import app.jalnenia.timeline.data.bean.Token
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.api.TimelineApi2
import app.jalnenia.timeline.network.api.UserApi
import app.jalnenia.timeline.network.client.AuthenticatedApiClient

/**
 * Each method wraps a single UserApi call in getResult and returns its Result without further
 * processing.
 */
class UserRemoteDataSource: BaseRemoteDataSource(), TimelineApi2 {
    override suspend fun requestPasswordReset(email: String): Result<Unit> {
        // Passes the fixed code 7. unbindDevice and sendVerificationCode call the same
        // sendEmailVerify with 1 and 2, so only that integer differs between the three requests.
        return getResult { userService.sendEmailVerify(email,7) }
    }

    override suspend fun checkNicknameAvailable(
        mobile: String,
        areaCode: String
    ): Result<CheckUser> {
        // Named arguments bind mobile and areaCode by name. checkUserExists calls the same
        // checkUserBind with only an email.
        return getResult { userService.checkUserBind(mobile = mobile, areaCode = areaCode) }
    }

    override suspend fun loginAsGuest(): Result<LoginResult> {
        return getResult { userService.getUserInfo() }
    }

    override suspend fun registerByPhone(
        mobile: String,
        areaCode: String,
        password: String,
        verifyCode: String
    ): Result<LoginResult> {
        // These arguments are positional, so they must stay in the order mobileSetPassword
        // declares.
        return getResult { userService.mobileSetPassword(mobile,areaCode,password,verifyCode) }
    }

    override suspend fun loginByWeChat(
        email: String,
        password: String,
        verifyCode: String
    ): Result<LoginResult> {
        return getResult { userService.emailSetPassword(email,password,verifyCode) }
    }

    override suspend fun loginByQq(
        mobile: String,
        verifyCode: String,
        areaCode: String
    ): Result<LoginResult> {
        // The interface order here is mobile, verifyCode, areaCode, and the values are passed
        // positionally in that same order.
        return getResult { userService.mobileLogin(mobile,verifyCode,areaCode) }
    }

    override suspend fun changeEmail(
        mobile: String,
        areaCode: String
    ): Result<Unit> {
        // Passes the fixed code 1. updateAvatar and sendPhoneVerificationCode send 2 and 3 to the
        // same sendMobileVerify.
        return getResult { userService.sendMobileVerify(mobile,areaCode,1) }
    }

    override suspend fun createShareLink(json: String): Result<FeedsShareUUID> {
        return getResult { userService.shareMediaData(json) }
    }

    override suspend fun updateUserFlags(config: String): Result<Unit> {
        return getResult { userService.switchConfig(config) }
    }

    override suspend fun refreshToken(
        email: String,
        password: String
    ): Result<Token> {
        // Forwards email and password to deleteUser and returns its result typed as Token.
        // refreshTokenWithSecret reaches the phone form of the same call through named arguments.
        return getResult { userService.deleteUser(email,password) }
    }

    override suspend fun refreshTokenWithSecret(
        mobile: String,
        areaCode: String,
        password: String
    ): Result<Token> {
        return getResult { userService.deleteUser(password = password, mobile = mobile, areaCode = areaCode) }
    }

    override suspend fun unbindDevice(email: String): Result<Unit> {
        return getResult { userService.sendEmailVerify(email,1) }
    }

    override suspend fun updatePreferences(
        mobile: String,
        areaCode: String,
        verifyCode: String,
        password: String
    ): Result<Unit> {
        // verifyCode is sent in the oldPassword field and password in newPassword, so the server
        // receives the code where an old password would go.
        return getResult { userService.modifyPassword(mobile = mobile, areaCode = areaCode, oldPassword = verifyCode, newPassword = password) }
    }

    override suspend fun loginByPhoneCode(
        mobile: String,
        password: String,
        areaCode: String
    ): Result<LoginResult> {
        return getResult { userService.mobilePasswordLogin(mobile,password,areaCode) }
    }

    override suspend fun updateAvatar(mobile: String, areaCode: String): Result<Unit> {
        return getResult { userService.sendMobileVerify(mobile,areaCode,2) }
    }

    override suspend fun deleteCloudData(email: String, password: String): Result<Unit> {
        return getResult { userService.deleteUserData(email,password) }
    }

    override suspend fun bindPhone(email: String, verifyCode: String, password: String): Result<Unit> {
        // Email form of the modifyPassword call in updatePreferences. email is passed positionally
        // as the first argument, and verifyCode again fills oldPassword.
        return getResult { userService.modifyPassword(email, oldPassword = verifyCode, newPassword = password) }
    }

    override suspend fun sendPhoneVerificationCode(mobile: String, areaCode: String): Result<Unit> {
        return getResult { userService.sendMobileVerify(mobile,areaCode,3) }
    }

    override suspend fun checkEmailRegistered(email: String): Result<CheckUser> {
        return getResult { userService.checkUser(email) }
    }

    override suspend fun checkUserExists(email: String): Result<CheckUser> {
        return getResult { userService.checkUserBind(email) }
    }

    override suspend fun loginByPassword(email: String, password: String): Result<LoginResult> {
        return getResult { userService.emailPasswordLogin(email,password) }
    }

    override suspend fun loginByAccount(email: String, verifyCode: String): Result<LoginResult> {
        return getResult { userService.emailLogin(email,verifyCode) }
    }

    override suspend fun setUserInfo(
        nickname: String?,
        avatar: String?,
        password: String?,
        bucket: String?
    ): Result<LoginResult> {
        // updateUserInfo takes avatar before nickname, which is not this method's parameter order.
        // Swapping them here would send the nickname as the avatar. Null values are forwarded
        // unchanged.
        return getResult { userService.updateUserInfo(avatar,nickname,password,bucket) }
    }

    override suspend fun saveSettings(email: String, verifyCode: String): Result<Unit> {
        // email is passed positionally and the code through the verify name. updateProfile uses
        // the mobile form of the same call.
        return getResult { userService.userBindField(email, verify = verifyCode) }
    }

    override suspend fun getCloudInfo(): Result<CloudInfo> {
        return getResult { userService.getCloudInfo() }
    }

    override suspend fun logout(): Result<Unit> {
        // Sends status 0. syncData sends 1 to the same setUserUpStatus, and nothing else differs
        // between the two.
        return getResult { userService.setUserUpStatus(0) }
    }

    override suspend fun syncData(): Result<Unit> {
        return getResult { userService.setUserUpStatus(1) }
    }

    override suspend fun checkPhoneRegistered(
        mobile: String,
        areaCode: String
    ): Result<CheckUser> {
        return getResult { userService.checkUser(mobile = mobile, areaCode = areaCode) }
    }

    override suspend fun sendVerificationCode(email: String): Result<Unit> {
        return getResult { userService.sendEmailVerify(email,2) }
    }

    override suspend fun uploadFile(
        mobile: String,
        areaCode: String,
        password: String
    ): Result<Unit> {
        // Phone form of deleteUserData, bound by argument names. deleteCloudData sends the email
        // form positionally.
        return getResult { userService.deleteUserData(password = password, mobile = mobile, areaCode = areaCode) }
    }

    override suspend fun updateProfile(
        mobile: String,
        areaCode: String,
        verifyCode: String
    ): Result<Unit> {
        return getResult { userService.userBindField(mobile = mobile, areaCode = areaCode, verify = verifyCode) }
    }

    override suspend fun changePassword(oldPass: String, newPass: String): Result<Unit> {
        throw UnsupportedOperationException()
    }

    override suspend fun resetPassword(password: String, email: String): Result<Unit> {
        throw UnsupportedOperationException()
    }

    override suspend fun deleteAccount(passport: String): Result<Unit> {
        throw UnsupportedOperationException()
    }

    /**
     * Built in the constructor, so the first getInstance call also creates the Retrofit client.
     * Every method of one instance shares this service.
     */
    private val userService: UserApi =
        AuthenticatedApiClient.getInstance().createRetrofit().create(UserApi::class.java)

    companion object {

        // @Volatile makes a write from one thread visible to threads that read instance outside
        // the lock.
        @Volatile
        private var instance: UserRemoteDataSource? = null
        fun getInstance(): UserRemoteDataSource {
            // The outer check skips locking once the object exists. The inner check, under the
            // class lock, stops two threads that both passed the outer check from each building an
            // instance.
            if (instance == null) {
                synchronized(UserRemoteDataSource::class.java) {
                    if (instance == null) {
                        instance = UserRemoteDataSource()
                    }
                }
            }
            // By this point instance has been set, either earlier or just above, and this code
            // never resets it to null, so the non-null assertion holds.
            return instance!!
        }
    }
}
