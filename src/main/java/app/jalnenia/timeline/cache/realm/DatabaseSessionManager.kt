package app.jalnenia.timeline.cache.realm

import android.content.Context
import app.jalnenia.timeline.data.bean.User
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.user.UserLoader
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.File

/**
 * Single holder for the database configuration and the per-user database switch.
 */
object DatabaseSessionManager {

    @JvmField
    val instance = this

    fun setConfiguration(configuration: RealmConfiguration) {
        Realm.setDefaultConfiguration(configuration)
    }



    suspend fun changeNewUserDataBase(context: Context, user: User, isNew: Boolean) {
        if (isNew) {
            // Only for a new user, the current database is copied to this user's file before the
            // account update and user id change, so the records made so far carry over.
            deleteDatabase(context,RealmFileNames.buildFileName(user.userId))
        }

        ServiceLocator.accountApi().updateAccount(user)
        UserLoader.getInstance(context).setUserId(user.userId)

    }


    /**
     * Writes a copy of the current database to filePath, which must not exist yet. filePath
     * defaults to the app files directory joined with fileName.
     */
    suspend fun deleteDatabase(
        context: Context,
        fileName: String,
        filePath: String = context.applicationContext.filesDir.absolutePath + File.separator + fileName
    ) {
        Realm.getDefaultInstance().use { it.writeCopyTo(File(filePath)) }
    }
}
