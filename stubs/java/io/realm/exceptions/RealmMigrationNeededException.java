// Stand-in for Realm Java's RealmMigrationNeededException (the runtime cannot load on a desktop JVM): a stored
// schema that the configuration cannot open without a migration.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    private final String path;

    public RealmMigrationNeededException(String path, String message) {
        super(message);
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
