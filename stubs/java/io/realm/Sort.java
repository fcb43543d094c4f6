// Stand-in for Realm Java's io.realm.Sort (the runtime cannot load on a desktop JVM).
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
