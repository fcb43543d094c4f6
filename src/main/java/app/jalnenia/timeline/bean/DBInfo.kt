/*
 * Realm record that ties an account's uuid and email to a database name, with two 0/1 flags.
 */
package app.jalnenia.timeline.bean

import io.realm.RealmObject

open class DBInfo : RealmObject() {

    var uuid: String = ""
    var dbName: String = ""
    var email: String = ""
    var loginTime: Long = 0
    var isLogin:Int = 0//0否，1是，是否是当前登录的账号
    var isTemp:Int = 0//是否是游客临时账号 0否，1是

}
