// Stand-in for Realm Java's io.realm.RealmMigration (the runtime cannot load on a desktop JVM).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
