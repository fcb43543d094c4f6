/*
 * Serves the AccountApi calls from the local side, where the only supported work is pointing the
 * shared database session at a Realm file. logout switches the session to the fixed Jalnenia file,
 * and updateAccount switches it to a file named from the user's id. Both run inside the inherited
 * getResult and answer with an empty success. The other five account calls throw
 * UnsupportedOperationException, and one shared instance is handed out through getInstance.
 */
package app.jalnenia.timeline.data.source.local

import app.jalnenia.timeline.api.AccountApi
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.api.result.ResponseFactory
import app.jalnenia.timeline.cache.realm.DatabaseSessionManager
import app.jalnenia.timeline.cache.realm.RealmConfigFactory
import app.jalnenia.timeline.cache.realm.RealmFileNames
import app.jalnenia.timeline.data.bean.AppUpgrade
import app.jalnenia.timeline.data.bean.IpAddress
import app.jalnenia.timeline.data.bean.Token
import app.jalnenia.timeline.data.bean.User
import okhttp3.ResponseBody
import retrofit2.Call

class AppConfigLocalDataSource private constructor(): BaseLocalDataSource(), AccountApi {

    companion object {

        /**
         * Volatile, so a thread that reads outside the lock sees the instance as soon as it is
         * written.
         */
        @Volatile
        private var instance : AppConfigLocalDataSource? = null

        fun getInstance() : AppConfigLocalDataSource{
            // Double-checked locking: once the instance is set, the fast path skips the lock, and
            // the second check inside the lock stops two threads that both saw null from each
            // building an instance.
            return instance ?: synchronized(AppConfigLocalDataSource::class.java){
                instance ?: AppConfigLocalDataSource().apply {
                    instance = this
                }
            }
        }
    }

    override suspend fun logout(): Result<Unit> {
        return getResult {
            DatabaseSessionManager.instance.setConfiguration(RealmConfigFactory.instance.createConfig(RealmFileNames.JalneniaFileName.INSTANCE.fileName))
            ResponseFactory.createSuccess(Unit)
        }
    }

    /**
     * 暂不支持
     */
    override suspend fun changePassword(password: String): Result<Unit> {
        throw UnsupportedOperationException()
    }

    /**
     * 暂不支持
     */
    override suspend fun checkUpgrade(): Result<AppUpgrade> {
        throw UnsupportedOperationException()
    }

    /**
     * 暂不支持
     */
    override suspend fun fetchIpAddress(): Result<IpAddress> {
        throw UnsupportedOperationException()

    }

    /**
     * 暂不支持
     */
    override fun requestVerifyCode(phone: String): Call<ResponseBody> {
        throw UnsupportedOperationException()
    }

    override suspend fun updateAccount(user: User): Result<Unit> {
        return getResult {
            // The Realm file name comes from user.userId, so each user id gets its own file for
            // later database work.
            DatabaseSessionManager.instance.setConfiguration(
                RealmConfigFactory.instance.createConfig(RealmFileNames.buildFileName(user.userId))
            )
            ResponseFactory.createSuccess(Unit)
        }
    }

    /**
     * 暂不支持
     */
    override suspend fun login(latitude: Double?, longitude: Double?): Result<Token> {
        throw UnsupportedOperationException()
    }


}
