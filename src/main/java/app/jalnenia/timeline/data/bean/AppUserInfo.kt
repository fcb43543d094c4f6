package app.jalnenia.timeline.data.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.RealmField

/**
 * An account that has used this app, kept in the app-users realm (Config.realm, Realm class "DBInfo";
 * AppRealmMigration adds login_time, email, mobile and area_code). isLogin is 1 for the signed-in account.
 */
@RealmClass(name = "DBInfo")
open class AppUserInfo : RealmObject() {

    @PrimaryKey
    var userId: String = ""

    var isLogin: Int = 0

    var email: String? = ""

    @RealmField(name = "login_time")
    var loginTime: Long = 0

    var mobile: String = ""

    @RealmField(name = "area_code")
    var areaCode: String = ""
}
