// Stand-in for Realm Java's io.realm.Case (the runtime cannot load on a desktop JVM).
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
