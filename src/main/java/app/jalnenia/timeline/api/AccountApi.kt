package app.jalnenia.timeline.api

import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.bean.AppUpgrade
import app.jalnenia.timeline.data.bean.IpAddress
import app.jalnenia.timeline.data.bean.Token
import app.jalnenia.timeline.data.bean.User

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * All methods except requestVerifyCode are Kotlin suspend functions. The returned Object is either
 * the result or the coroutine suspension marker, and the outcome arrives through $completion.
 */
interface AccountApi {

    suspend fun login(lat: Double?, lon: Double?): Result<Token>

    suspend fun checkUpgrade(): Result<AppUpgrade>

    /**
     * Returns a plain Retrofit Call; the caller must execute or enqueue it and close the body.
     */
    fun requestVerifyCode(phone: String): Call<ResponseBody>

    suspend fun fetchIpAddress(): Result<IpAddress>

    suspend fun updateAccount(user: User): Result<Unit>

    suspend fun changePassword(phone: String): Result<Unit>

    suspend fun logout(): Result<Unit>
}
