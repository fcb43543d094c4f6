// Stand-in for Realm Java's io.realm.FieldAttribute (the runtime cannot load on a desktop JVM).
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
