/*
 * Adapts the AppApi Retrofit service, built from the authenticated client, to AccountApi, wrapping
 * most suspend calls in the base class's getResult. A process-wide instance is created lazily by
 * getInstance. Logout and account update throw instead.
 */
package app.jalnenia.timeline.data.remote

import app.jalnenia.timeline.api.AccountApi
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.bean.AppUpgrade
import app.jalnenia.timeline.data.bean.IpAddress
import app.jalnenia.timeline.data.bean.Token
import app.jalnenia.timeline.data.bean.User
import app.jalnenia.timeline.network.api.AppApi
import app.jalnenia.timeline.network.client.AuthenticatedApiClient
import okhttp3.ResponseBody
import retrofit2.Call

class AppConfigRemoteDataSource : BaseRemoteDataSource(), AccountApi {
    private val configService : AppApi =  AuthenticatedApiClient
        .getInstance().createRetrofit().create(AppApi::class.java)

    override suspend fun fetchIpAddress(): Result<IpAddress> {
        return getResult { configService.getIpAddress() }
    }

    override suspend fun logout(): Result<Unit> {
        // Callers get an exception here, not a failed Result.
        throw UnsupportedOperationException()
    }

    override suspend fun changePassword(cid: String): Result<Unit> {
        return getResult { configService.reportDevice(cid, "1") }
    }

    override fun requestVerifyCode(url: String): Call<ResponseBody> {
        // Returns the unexecuted Call, so the caller chooses when to run it and handles its errors
        // without getResult.
        return configService.downloadFile(url)
    }

    override suspend fun checkUpgrade(): Result<AppUpgrade> {
        return getResult { configService.checkVersion() }
    }

    override suspend fun login(latitude: Double?, longitude: Double?): Result<Token> {
        return getResult { configService.initApp(latitude,longitude) }
    }


    override suspend fun updateAccount(user: User): Result<Unit> {
        throw UnsupportedOperationException()
    }


    /**
     * 伴生单例
     */
    companion object {
        @Volatile
        private var instance: AppConfigRemoteDataSource? = null

        fun getInstance(): AppConfigRemoteDataSource {
            // The volatile field makes the unlocked check see a fully built instance, and the
            // second check inside the lock stops two threads from each creating one.
            if (instance == null) {
                synchronized(AppConfigRemoteDataSource::class.java) {
                    if (instance == null) {
                        instance = AppConfigRemoteDataSource()
                    }
                }
            }
            // Non-null here because the branch above assigns it first.
            return instance!!
        }
    }
}
