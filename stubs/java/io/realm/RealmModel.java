// Stand-in for Realm Java's io.realm.RealmModel (the runtime cannot load on a desktop JVM): marks a model class.
package io.realm;

public interface RealmModel {
}
