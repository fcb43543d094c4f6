/*
 * Builds the Realm configurations the app opens: one fixed file for app users and notice messages,
 * and one file per given name for current-user data, each tied to its own schema version and
 * migration.
 */
package app.jalnenia.timeline.cache.realm;

import app.jalnenia.timeline.cache.realm.migration.AppRealmMigration;
import app.jalnenia.timeline.cache.realm.migration.TimelineRealmMigration;
import app.jalnenia.timeline.data.source.local.database.modules.AppNoticeMessageModule;
import app.jalnenia.timeline.data.source.local.database.modules.AppUserModule;
import app.jalnenia.timeline.data.source.local.database.modules.CurrentUserModule;

import io.realm.RealmConfiguration;

import kotlin.jvm.internal.Intrinsics;

public final class RealmConfigFactory {

    /**
     * Shared single instance; the private constructor keeps it the only one.
     */
    public static final RealmConfigFactory instance = new RealmConfigFactory();

    private RealmConfigFactory() {

    }

    /**
     * 创建应用用户Realm配置文件
     *
     * @return 返回Realm配置文件
     */
    public final RealmConfiguration createDefaultConfig() {
        // Schema version 4 must match AppRealmMigration, whose steps upgrade files from versions 0
        // through 3; the file name is always Config.realm.
        return new RealmConfiguration.Builder()
                .name(RealmFileNames.ConfigFileName.INSTANCE.getFileName())
                .schemaVersion(4)
                .migration(new AppRealmMigration())
                .modules(new AppUserModule(), new AppNoticeMessageModule())
                .build();
    }

    /**
     * 创建指定名称的Realm数据库配置文件
     * @param dataBaseName 文件名
     * @return  返回Realm配置文件
     */
    public final RealmConfiguration createConfig(String dataBaseName) {
        Intrinsics.checkNotNullParameter(dataBaseName, "dataBaseName");
        // A null name is rejected with an exception before building; each name gives a separate
        // file, all sharing schema version 18 and the CurrentUserModule classes.
        return new RealmConfiguration.Builder()
                .name(dataBaseName)
                .schemaVersion(18)
                .migration(new TimelineRealmMigration())
                .modules(new CurrentUserModule())
                .build();
    }

}
