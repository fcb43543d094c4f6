/*
 * Declares a Realm module whose schema holds only the DBInfo model class.
 */
package app.jalnenia.timeline.db.modules

import app.jalnenia.timeline.bean.DBInfo

import io.realm.annotations.RealmModule

@RealmModule(classes = [DBInfo::class])
class DBModule
