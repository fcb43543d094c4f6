/*
 * Realm module limiting a schema that uses it to AppUserInfo alone.
 */
package app.jalnenia.timeline.data.source.local.database.modules;

import app.jalnenia.timeline.data.bean.AppUserInfo;

import io.realm.annotations.RealmModule;

@RealmModule(classes = AppUserInfo.class)
public final class AppUserModule {
}
