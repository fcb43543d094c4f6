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
            // Only for a new user, this user's database file is deleted before the account update
            // and user id change, so those run against no leftover file.
            deleteDatabase(context,RealmFileNames.buildFileName(user.userId))
        }

        ServiceLocator.accountApi().updateAccount(user)
        UserLoader.getInstance(context).setUserId(user.userId)

    }


    /**
     * filePath defaults to the app files directory joined with fileName.
     */
    suspend fun deleteDatabase(
        context: Context,
        fileName: String,
        filePath: String = context.applicationContext.filesDir.absolutePath + File.separator + fileName
    ) {
        Realm.deleteRealm(RealmConfiguration.Builder().directory(File(filePath).parentFile).name(fileName).build())
    }
}
