package app.jalnenia.timeline.api

import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.bean.CheckUser
import app.jalnenia.timeline.data.bean.CloudInfo
import app.jalnenia.timeline.data.bean.FeedsShareUUID
import app.jalnenia.timeline.data.bean.LoginResult
import app.jalnenia.timeline.data.bean.Token

/**
 * The account calls of the REST API, under the names the screens call. A mobile number always
 * goes with its area code; "code" is a verification code sent by mail or SMS.
 */
interface TimelineApi2 {

    // The signed-in user as the server has it now
    suspend fun loginAsGuest(): Result<LoginResult>

    // Sets a new password with a reset code sent to the email
    suspend fun loginByWeChat(email: String, password: String, code: String): Result<LoginResult>

    // Logs in by mobile and code; a new mobile registers
    suspend fun loginByQq(mobile: String, code: String, areaCode: String): Result<LoginResult>

    // Sets a new password with a reset code sent to the mobile
    suspend fun registerByPhone(mobile: String, areaCode: String, password: String, code: String): Result<LoginResult>

    // Changes the password of an email account
    suspend fun bindPhone(email: String, oldPassword: String, newPassword: String): Result<Unit>

    // Sends a code to bind this email
    suspend fun requestPasswordReset(email: String): Result<Unit>

    // Whether this mobile is bound to an account
    suspend fun checkNicknameAvailable(mobile: String, areaCode: String): Result<CheckUser>

    // Whether an account has this email
    suspend fun checkEmailRegistered(email: String): Result<CheckUser>

    // Sends a password reset code to the email
    suspend fun sendVerificationCode(email: String): Result<Unit>

    // Deletes the email account, confirmed by its password
    suspend fun refreshToken(email: String, password: String): Result<Token>

    // Deletes the mobile account, confirmed by its password
    suspend fun refreshTokenWithSecret(mobile: String, areaCode: String, password: String): Result<Token>

    // Turns cloud sync off
    suspend fun logout(): Result<Unit>

    // Whether an account has this mobile
    suspend fun checkPhoneRegistered(mobile: String, areaCode: String): Result<CheckUser>

    suspend fun loginByPassword(email: String, password: String): Result<LoginResult>

    suspend fun loginByPhoneCode(mobile: String, password: String, areaCode: String): Result<LoginResult>

    // Logs in by email and code; a new email registers
    suspend fun loginByAccount(email: String, code: String): Result<LoginResult>

    // Sends a password reset code to the mobile
    suspend fun updateAvatar(mobile: String, areaCode: String): Result<Unit>

    // Sends a register or login code to the mobile
    suspend fun changeEmail(mobile: String, areaCode: String): Result<Unit>

    suspend fun changePassword(oldPass: String, newPass: String): Result<Unit>

    // Binds this email with its code
    suspend fun saveSettings(email: String, code: String): Result<Unit>

    // Turns cloud sync on
    suspend fun syncData(): Result<Unit>

    suspend fun resetPassword(password: String, email: String): Result<Unit>

    // Binds this mobile with its code
    suspend fun updateProfile(mobile: String, areaCode: String, code: String): Result<Unit>

    // Changes the password of a mobile account
    suspend fun updatePreferences(mobile: String, areaCode: String, oldPassword: String, newPassword: String): Result<Unit>

    // Sends a register or login code to the email
    suspend fun unbindDevice(email: String): Result<Unit>

    // The cloud quota and whether uploads may run
    suspend fun getCloudInfo(): Result<CloudInfo>

    // Clears the cloud data of a mobile account, confirmed by its password
    suspend fun uploadFile(mobile: String, areaCode: String, password: String): Result<Unit>

    /**
     * Any of the four strings left out is not sent, so the server keeps that value.
     */
    suspend fun setUserInfo(nickname: String? = null, headerUrl: String? = null, password: String? = null, headerId: String? = null): Result<LoginResult>

    suspend fun deleteAccount(passport: String): Result<Unit>

    // A share link for an uploaded path
    suspend fun createShareLink(path: String): Result<FeedsShareUUID>

    // Whether this email is bound to an account
    suspend fun checkUserExists(email: String): Result<CheckUser>

    // Sends a code to bind this mobile
    suspend fun sendPhoneVerificationCode(mobile: String, areaCode: String): Result<Unit>

    // Clears the cloud data of an email account, confirmed by its password
    suspend fun deleteCloudData(email: String, password: String): Result<Unit>

    // Uploads the user's switches (JSON)
    suspend fun updateUserFlags(config: String): Result<Unit>
}
